/*
 * Writes the SDK's log lines to Android's log under the shared tag CSMaster, or under a given tag,
 * and builds callbacks for requests whose answer is only logged.
 */
package com.yd.master.utils;

import android.util.Log;

import com.yd.master.callback.CSMasterHttpCallBack;

public class LogUtil {
    private static final String TAG = "CSMaster";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** A callback that only logs the answer to a report that needs no reply. */
    public static CSMasterHttpCallBack answerLogger(final String report) {
        return new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                // For report "role ENTER_SERVER" and answer ok this logs "role ENTER_SERVER: ok"
                // at info level; a cancel logs "role ENTER_SERVER not sent" at error level.
                i(report + ": " + result);
            }

            @Override
            public void onCancel() {
                e(report + " not sent");
            }
        };
    }
}
