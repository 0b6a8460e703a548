/*
 * Builds the activation form from the game id in sdk.properties, the channel given at construction
 * and the saved oaid. The map is rebuilt on every buildParams call, so a later oaid is picked up.
 */
package com.yd.master.entity;

import android.content.Context;

import com.yd.master.utils.ConfigUtil;
import com.yd.master.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One activation of the game on this device.
 */
public class CSMasterActivationInfo {
    private final Context context;
    private final String channel;

    public CSMasterActivationInfo(Context context, String channel) {
        this.context = context;
        this.channel = channel;
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        params.put("channel", channel);
        // If no oaid was saved, the default is sent, so the key is always present.
        params.put("oaid", SharedPreferenceUtil.getPreference(context, "oaid", ""));
        return params;
    }
}
