/*
 * Overrides only url() to send the form to URL_NEW_LOGIN. Storing the verified user and building
 * the result stay as in CSMasterGotUserTask.
 */
package com.yd.master.http;

import android.content.Context;

/**
 * The same as CSMasterGotUserTask, for a sign-in that names its channel id.
 */
public class CSMasterNewGotUserTask extends CSMasterGotUserTask {

    CSMasterNewGotUserTask(Context context) {
        super(context);
    }

    public static CSMasterNewGotUserTask newInstance(Context context) {
        return new CSMasterNewGotUserTask(context);
    }

    @Override
    String url() {
        return CSMasterHttp.URL_NEW_LOGIN;
    }
}
