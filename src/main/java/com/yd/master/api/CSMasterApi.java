/*
 * Declares the two contracts of the SDK. CSMasterPlatformAPI is how a channel adapter passes a
 * sign-in or an order to the platform server and reads the platform id. MasterCSAPI covers the
 * calls a game makes, from setup through sign-in, payment, role reports and quit, plus the
 * activity lifecycle events it forwards. Results come back through the callback interfaces rather
 * than return values; onGetMemberInfo is the only call that returns a value.
 */
package com.yd.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yd.master.callback.CSGetAgeCallBack;
import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterInitCallBack;
import com.yd.master.callback.CSMasterQuitCallBack;
import com.yd.master.callback.CSMasterUpdateCallback;
import com.yd.master.callback.CSServerTypeCallBack;
import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterConfig;
import com.yd.master.entity.member.CSMasterMemberInfo;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.pay.CSMasterGotPayInfo;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;

public class CSMasterApi {

    /** What a channel adapter hands to the platform server. */
    public interface CSMasterPlatformAPI {
        /**
         * msg has the same shape as the map CSMasterLoginChannel merges into its form, so its keys
         * can become form fields.
         */
        void onGotUserInfo(Context context, String cpPlatformId, Map<String, String> msg,
                CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * resultMap has the shape CSMasterPayChannel merges last into the order form.
         */
        void onGotOrderInfo(Context context, String cpPlatformId, CSMasterCpPayInfo cpPayInfo,
                Map<String, Object> resultMap, CSMasterCallBack<CSMasterGotPayInfo> cpCallBack);

        /**
         * The New variants also take a channelId, as CSMasterNewLoginChannel and
         * CSMasterNewPayChannel add a channel_id field.
         */
        void onGotNewUserInfo(Context context, String cpPlatformId, String channelId, Map<String, String> msg,
                CSMasterCallBack<CSMasterGotUserInfo> callBack);

        void onGotNewOrderInfo(Context context, String cpPlatformId, String channelId, CSMasterCpPayInfo cpPayInfo,
                Map<String, Object> resultMap, CSMasterCallBack<CSMasterGotPayInfo> cpCallBack);

        String getPlatformId(Context context);
    }

    /** What a game calls. */
    public interface MasterCSAPI {
        /**
         * CSMasterActivity's onSplashBefore is where a game makes this call; the config carries
         * only the debug flag.
         */
        void initApplication(Context context, CSMasterConfig masterConfig);

        void initGameActivity(Activity gameActivity);

        /**
         * CSMasterInitCallBack declares no methods, so this call reports nothing back.
         */
        void initCSSDK(Context context, CSMasterInitCallBack callBack);

        void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        void logout(Context context, CSMasterCallBack<String> callBack);

        void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        void setAutoLoginCallBack(CSMasterCallBack<CSMasterGotUserInfo> callBack);

        void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> cpCallBack);

        void onGamePaySuccessCallBack(Context context, String extendInfo, String productName);

        void submitGiftCode(Context context, String giftCode);

        void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo userInfo);

        void quit(Context context, CSMasterQuitCallBack quitCallBack);

        void destroySDK(Context context);

        void onCheckUpdate(Activity activity, CSMasterUpdateCallback callBack);

        CSMasterMemberInfo onGetMemberInfo(Context context);

        void onGetQQMemberUI(String role);

        void setAntiAddictTimeLimited(Context context, Long existTime, int remainTime);

        void getUserAge(Context context, CSGetAgeCallBack callBack);

        void onGetServerType(Context context, CSServerTypeCallBack callBack);

        /**
         * These hooks mirror the Activity callbacks of the same names, with a Context added first.
         */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onCreate(Context context);

        void onStart(Context context);

        void onResume(Context context);

        void onPause(Context context);

        void onStop(Context context);

        void onDestroy(Context context);

        void onRestart(Context context);

        void onNewIntent(Context context, Intent intent);

        void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

        void onConfigurationChanged(Context context, Configuration newConfig);

        void onSaveInstanceState(Context context, Bundle outState);
    }
}
