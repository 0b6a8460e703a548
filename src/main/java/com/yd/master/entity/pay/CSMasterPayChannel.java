/*
 * Builds the order form in its constructor from the configured game id, the platform id, the saved
 * user name and the game's order, then merges resultMap into it. buildParams returns that same
 * map.
 */
package com.yd.master.entity.pay;

import android.content.Context;

import com.yd.master.utils.ConfigUtil;
import com.yd.master.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * An order of the signed-in user, sent to the platform server.
 */
public class CSMasterPayChannel {
    protected final Map<String, Object> params = new HashMap<String, Object>();

    public CSMasterPayChannel(Context context, String cpPlatformId, CSMasterCpPayInfo cpPayInfo, Map<String, Object> resultMap) {
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        params.put("channel", cpPlatformId);
        params.put("user_name", SharedPreferenceUtil.getPreference(context, "user", ""));
        params.put("product_name", cpPayInfo.getProductName());
        params.put("price", cpPayInfo.getPrice());
        params.put("ext", cpPayInfo.getExt());
        // Merged last, so a resultMap key replaces the game's value: resultMap {price=6} makes the
        // form send 6 whatever the game asked.
        params.putAll(resultMap);
    }

    public Map<String, Object> buildParams() {
        return params;
    }
}
