/*
 * The same sign-in form plus channel_id, which is put after msg and so wins over a channel_id in
 * msg.
 */
package com.yd.master.entity.user;

import android.content.Context;

import java.util.Map;

public class CSMasterNewLoginChannel extends CSMasterLoginChannel {

    public CSMasterNewLoginChannel(Context context, String cpPlatformId, String channelId, Map<String, String> msg) {
        super(context, cpPlatformId, msg);
        params.put("channel_id", channelId);
    }
}
