/*
 * Posts a role report built by CSMasterEnterDataChannel to one of two endpoints. Both only pass
 * the answer to a shared logging callback, so the game never learns of success or failure.
 */
package com.yd.master.entity.collect;

import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.callback.CSMasterLoginAsyTask;
import com.yd.master.http.CSHttpRequestAsyTask;
import com.yd.master.http.CSMasterHttp;
import com.yd.master.utils.LogUtil;

/**
 * Reports the role a user enters the game with.
 */
public class CSMasterEnterDataTask {

    /**
     * One callback from LogUtil, reused by every request this class sends.
     */
    private static final CSMasterHttpCallBack LOG_ANSWER = LogUtil.answerLogger("enter data");

    public static CSMasterEnterDataTask newInstance() {
        return new CSMasterEnterDataTask();
    }

    public void doRequest(CSMasterEnterDataChannel channel) {
        CSHttpRequestAsyTask.newInstance().doPost(CSMasterHttp.URL_ENTER_DATA, channel.buildParams(), LOG_ANSWER);
    }

    public void doEnterDataRequest(CSMasterEnterDataChannel channel) {
        // Posts to URL_SWITCH plus /h5/api/tj.php rather than to URL_ENTER_DATA.
        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, channel.buildParams(), "/h5/api/tj.php", LOG_ANSWER);
    }
}
