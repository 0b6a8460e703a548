/*
 * Receives a broadcast's "res" and "resCode" extras, which BroadCastUtils forwards.
 */
package com.yd.master.callback;

import android.content.Context;

public interface CSMasterBroadcastCallBack {
    void onReceiver(Context context, String res, int resCode);
}
