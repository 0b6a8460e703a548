/*
 * Stores the device identifier once in the SDK preferences, and later hands the stored value to a
 * callback.
 */
package com.yd.master.utils;

import android.content.Context;
import android.provider.Settings;

import com.yd.master.callback.CSOAIDCallBack;

/**
 * The device's identifier. The MSA library that gives an OAID is served by no registry, so the
 * device's ANDROID_ID stands in for it.
 */
public class OaIdUtils {

    public static void initOaid(Context context) {
        String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is kept as "", the same value readers get when initOaid never ran.
        SharedPreferenceUtil.savePreference(context, "oaid", oaid == null ? "" : oaid);
    }

    public static void OAID(Context context, CSOAIDCallBack callBack) {
        // Answers at once, on the caller's thread, with the stored value; that value is "" before
        // initOaid.
        callBack.getOAIDSuccess((String) SharedPreferenceUtil.getPreference(context, "oaid", ""));
    }
}
