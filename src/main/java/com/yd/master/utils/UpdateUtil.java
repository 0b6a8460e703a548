/*
 * Asks the platform server whether a newer build exists, and turns its JSON answer into a download
 * url or null for the caller's callback.
 */
package com.yd.master.utils;

import android.app.Activity;

import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.http.CSHttpRequestAsyTask;
import com.yd.master.http.CSMasterHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateUtil {

    /**
     * Asks the platform server for a newer package: its url reaches onResponse, no update
     * onResponse(null), a failed request onCancel().
     */
    public static void checkUpdate(Activity activity, String appId, final CSMasterHttpCallBack callBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", appId);
        // The game id and the installed version code are all that is sent; the server's answer
        // alone decides whether an update is offered.
        params.put("version", ConfigUtil.getVersionCode(activity));
        CSHttpRequestAsyTask.newInstance().doPost(CSMasterHttp.URL_UPDATE, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                String url = null;
                try {
                    JSONObject answer = new JSONObject(result);
                    // Only code 1 yields a url: {"code":1,"data":{"url":"u"}} gives "u", while
                    // {"code":0} leaves null.
                    if (answer.getInt("code") == 1) {
                        url = answer.getJSONObject("data").getString("url");
                    }
                } catch (JSONException e) {
                    // A body that is not this JSON is logged and answered as null, the same answer
                    // as no update.
                    LogUtil.e("update answer unreadable: " + result);
                }
                callBack.onResponse(url);
            }

            @Override
            public void onCancel() {
                // A failed request is passed on unchanged as onCancel().
                callBack.onCancel();
            }
        });
    }
}
