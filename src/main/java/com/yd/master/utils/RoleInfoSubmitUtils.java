/*
 * Sends one role event to the role endpoint. The parameters come from the role's enter-data
 * parameters, with the action and channel added.
 */
package com.yd.master.utils;

import android.content.Context;

import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.collect.CSMasterEnterDataChannel;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.yd.master.http.CSHttpRequestAsyTask;
import com.yd.master.http.CSMasterHttp;

import java.util.Map;

/**
 * Reports what a role did (created, entered a server, levelled up).
 */
public class RoleInfoSubmitUtils {

    public static void reportRoleInfo(Context context, String channel, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
        Map<String, Object> params = new CSMasterEnterDataChannel(context, userInfo).buildParams();
        // The enum constant's name, for example ENTER_SERVER, is the action value sent.
        params.put("action", action.name());
        params.put("channel", channel);
        // Nothing goes back to the game: the answer, or a cancel, shows only in the log.
        CSHttpRequestAsyTask.newInstance().doPost(CSMasterHttp.URL_ROLE, params, LogUtil.answerLogger("role " + action));
    }
}
