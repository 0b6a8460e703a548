/*
 * Overrides only url(), so doRequest posts the given form, e.g. one from CSMasterNewPayChannel, to
 * URL_NEW_PAY.
 */
package com.yd.master.http;

import android.content.Context;

/**
 * The same as CSMasterGotPayOrderTask, for an order that names its channel id.
 */
public class CSMasterNewGotPayOrderTask extends CSMasterGotPayOrderTask {

    public static CSMasterNewGotPayOrderTask newInstance(Context context) {
        return new CSMasterNewGotPayOrderTask();
    }

    @Override
    String url() {
        return CSMasterHttp.URL_NEW_PAY;
    }
}
