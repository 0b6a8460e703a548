/*
 * The same order form as CSMasterPayChannel plus channel_id, which is put last and so replaces any
 * channel_id that came from resultMap.
 */
package com.yd.master.entity.pay;

import android.content.Context;

import java.util.Map;

public class CSMasterNewPayChannel extends CSMasterPayChannel {

    public CSMasterNewPayChannel(Context context, String cpPlatformId, String channelId, CSMasterCpPayInfo cpPayInfo, Map<String, Object> resultMap) {
        super(context, cpPlatformId, cpPayInfo, resultMap);
        params.put("channel_id", channelId);
    }
}
