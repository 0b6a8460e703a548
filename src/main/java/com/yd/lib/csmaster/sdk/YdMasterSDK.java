/*
 * Connects the master SDK base class to MiCommplatform for login, payment, order reporting and
 * exit. Login runs miLogin, sends the account's uid, session and nickname through onGotUserInfo,
 * and passes the result on to loginCallBack. Payment stores the cp pay info and has onGotOrderInfo
 * create an order. It then opens miUniPay with that order and maps each result code to a
 * CSMasterErrorInfo code. A broadcast receiver set up in initGameActivity starts the stored
 * payment again. Every platform call uses the inherited mActivity.
 */
package com.yd.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.yd.master.api.CSMasterBaseSDK;
import com.yd.master.callback.CSMasterBroadcastCallBack;
import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterQuitCallBack;
import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterErrorInfo;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.pay.CSMasterGotPayInfo;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.yd.master.utils.BroadCastUtils;
import com.yd.master.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class YdMasterSDK extends CSMasterBaseSDK {

    /**
     * Built lazily by getInstance. The second null check inside the synchronized block stops two
     * threads that both saw null from each creating an instance.
     */
    private static YdMasterSDK masterSDK;

    /**
     * Set only when the login exchange succeeds, together with userName and curTime.
     */
    private CSMasterGotUserInfo mUserInfo;
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;

    public static YdMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (YdMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new YdMasterSDK();
                }
            }
        }
        return masterSDK;
    }


    /**
     * Returned by getChannelName and passed to both onGotUserInfo and onGotOrderInfo, so the login
     * and order requests name the same channel.
     */
    private final String CHANNEL_NAME = "xiaomi";

    private long curTime;
    private String userName;

    /**
     * Pay info from the most recent doPayBySDK call, which the broadcast handler reuses. It stays
     * null until a payment has been started.
     */
    private CSMasterCpPayInfo mPayInfo;


    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
        // Any broadcast delivered through BroadCastUtils ignores res and resCode and starts a new
        // order and MiCommplatform payment for mPayInfo.
        BroadCastUtils.setBroadcastReceiverBack(new CSMasterBroadcastCallBack() {
            @Override
            public void onReceiver(Context context, String res, int resCode) {
                miPay(mPayInfo);
            }
        });

    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.login(context, callBack);
        // Reports the user's agreement to MiCommplatform before miLogin is called on the same
        // activity.
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Only code 0 goes on to onGotUserInfo. Codes -102 and any unlisted code report
                // -100103, -12 reports the -100101 cancel, and -18006 returns without calling
                // loginCallBack.
                switch (code) {
                    case 0: // 登录成功
                        String uid = accountInfo.getUid();//uid
                        String session = accountInfo.getSessionId();//users session
                        String nikename = accountInfo.getNikename();//nike name
                        // The keys uid, session and nikename are the login parameters
                        // onGotUserInfo receives. The map is final so the Runnable below can read
                        // it.
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("uid", uid);
                        map.put("session", session);
                        map.put("nikename", nikename);
                        LogUtil.e("libMaster", "uid:" + uid + "    nikename:" + nikename);
                        // Posting with zero delay queues onGotUserInfo on the main looper, so it
                        // runs on the main thread after finishLoginProcess returns.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onGotUserInfo(mActivity, getChannelName(), map, new CSMasterCallBack<CSMasterGotUserInfo>() {
                                    @Override
                                    public void onSuccess(CSMasterGotUserInfo gotUserInfo) {
                                        mUserInfo = gotUserInfo;
                                        userName = gotUserInfo.getUserName();
                                        // Long.valueOf throws NumberFormatException on a
                                        // non-numeric timestamp, and in that case loginCallBack is
                                        // never reached.
                                        curTime = Long.valueOf(gotUserInfo.getTimestamp());
                                        YdMasterSDK.this.loginCallBack.onSuccess(gotUserInfo);
                                    }

                                    @Override
                                    public void onFailed(CSMasterErrorInfo errorInfo) {
                                        // The errorInfo from onGotUserInfo is dropped, so the game
                                        // always sees the generic -100103 login failure.
                                        loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                                    }
                                });
                            }
                        },0);

                        break;

                    case -102: // 登录失败
                        loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                        break;

                    case -12: //取消登录
                        loginCallBack.onFailed(new CSMasterErrorInfo(-100101, "登陆取消"));
                        break;

                    case -18006:
                        break;

                    default:
                        loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                        break;

                }
            }
        });
    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> callBack) {
        // Reports success at once and makes no MiCommplatform call.
        callBack.onSuccess("登出成功");
    }

    @Override
    public void doPayBySDK(final Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> payCallBack) {
        super.doPayBySDK(context, cpPayInfo, payCallBack);

        // Stored before the payment starts so the broadcast handler can run this payment again
        // later.
        mPayInfo = cpPayInfo;
        miPay(cpPayInfo);
    }

    /**
     * Pays in two stages, with paymap passed empty. First onGotOrderInfo creates the order from
     * cpPayInfo, then its order id, ext and amount fill the MiBuyInfo handed to miUniPay. For
     * example, finish code 0 returns a Bundle holding key_order_id and reports delivery, while
     * -18003 fails with -100204 and reports non-delivery.
     */
    private void miPay(final CSMasterCpPayInfo cpPayInfo) {
        final Map<String, Object> paymap = new HashMap<String, Object>();
        onGotOrderInfo(mActivity, getChannelName(), cpPayInfo, paymap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo payInfo) {
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                miBuyInfo.setCpOrderId(payInfo.getOrderId());
                miBuyInfo.setCpUserInfo(payInfo.getExt());
                // Integer.valueOf runs before the try block, so a non-integer amount throws here
                // instead of reaching the -100204 catch below.
                miBuyInfo.setAmount(Integer.valueOf(payInfo.getAmount()));
                try {
                    MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                        @Override
                        public void finishPayProcess(int code) {
                            Log.e("tag", code + "====");
                            // Code 0 succeeds and -18004 is the -100200 cancel. Code -18003 and
                            // any unlisted code fail with -100204, but only -18003 also reports
                            // the order as not delivered. Code -18006 triggers no callback at all.
                            switch (code) {
                                case 0: //成功
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_order_id", payInfo.getOrderId());
                                    payCallBack.onSuccess(bundle);
                                    // Delivery is reported only after the game's onSuccess has
                                    // returned.
                                    miPayNotify(true,payInfo.getOrderId());
                                    break;
                                case -18004:
                                    payCallBack.onFailed(new CSMasterErrorInfo(-100200, "支付取消"));
                                    break;
                                case -18003:
                                    payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
                                    miPayNotify(false,payInfo.getOrderId());
                                    break;
                                case -18006:
                                    break;
                                default:
                                    payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                // The order service's own error is replaced by the generic -100204 failure.
                payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
            }
        });
    }

    private void channelPay(final CSMasterCpPayInfo cpPayInfo) {
        final Map<String, Object> paymap = new HashMap<String, Object>();
        onGotOrderInfo(mActivity, getChannelName(), cpPayInfo, paymap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo gotPayInfo) {}

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
            }
        });
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo masterSubUserInfo) {
        super.submitUserInfo(context, gameAction, masterSubUserInfo);
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> switchAccountCallBack) {
        super.setFloatViewSwitchAccountListener(context, switchAccountCallBack);
        // Kept in switchCallBack after the base class has also been given the same callback.
        switchCallBack = switchAccountCallBack;
    }

    @Override
    public void quit(Context context, final CSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        // The exit dialog comes from miAppExit. Code 10001 calls quitCallBack.quit, and every
        // other code calls cancel.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    quitCallBack.quit();
                } else {
                    quitCallBack.cancel();
                }
            }
        });
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
    }

    /**
     * Returns true because quit shows MiCommplatform's exit dialog through miAppExit rather than
     * one of its own.
     */
    @Override
    public boolean hadPlatformQuitUI() {
        return true;
    }

    /**
     * Setting keys this channel asks for, appKey and appId.
     */
    @Override
    public String[] getConfigKeys() {
        return new String[]{"appKey", "appId"};
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    /**
     * Fixed version string reported for this channel.
     */
    @Override
    public String getPlatformVersion() {
        return "3.2.8A";
    }

    /**
     * Reports delivery with a success message when delivered, else non-delivery with a failure
     * message, for the given cp order id.
     */
    public void miPayNotify(boolean delivered, String orderId) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(orderId);// 设置支付单号
        miReportOrder.setDelivery(delivered); // 是否发货
        if (delivered) {
            miReportOrder.setErrMsg("发货成功");
        } else {
            miReportOrder.setErrMsg("发货失败");
        }
        // miPay calls this with true after a code 0 payment and with false after -18003.
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }
}
