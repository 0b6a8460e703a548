/*
 * Stand-in for the Xiaomi game centre (sign-in and billing), which no registry serves.
 * It answers at once with the codes below: sign-in succeeds, billing answers unpaid (-18003)
 * and exit answers quit (10001). Only a test sets these codes.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.UUID;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public int loginCode = 0;
    public int payCode = -18003;
    public int exitCode = 10001;

    private static final String UID = "20230001";

    private Activity agreedActivity;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        agreedActivity = activity;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // Always the fixed UID with a new random session id; the real one returns the account
        // signed in.
        listener.finishLoginProcess(loginCode, new MiAccountInfo(UID, UUID.randomUUID().toString(), "米粉" + UID));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        // The purchase is ignored.
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }

    public void miReportOrder(MiReportOrder reportOrder) {
        Log.i("MiCommplatform", "miReportOrder " + reportOrder);
    }
}
