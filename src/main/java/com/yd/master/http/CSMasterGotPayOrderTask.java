/*
 * Posts a CSMasterPayChannel form and turns the code-1 answer's data into a CSMasterGotPayInfo.
 * url() is the only thing a subclass changes.
 */
package com.yd.master.http;

import android.content.Context;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.entity.pay.CSMasterGotPayInfo;
import com.yd.master.entity.pay.CSMasterPayChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has the platform server make an order.
 */
public class CSMasterGotPayOrderTask {

    CSMasterGotPayOrderTask() {
    }

    /**
     * context is not used; each call returns a new object.
     */
    public static CSMasterGotPayOrderTask newInstance(Context context) {
        return new CSMasterGotPayOrderTask();
    }

    String url() {
        return CSMasterHttp.URL_PAY;
    }

    public void doRequest(CSMasterPayChannel channel, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        CSHttpRequestAsyTask.newInstance().doPost(url(), channel.buildParams(), new CSMasterAnswer(callBack) {
            @Override
            void onData(JSONObject data) throws JSONException {
                // order_id and amount are required: if either is missing, the caller gets a -1
                // failure instead of success. ext may be absent.
                callBack.onSuccess(new CSMasterGotPayInfo(data.getString("order_id"),
                        data.getString("amount"), data.optString("ext")));
            }
        });
    }
}
