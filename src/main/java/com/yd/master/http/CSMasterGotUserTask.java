/*
 * Posts a sign-in form. On a code-1 answer it stores the platform id and user name through
 * AppPreference, then hands a CSMasterGotUserInfo to the caller. Subclasses change only url(). The
 * stored name is what later order and role forms send as user_name.
 */
package com.yd.master.http;

import android.content.Context;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterLoginChannel;
import com.yd.master.utils.AppPreference;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Has the platform server verify a channel's sign-in; a verified user is kept with its channel.
 */
public class CSMasterGotUserTask {
    private final Context context;

    CSMasterGotUserTask(Context context) {
        this.context = context;
    }

    public static CSMasterGotUserTask newInstance(Context context) {
        return new CSMasterGotUserTask(context);
    }

    String url() {
        return CSMasterHttp.URL_LOGIN;
    }

    public void doRequest(CSMasterLoginChannel channel, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        // Kept in a final local so the answer handler can read back the channel value that was
        // sent.
        final Map<String, Object> params = channel.buildParams();
        CSHttpRequestAsyTask.newInstance().doPost(url(), params, new CSMasterAnswer(callBack) {
            @Override
            void onData(JSONObject data) throws JSONException {
                String userName = data.getString("user_name");
                AppPreference preference = AppPreference.getInstance(context);
                // The cast holds because every value the login channel classes put is a String or
                // null.
                preference.setPlatformId((String) params.get("channel"));
                // Saved before onSuccess, so the game's callback already sees the new user under
                // "user".
                preference.setUserName(userName);
                // timestamp is read last; if it is missing, the caller gets a failure even though
                // the platform id and user name were already written.
                callBack.onSuccess(new CSMasterGotUserInfo(userName, data.getString("timestamp")));
            }
        });
    }
}
