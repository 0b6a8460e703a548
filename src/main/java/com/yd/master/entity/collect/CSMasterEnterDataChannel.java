/*
 * Builds the form for a role report once, in its constructor: the game id and saved user name,
 * plus the role and server fields of the given user info. buildParams hands back that same map on
 * every call.
 */
package com.yd.master.entity.collect;

import android.content.Context;

import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.yd.master.utils.ConfigUtil;
import com.yd.master.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The role the signed-in user plays, sent to the platform server.
 */
public class CSMasterEnterDataChannel {
    private final Map<String, Object> params = new HashMap<String, Object>();

    public CSMasterEnterDataChannel(Context context, CSMasterPlatformSubUserInfo userInfo) {
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        // This is whatever setUserName last stored under "user", or the empty default before any
        // verified sign-in.
        params.put("user_name", SharedPreferenceUtil.getPreference(context, "user", ""));
        params.put("role_id", userInfo.getRoleId());
        params.put("role_name", userInfo.getRoleName());
        params.put("role_level", userInfo.getRoleLevel());
        params.put("server_id", userInfo.getServerId());
        params.put("server_name", userInfo.getServerName());
    }

    /**
     * Returns the live map, not a copy, so a caller that changes it changes every later request
     * built from this object.
     */
    public Map<String, Object> buildParams() {
        return params;
    }
}
