/*
 * Posts the activation form. When the platform answers with code 1, it hands the same
 * CSMasterActivationInfo back through onSuccess and ignores the answer's data.
 */
package com.yd.master.http;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.entity.CSMasterActivationInfo;

import org.json.JSONObject;

/**
 * Tells the platform server that the game was activated on this device.
 */
public class CSMasterActivationTask {

    public static CSMasterActivationTask newInstance() {
        return new CSMasterActivationTask();
    }

    public void doRequest(final CSMasterActivationInfo info, final CSMasterCallBack<CSMasterActivationInfo> callBack) {
        CSHttpRequestAsyTask.newInstance().doPost(CSMasterHttp.URL_ACTIVATION, info.buildParams(), new CSMasterAnswer(callBack) {
            // Failures and non-1 codes reach onFailed through CSMasterAnswer.
            @Override
            void onData(JSONObject data) {
                callBack.onSuccess(info);
            }
        });
    }
}
