/*
 * Typed accessors over SharedPreferenceUtil for the SDK's keys. It caches nothing: every read goes
 * back to SharedPreferenceUtil, and getInstance returns a new lightweight wrapper on each call.
 */
package com.yd.master.utils;

import android.content.Context;

/**
 * The SDK's own state, kept in SharedPreferenceUtil's file.
 */
public class AppPreference {
    private final Context context;

    private AppPreference(Context context) {
        this.context = context;
    }

    public static AppPreference getInstance(Context context) {
        return new AppPreference(context);
    }

    /** True until an activation has been accepted. */
    public boolean isNeedActivation() {
        // The cast expects a Boolean under this key. The default of true means a fresh install
        // needs activation.
        return (Boolean) SharedPreferenceUtil.getPreference(context, "need_activation", true);
    }

    public void setNeedActivation(boolean needActivation) {
        SharedPreferenceUtil.savePreference(context, "need_activation", needActivation);
    }

    public String getPlatformId() {
        // Empty until a verified sign-in stores the channel that was sent.
        return (String) SharedPreferenceUtil.getPreference(context, "platform_id", "");
    }

    public void setPlatformId(String platformId) {
        SharedPreferenceUtil.savePreference(context, "platform_id", platformId);
    }

    /** Kept under "user", where getUserAge reads it. */
    public void setUserName(String userName) {
        SharedPreferenceUtil.savePreference(context, "user", userName);
    }

    /**
     * Stores under any key the caller chooses, so it can overwrite need_activation, platform_id or
     * user.
     */
    public void putLong(String key, long value) {
        SharedPreferenceUtil.savePreference(context, key, value);
    }
}
