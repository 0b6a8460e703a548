/*
 * A receiver that forwards to one static callback shared by every instance.
 * setBroadcastReceiverBack replaces that callback, and broadcasts that arrive while it is null are
 * dropped.
 */
package com.yd.master.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yd.master.callback.CSMasterBroadcastCallBack;

/**
 * Hands the "res" and "resCode" extras of a broadcast to the callback a channel set.
 */
public class BroadCastUtils extends BroadcastReceiver {
    private static CSMasterBroadcastCallBack broadcastCallBack;

    public static void setBroadcastReceiverBack(CSMasterBroadcastCallBack callBack) {
        broadcastCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (broadcastCallBack != null) {
            // A missing resCode extra arrives as 0, and a missing res extra as null.
            broadcastCallBack.onReceiver(context, intent.getStringExtra("res"), intent.getIntExtra("resCode", 0));
        }
    }
}
