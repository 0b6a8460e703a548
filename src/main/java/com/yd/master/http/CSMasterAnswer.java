/*
 * Turns a raw answer into a CSMasterCallBack outcome. Each request class subclasses it anonymously
 * and supplies onData to read the fields it needs and call onSuccess itself.
 */
package com.yd.master.http;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.entity.CSMasterErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a platform answer {"code":1,"msg":"...","data":{...}}: code 1 hands data on, any other
 * code, an unreadable answer or a failed request reach onFailed.
 */
abstract class CSMasterAnswer implements CSMasterHttpCallBack {
    /**
     * Shared by unreadable answers and failed requests, so the two differ only in msg.
     */
    static final int ERROR_REQUEST = -1;

    private final CSMasterCallBack<?> callBack;

    CSMasterAnswer(CSMasterCallBack<?> callBack) {
        this.callBack = callBack;
    }

    abstract void onData(JSONObject data) throws JSONException;

    @Override
    public void onResponse(String result) {
        try {
            JSONObject answer = new JSONObject(result);
            // A missing or non-numeric code throws JSONException and ends as a -1 failure.
            int code = answer.getInt("code");
            if (code == 1) {
                // A code-1 answer without a data object still reaches onData, as an empty object,
                // so a required field read there fails.
                JSONObject data = answer.optJSONObject("data");
                onData(data == null ? new JSONObject() : data);
            } else {
                // msg is empty when the answer has none, since optString is used.
                callBack.onFailed(new CSMasterErrorInfo(code, answer.optString("msg")));
            }
        } catch (JSONException e) {
            callBack.onFailed(new CSMasterErrorInfo(ERROR_REQUEST, "数据解析失败"));
        }
    }

    @Override
    public void onCancel() {
        callBack.onFailed(new CSMasterErrorInfo(ERROR_REQUEST, "网络请求失败"));
    }
}
