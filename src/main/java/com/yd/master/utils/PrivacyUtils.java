/*
 * Makes the game's start wait for the user to accept the privacy terms, which are shown once and
 * then remembered in the SDK preferences. Only two outcomes exist: onFinish() runs, either at once
 * or after agreement, or the activity finishes.
 */
package com.yd.master.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yd.master.callback.CSMasterPrivateCallBack;

public class PrivacyUtils {
    /**
     * Only the agree button writes this key; a missing key reads as false, so the dialog shows.
     */
    private static final String KEY_AGREED = "yd_privacy_agreed";

    /**
     * Agreed before: onFinish() at once. Else the privacy dialog: agree is kept and calls
     * onFinish(), refuse finishes the activity.
     */
    public static void showPrivacyDailog(final Activity activity, final CSMasterPrivateCallBack callBack) {
        if ((Boolean) SharedPreferenceUtil.getPreference(activity, KEY_AGREED, false)) {
            callBack.onFinish();
            return;
        }
        // The dialog cannot be cancelled, so the back key cannot close it while leaving both
        // onFinish() and finish() uncalled.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎进入游戏！我们会依据《用户协议》和《隐私政策》收集和使用您的设备信息与账号信息，"
                        + "用于登录、支付和保障账号安全。请您阅读并同意后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The agreement is saved before onFinish() so that the next launch takes
                        // the early return above.
                        SharedPreferenceUtil.savePreference(activity, KEY_AGREED, true);
                        callBack.onFinish();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A refusal stores nothing, so the next launch asks again.
                        activity.finish();
                    }
                })
                .show();
    }
}
