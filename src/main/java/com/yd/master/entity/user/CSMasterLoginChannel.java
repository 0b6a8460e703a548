/*
 * Builds the sign-in verification form: the game id and platform id first, then every entry of the
 * channel's msg map.
 */
package com.yd.master.entity.user;

import android.content.Context;

import com.yd.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel's signed-in account, sent to the platform server for verification.
 */
public class CSMasterLoginChannel {
    protected final Map<String, Object> params = new HashMap<String, Object>();

    public CSMasterLoginChannel(Context context, String cpPlatformId, Map<String, String> msg) {
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        params.put("channel", cpPlatformId);
        // Merged last, so a msg key named game_id or channel replaces those values.
        // CSMasterGotUserTask later reads "channel" back from this map.
        params.putAll(msg);
    }

    public Map<String, Object> buildParams() {
        return params;
    }
}
