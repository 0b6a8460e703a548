/*
 * Shared base for channel SDK adapters. It gives default, mostly log-only versions of the platform
 * API, plus the common flows every channel needs: OAID setup, runtime permission requests with an
 * optional explanation dialog, a one-time game activation request, forwarding channel user and
 * order data to server tasks, role and enter-data reporting, update checks, and age and
 * server-type queries. initApplication must run before initGameActivity, because the static
 * mContext it sets is read by the permission and activation code. Activation can be triggered from
 * three places: the pre-23 OAID timer, a granted permission result, or the login fallback. Each
 * goes through activeGameData, which sends a request only while AppPreference still reports that
 * activation is needed.
 */
package com.yd.master.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.master.callback.CSGetAgeCallBack;
import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.callback.CSMasterInitCallBack;
import com.yd.master.callback.CSMasterLoginAsyTask;
import com.yd.master.callback.CSMasterQuitCallBack;
import com.yd.master.callback.CSMasterUpdateCallback;
import com.yd.master.callback.CSOAIDCallBack;
import com.yd.master.callback.CSServerTypeCallBack;
import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterActivationInfo;
import com.yd.master.entity.CSMasterConfig;
import com.yd.master.entity.CSMasterDeviceInfo;
import com.yd.master.entity.CSMasterErrorInfo;
import com.yd.master.entity.CSMasterSDKConfigInfo;
import com.yd.master.entity.collect.CSMasterEnterDataChannel;
import com.yd.master.entity.collect.CSMasterEnterDataTask;
import com.yd.master.entity.member.CSMasterMemberInfo;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.pay.CSMasterGotPayInfo;
import com.yd.master.entity.pay.CSMasterNewPayChannel;
import com.yd.master.entity.pay.CSMasterPayChannel;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterLoginChannel;
import com.yd.master.entity.user.CSMasterNewLoginChannel;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.yd.master.http.CSHttpRequestAsyTask;
import com.yd.master.http.CSMasterActivationTask;
import com.yd.master.http.CSMasterGotPayOrderTask;
import com.yd.master.http.CSMasterGotUserTask;
import com.yd.master.http.CSMasterHttp;
import com.yd.master.http.CSMasterNewGotPayOrderTask;
import com.yd.master.http.CSMasterNewGotUserTask;
import com.yd.master.utils.AppPreference;
import com.yd.master.utils.CommonUtil;
import com.yd.master.utils.ConfigUtil;
import com.yd.master.utils.CrashHandler;
import com.yd.master.utils.LogUtil;
import com.yd.master.utils.NetworkUtil;
import com.yd.master.utils.OaIdUtils;
import com.yd.master.utils.ResourceUtil;
import com.yd.master.utils.RoleInfoSubmitUtils;
import com.yd.master.utils.SharedPreferenceUtil;
import com.yd.master.utils.UIUtil;
import com.yd.master.utils.UpdateUtil;
import com.yd.master.widget.CSMasterUPdateDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the channel name, the config keys, the platform version and the quit-UI flag,
 * and override the log-only hooks they need; the callback fields below are only stored here so
 * that subclasses can answer them later.
 */
public abstract class CSMasterBaseSDK implements CSMasterApi.CSMasterPlatformAPI, CSMasterApi.MasterCSAPI{
	
	
	
	/**
	 * Set by initCSSDK and never invoked here; a subclass reports init results through it.
	 */
	public CSMasterInitCallBack initCallBack;         // 初始化回调
	public CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;   //登陆回调
	public CSMasterCallBack<Bundle> payCallBack;          //支付回调
	public CSMasterQuitCallBack quitCallBack;         //退出回调

	/**
	 * Kept from initApplication; its debug flag is pushed into CSMasterHttp only when the config
	 * file loaded.
	 */
	public CSMasterConfig masterConfig;
	public CSMasterSDKConfigInfo configInfo;
	public Activity mActivity;

	/**
	 * YD启动时
	 * */
	@Override
	public void initApplication(Context context, CSMasterConfig masterConfig) {
		LogUtil.i("==========initApplication==========b1");
		// Static and shared by every instance; initGameActivity, requestPermission and
		// activeGameData dereference it, so this method has to be called first.
		mContext = context;
        // 判断是否是AsyncTask被动态引入
		try {
			// 判断是否延迟初始化oaid
			boolean delayState = getMetaValue(context, "delayInitOaid", false);
			// 如果是false: 说明不需要延迟初始化oaid 则在application时就初始化oaid,否则不初始化oaid
			if (!delayState){
				Log.e("tag","应部分要求是否延迟初始化oaid: 当前默认不延迟");
				// If AsyncTask cannot be loaded, ClassNotFoundException lands in the catch below
				// and OAID setup is skipped without failing startup.
				Class.forName("android.os.AsyncTask");
				OaIdUtils.initOaid(context);
				OaIdUtils.OAID(context, new CSOAIDCallBack() {
					@Override
					public void getOAIDSuccess(String oaid) {
						Log.e("tag","oaid:"+oaid);
					}
				});
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		this.masterConfig = masterConfig;
		// A non-zero error code means the properties could not be loaded; in that case neither the
		// debug flag nor the crash handler is set up.
		configInfo = ConfigUtil.loadConfig(context,getConfigKeys());
		if(configInfo.getErrorCode()!=0){
			LogUtil.i("缺少sdk.properties文件");
		}else{
			CSMasterHttp.setIsDebug(masterConfig.isDebug());
		// 注册crash钩子，以便收集crash信息
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(context,configInfo,this);
		}

	}
	
	/**
	 *YD启动时
	 * */
	@Override
	public void initGameActivity(Activity gameActivity) {
		LogUtil.i("==========initGameActivity==========b1.0");
		// Stored for the permission flow and for activation, which both run later from callbacks
		// that do not receive an activity.
		mActivity=gameActivity;
		// 判断是否延迟初始化oaid
		boolean delayState = getMetaValue(gameActivity, "delayInitOaid", false);
		// 如果是true: 说明需要延迟初始化oaid 则在activity时初始化oaid
		if (delayState){
			Log.e("tag","应部分要求是否延迟初始化oaid: 当前开启延迟");
			try {
				Class.forName("android.os.AsyncTask");
				OaIdUtils.initOaid(gameActivity);
				OaIdUtils.OAID(gameActivity, new CSOAIDCallBack() {
					@Override
					public void getOAIDSuccess(String oaid) {
						Log.e("tag","oaid:"+oaid);
					}
				});
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		// Defaults to true, so permissions are requested unless the manifest sets this key to
		// false.
		boolean permissionState = getMetaValue(gameActivity, "yd_Permissions_CallBack", true);
		if (permissionState){
			requestPermission(gameActivity);
		}

		// 无需动态申请权限时，获取oaid后延迟激活
		if (mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {

			// Below target 23 there is no permission result to trigger activation, so it is
			// started here once OAID is available, 2000 ms later, on a Timer thread.
			OaIdUtils.OAID(mActivity, new CSOAIDCallBack() {
				@Override
				public void getOAIDSuccess(String oaid) {
					Log.e("tag","mmmmkkkkk:"+oaid);
					final Timer timer = new Timer();
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							activeGameData();
							// Cancelling inside run ends the Timer's background thread after its
							// single task.
							timer.cancel();
						}
					};
					timer.schedule(timerTask, 2000);
				}
			});
				
		}
	}
	
	/**
	 * 登录
	 * */
	@Override
	public void login(Context context,CSMasterCallBack<CSMasterGotUserInfo> callBack){
		LogUtil.i("==========login==========");
		// Only the callback is stored; a subclass performs the channel login and answers through
		// loginCallBack.
		loginCallBack = callBack;

        //尚未激活过则延迟激活一次
        boolean activated = (Boolean) SharedPreferenceUtil.getPreference(mActivity, "permission_active_game", false);
        // The flag is set only by the granted-permission path or by this fallback. Example: if
        // permissions were denied, the first login schedules activation after 3500 ms and sets the
        // flag, so later logins skip it.
        if (!activated) {//激活游戏
            Log.e("tag", "登录激活");
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    activeGameData();
                    SharedPreferenceUtil.savePreference(mActivity, "permission_active_game", true);
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 3500);
        }
	}

	@Override
	public void onGamePaySuccessCallBack(Context context, String extendInfo, String productName) {
		LogUtil.i("==========onGamePaySuccessCallBack==========");
	}

	/**
	 * 注册全局的账户切换回调
	 * */
	@Override
	public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		LogUtil.i("==========setFloatViewSwitchAccountListener==========");
	}

	/**
	 * 支付
	 * */
	@Override
	public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo,
			CSMasterCallBack<Bundle> cpCallBack) {
		
		LogUtil.i("==========doPayBySDK==========");
		// Stores the callback only; the channel subclass performs the actual payment.
		this.payCallBack = cpCallBack;
	}

	@Override
	public void submitGiftCode(Context context, String giftCode) {

	}


	/**
	 * 初始化SDK
	 * */
	@Override
	public void initCSSDK(Context context, CSMasterInitCallBack callBack) {
		this.initCallBack = callBack;
	}
	
	/**
	 * YD提交用户信息接口
	 * */
	@Override
	public void submitUserInfo(Context context, CSMasterGameAction gameAction,
			CSMasterPlatformSubUserInfo userInfo) {
		LogUtil.i("==========submitUserInfo==========："+gameAction);

		// With no network nothing is reported at all, neither role info nor enter data.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		// Only these three actions reach RoleInfoSubmitUtils, while every action, these included,
		// also goes through the enter-data branch below unless the channel is "9377".
		if(gameAction==CSMasterGameAction.LEVEL_UP||gameAction==CSMasterGameAction.ENTER_SERVER||gameAction==CSMasterGameAction.CREATE_ROLE){
			RoleInfoSubmitUtils.reportRoleInfo(context,getChannelName(),gameAction,userInfo);
		}

		if(!getChannelName().equals("9377")){
			CSMasterEnterDataChannel enterDataChannel = new CSMasterEnterDataChannel(context, userInfo);
			String tip = ConfigUtil.getSwitchTip(mContext);
			// Any value other than exactly "true", including null or empty, picks doRequest;
			// activeGameData uses the same switch to choose its endpoint.
			if (TextUtils.isEmpty(tip) || !tip.equals("true")) {
				CSMasterEnterDataTask.newInstance().doRequest(enterDataChannel);
			} else {
				CSMasterEnterDataTask.newInstance().doEnterDataRequest(enterDataChannel);
			}
		}

	}

	/**
	 * 检测平台退出是否自带ui界面
	 */
	public abstract boolean hadPlatformQuitUI();

	/**
	 * 退出
	 * */
	@Override
	public void quit(final Context context,final CSMasterQuitCallBack quitCallBack){
		LogUtil.i("==========ydquit==========");
		LogUtil.i("==========this platform have exit ui:"+hadPlatformQuitUI()+"================");
		this.quitCallBack = quitCallBack;
		// The default quit UI is always shown; hadPlatformQuitUI only feeds the log line above.
		UIUtil.showDefaultQuit(context,quitCallBack);
	}
	
	/**
	 * 销毁SDK
	 * */
	@Override
	public void destroySDK(Context context) {
		LogUtil.i("==========destroySDK==========");
		// Clearing both values makes getPlatformId return an empty string until a new value is
		// stored.
		AppPreference.getInstance(context).setPlatformId("");
		AppPreference.getInstance(context).setUserName("");
	}
	
	/**
	 * 获取平台的id
	 */
	@Override
	public String getPlatformId(Context context) {
		return AppPreference.getInstance(context).getPlatformId();
	}

	/**
	 * 获取平台的用户信息后再调用YD服务器接口
	 * */
	@Override
	public void onGotUserInfo(Context context, String cpPlatformId,
			Map<String, String> msg, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		// On the no-network path the callback is never invoked, so callers get no failure result.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		CSMasterLoginChannel loginChannel = new CSMasterLoginChannel(context, cpPlatformId, msg);
		// The task builds the request from the channel object and answers through the given
		// callback.
		CSMasterGotUserTask.newInstance(context).doRequest(loginChannel, callBack);
	}

	/**
	 * 获取平台的订单数据后再请求YD服务器接口
	 * */
	@Override
	public void onGotOrderInfo(Context context, String cpPlatformId,
			CSMasterCpPayInfo cpPayInfo, Map<String,Object> resultMap,	CSMasterCallBack<CSMasterGotPayInfo> cpCallBack) {
		
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		// Combines the CP payment info with the channel's result map into one request for the
		// order task.
		CSMasterPayChannel payChannel = new CSMasterPayChannel(context, cpPlatformId, cpPayInfo, resultMap);
		CSMasterGotPayOrderTask.newInstance(context).doRequest(payChannel, cpCallBack);
	}

	/**
	 * 获取平台的用户信息后再调用YD服务器接口
	 * */
	@Override
	public void onGotNewUserInfo(Context context, String cpPlatformId,String channelId,
								 Map<String, String> msg, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		// Same as onGotUserInfo, with the channelId added to the login channel.
		CSMasterNewLoginChannel loginChannel = new CSMasterNewLoginChannel(context, cpPlatformId, channelId,msg);
		CSMasterNewGotUserTask.newInstance(context).doRequest(loginChannel, callBack);
	}

	/**
	 * 获取平台的订单数据后再请求YD服务器接口
	 * */
	@Override
	public void onGotNewOrderInfo(Context context, String cpPlatformId,String channelId,
								  CSMasterCpPayInfo cpPayInfo, Map<String,Object> resultMap, CSMasterCallBack<CSMasterGotPayInfo> cpCallBack) {

		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		// Same as onGotOrderInfo, with the channelId added to the pay channel.
		CSMasterNewPayChannel payChannel = new CSMasterNewPayChannel(context, cpPlatformId,channelId, cpPayInfo, resultMap);
		CSMasterNewGotPayOrderTask.newInstance(context).doRequest(payChannel, cpCallBack);
	}
	
	/**注销用户*/
	@Override
	public void logout(Context context, CSMasterCallBack<String> callBack) {
		LogUtil.i("==========logout==========");
	}


	/**
	 * 检查更新
	 * */
	@Override
	public void onCheckUpdate(final Activity activity, final CSMasterUpdateCallback callBack ) {
		UpdateUtil.checkUpdate(activity, ConfigUtil.getAppgameAppId(activity), new CSMasterHttpCallBack() {
			
			@Override
			public void onResponse(String result) {
				// A non-null result is taken as the download file URL and passed to the update
				// dialog; null means no update, so the stored updateSize is reset to 0.
				if (result!=null) {
					CSMasterUPdateDialog masterUPdateDialog = new CSMasterUPdateDialog(activity);
                    masterUPdateDialog.setFileUrl(result);
					masterUPdateDialog.show();
					callBack.checkFinish(true);
				}else {
					AppPreference.getInstance(activity).putLong("updateSize", Long.valueOf("0"));
					callBack.checkFinish(false);
				}
			}
			
			@Override
			public void onCancel() {
				// A cancelled check is reported the same way as "no update".
				callBack.checkFinish(false);
			}
		});
	}

	/**
	 * 查询会员信息
	 * */
	@Override
	public CSMasterMemberInfo onGetMemberInfo(Context context) {
		LogUtil.i("==========onMemberRight==========");
		// Always returns null here, so callers must handle a null member info unless a subclass
		// overrides this.
		return null;
	}

	public abstract String getPlatformVersion();

	/**
	 * This lifecycle hook and the ones below only log; channel subclasses override the ones they
	 * need.
	 */
	@Override
	public void onCreate(Context context) {
		LogUtil.i("==========onCreate==========");
	}

	@Override
	public void onStart(Context context) {
		LogUtil.i("==========onStart==========");
	}

	@Override
	public void onResume(Context context) {
		LogUtil.i("==========onResume==========");
	}

	@Override
	public void onPause(Context context) {
		LogUtil.i("==========onPause==========");
	}

	@Override
	public void onStop(Context context) {
		LogUtil.i("==========onStop==========");
	}

	@Override
	public void onDestroy(Context context) {
		LogUtil.i("==========onDestroy==========");
	}

	@Override
	public void onRestart(Context context) {
		LogUtil.i("==========onRestart==========");
	}

	@Override
	public void onNewIntent(Context context, Intent intent) {
		LogUtil.i("==========onNewIntent==========");
	}

	@Override
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		LogUtil.i("==========onActivityResult==========");
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		LogUtil.i("==========onConfigurationChanged==========");
	}

	@Override
	public void onSaveInstanceState(Context context, Bundle outState) {
		LogUtil.i("==========onSaveInstanceState==========");
	}


	@Override
	public void onGetQQMemberUI(String role ) {
		LogUtil.i("==========onGetQQMemberUI==========");
	}

	/**
	 * 发送防沉迷数据
	 */
	@Override
	public void setAntiAddictTimeLimited(Context context, Long existTime,int remainTime) {
		LogUtil.i("==========antiAddictTimeLimited==========" + existTime + ",timeline:"+remainTime);
	}

	/**
	 * 获取游戏实名信息
	 * @param context
	 * @param callBack
	 */
	@Override
	public void getUserAge(final Context context, final CSGetAgeCallBack callBack) {
		LogUtil.i("==========getUserAge==========" + getChannelName());
		Log.e("tag","获取用户名："+SharedPreferenceUtil.getPreference(context, "user", ""));
		// For these two channel names the callback is answered at once with age 1 and not adult,
		// and no request is made.
		if (getChannelName().equals("cshr") || getChannelName().equals("93hr")){
			LogUtil.i("==========九楼或十楼融合时长处理=========="+getChannelName());
			callBack.onResponse(1, false);
		}else {
			// The stored "user" preference must be non-empty; otherwise this only logs and the
			// callback is never invoked.
			if(!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(context, "user", ""))){
				// The user name is URI-encoded so that characters such as spaces or '&' cannot
				// break the query string.
				String ageUrl = "https://api.platform.example/api/user_info_jsonp.php?user_name="+Uri.encode((String) SharedPreferenceUtil.getPreference(context, "user", ""));
				CSHttpRequestAsyTask.newInstance().doPost(ageUrl, null, new CSMasterHttpCallBack() {
					@Override
					public void onResponse(String result) {
						Log.e("tag","认证返回："+result);
						try {
							// The age is saved as anti_age before answering; is_adult equal to 1
							// maps to true and any other value to false. A missing field throws
							// JSONException, which is only logged, and then no callback is made.
							JSONObject jsonObject = new JSONObject(result);
							int age = jsonObject.getInt("age");
							SharedPreferenceUtil.savePreference(context,"anti_age",age);
							if (jsonObject.getInt("is_adult") == 1){
								callBack.onResponse(age, true);
							}else {
								callBack.onResponse(age, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A cancelled request leaves the callback unanswered.
					@Override
					public void onCancel() {

					}
				});
			} else {
				Log.e("tag","没打入平台sdk，用户名:"+SharedPreferenceUtil.getPreference(context, "user", ""));
			}

		}
	}

	/**
	 * 自动登录回调
	 */
	@Override
	public void setAutoLoginCallBack(CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		LogUtil.i("==========AutoLoginCallBack==========");
	}

	/**
	 * 获取服务器类型，server_type为1时回调true
	 * @param context
	 * @param callBack
	 */
	@Override
	public void onGetServerType(final Context context, final CSServerTypeCallBack callBack) {
		LogUtil.i("==========onGetServerType==========："+ConfigUtil.getVersionCode(context));
		// The request carries the game id, the fixed postfix ServerTypeSwitchConfig and the app
		// version code.
		Map<String, Object> map = new HashMap<>();
		map.put("game_id", ConfigUtil.getAppgameAppId(context));
		map.put("postfix", "ServerTypeSwitchConfig");
		map.put("version",ConfigUtil.getVersionCode(context));
		CSHttpRequestAsyTask.newInstance().doPost(CSMasterHttp.URL_GET_SERVER_TYPE, map, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String result) {
				Log.e("tag","服务器返回："+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject dataObj = jsonObject.getJSONObject("data");
					// The callback fires only when data contains server_type: 1 gives true, any
					// other number, for example 0 or 2, gives false. A missing "data" key throws
					// inside getJSONObject and is caught, so no answer is sent.
					if (dataObj!=null && dataObj.has("server_type")){
						int serverType = dataObj.getInt("server_type");
						if (serverType == 1){
							callBack.onResponse(true);
						} else {
							callBack.onResponse(false);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}


			}

			@Override
			public void onCancel() {

			}
		});
	}

	// 应用上下文
	@SuppressLint("StaticFieldLeak")
	public static Context mContext;
	private static int READ_PHONE_REQUEST_CODE = 0;
	private static int i = 0;
	public static Context getApplicationContext(){
		return mContext;
	}

	public static Object[] objects = new Object[]{};

	/**
	 * Request code for the combined phone-state and storage request; onRequestPermissionsResult
	 * tells it apart from WRITER_READ_CODE, which is used for the follow-up storage request.
	 */
	private static int YD_REQUEST_CODE = 256;
	private static int WRITER_READ_CODE = 1;
	public static CSMasterDeviceInfo deviceInfo = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.i("==========onRequestPermissionsResult==========");

		Log.e("tag", "授权111：" + requestCode);
		// Result indices follow the array built in requestPermission: index 0 is READ_PHONE_STATE
		// and index 1 is WRITE_EXTERNAL_STORAGE.
		if (requestCode == YD_REQUEST_CODE){
			if (grantResults.length > 0){
				//grantResults[0] 手机权限返回
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED){
					Log.e("acme", "拒绝读取手机权限");
                    SharedPreferenceUtil.savePreference(mActivity, "yd_refuse_read_phone_permission", true);
				}
				//grantResults[1] 存储权限返回
				else if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED){
					Log.e("acme", "acme拒绝读写权限");
                    SharedPreferenceUtil.savePreference(mActivity, "yd_refuse_write_permission", true);
				} else {
					// Both granted: the flag written here makes login skip its delayed activation,
					// and activation itself waits for the OAID callback.
					Log.e("tag","===授权激活===");
					SharedPreferenceUtil.savePreference(mActivity, "permission_active_game", true);
					OaIdUtils.OAID(mActivity, new CSOAIDCallBack() {
						@Override
						public void getOAIDSuccess(String oaid) {
							Log.e("tag","授权激活");
							activeGameData();
						}
					});
					// READ_EXTERNAL_STORAGE was not part of the first request, so a second request
					// under WRITER_READ_CODE asks for both storage permissions if either one is
					// still missing.
					if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
							ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						Log.e("acme", "acme读写权限");
						ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, WRITER_READ_CODE);
					}
				}
			}
		} else if (requestCode == WRITER_READ_CODE){

			if (grantResults.length > 0){
				// Only index 0, WRITE_EXTERNAL_STORAGE, decides whether the write refusal flag is
				// saved.
				if (grantResults[0] !=PackageManager.PERMISSION_GRANTED){
					Log.e("acme", "acme拒绝读写权限");
                    SharedPreferenceUtil.savePreference(mActivity, "yd_refuse_write_permission", true);
				}
			}
		}
	}

	/**
	 * Runs on Timer threads and in OAID callbacks. The need-activation flag is cleared only after
	 * a successful response, so a failure or an offline attempt leaves it set and the next trigger
	 * tries again.
	 */
	final void activeGameData() {
		//判断激活
		    boolean hasActivation=!AppPreference.getInstance(mContext).isNeedActivation();
			// hasActivation is the inverse of isNeedActivation, so the request branch runs while
			// activation is still needed.
			if (!hasActivation){//激活游戏
                Log.e("tag","activeGameData");
                CSMasterActivationInfo activationInfo = new CSMasterActivationInfo(mContext, getChannelName());

				if (!NetworkUtil.isNetworkConnected(mContext)) {
					// activeGameData also runs on timer threads, which have no looper for a toast
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
						}
					});
					return;
				}

				String tip = ConfigUtil.getSwitchTip(mContext);
				// The same switch-tip rule as in submitUserInfo: anything except exactly "true"
				// uses CSMasterActivationTask.
				if (TextUtils.isEmpty(tip) || !tip.equals("true")) {
					CSMasterActivationTask.newInstance().doRequest(activationInfo, new CSMasterCallBack<CSMasterActivationInfo>() {
						@Override
						public void onSuccess(CSMasterActivationInfo activationInfo) {
							Log.e("tag","yd激活游戏成功");
                            //激活成功后保存本地标记
                            AppPreference.getInstance(mContext).setNeedActivation(false);
						}

						@Override
						public void onFailed(CSMasterErrorInfo errorInfo) {
							Log.e("tag","yd激活游戏失败");
						}
					});
				} else {
					String url = CSMasterHttp.URL_SWITCH;
					Map<String, Object> map = activationInfo.buildParams();
					// The alternate endpoint gets the same parameters built by the activation
					// info, posted to the switch URL with this API path.
					String apiAddress = "/h5/api/tj.php";
					CSMasterLoginAsyTask.newInstance().doPost(url, map, apiAddress, new CSMasterHttpCallBack() {

						@Override
						public void onResponse(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Success needs code 1 and then "success" as msg inside data; any
								// other code or msg leaves activation pending, and a parse error
								// is only logged.
								if(jsonObject.getInt("code") == 1){
									// data is read as a string and parsed again as a separate JSON
									// object before msg is taken from it.
									JSONObject data = new JSONObject(jsonObject.getString("data"));
									String msg = data.getString("msg");
									if (msg.equals("success")){
										Log.e("tag","yd激活游戏成功");
										AppPreference.getInstance(mContext).setNeedActivation(false);
									} else {
										Log.e("tag","yd激活游戏失败");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel() {

						}
					});
				}
			}else {
				LogUtil.e("无需激活");
			}
	}

	/**
	 * 普通权限的申请入口
	 * @param activity
	 */
	public void requestPermission(final Activity activity) {
		//1.已经开启了权限，不再重复申请
		//2.拒绝过权限后，只有弹出过权限申请说明弹窗时才再次申请
		boolean isRequest = false;
		//api 23 以上才需要动态申请权限
		if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			// Runs only when at least one of phone state or write storage is still missing; if
			// both are already held, no request or dialog appears.
			if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// 获取拒绝权限的状态
                boolean isReadRefuser = (boolean) SharedPreferenceUtil.getPreference(activity, "yd_refuse_read_phone_permission", false);
                boolean isWriteRefuser = (boolean) SharedPreferenceUtil.getPreference(activity, "yd_refuse_write_permission", false);
				// 拒绝过权限之后，进入这个流程
				if (isReadRefuser && isWriteRefuser) {
					// 获取是否弹出过权限申请说明弹窗
                    isRequest = (boolean)SharedPreferenceUtil.getPreference(activity, "yd_pop_permission", false);
					if (isRequest) {
						Log.e("acme", "acme读取手机权限---2");
						isRequestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, YD_REQUEST_CODE);
					}
				} else {
					// First request, or only one permission refused so far: ask again.
					Log.e("acme", "acme读取手机权限---1");
					isRequestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, YD_REQUEST_CODE);
				}
			}

		}
	}

	/**
	 * 判断手机权限是否需要动态开启
	 * @param activity
	 * @param pers
	 * @param requestCode
	 */
	private static void isRequestPermission(final Activity activity,final String[] pers,final int requestCode){
		//默认true，不弹出权限申请说明弹窗，直接申请
		boolean closePopup = getMetaValue(activity, "yd_Close_Permission_Dialog", true);
		// Defaults to true, so unless the manifest sets this key to false, the system prompt
		// appears with no explanation dialog.
		if (closePopup){
			Log.e("getPermission","是否关闭权限申请说明弹窗 yd_Close_Permission_Dialog: true");
			ydRequestPermissions(activity,pers,requestCode);
		} else {
			Log.e("getPermission","是否关闭权限申请说明弹窗 yd_Close_Permission_Dialog: false");
			// Recorded before the dialog shows, so requestPermission may ask again later even
			// after a refusal here.
			SharedPreferenceUtil.savePreference(activity, "yd_pop_permission", true);
			showDialog(activity, new IAgreemPermissionCallback() {
				@Override
				public void isAgreemPermission(boolean isAgree) {
					if (isAgree){
						Log.e("getPermission","玩家同意权限申请说明弹窗 : true");
						ydRequestPermissions(activity,pers,requestCode);
					} else {
						Log.e("getPermission","玩家拒绝权限申请说明弹窗 : false");
						// Tells the CP-side listener about the refusal, then clears it so it fires
						// at most once.
						if (null!=cspermissionCallBack){
							cspermissionCallBack.requestPerMissionConfig(false);
							cspermissionCallBack=null;
						}
						// Setting both flags together sends later calls of requestPermission into
						// the "refused before" branch.
						SharedPreferenceUtil.savePreference(activity, "yd_refuse_read_phone_permission", true);
						SharedPreferenceUtil.savePreference(activity, "yd_refuse_write_permission", true);
					}
				}
			});
		}
	}

	/**
	 * 提示窗口
	 * @param activity
	 * @param permissionCallback
	 */
	public static void showDialog(final Context activity, final IAgreemPermissionCallback permissionCallback){
		//动态设置标题
		TextView titleTv = new TextView(activity);
		titleTv.setText("权限申请说明");
		titleTv.setPadding(CommonUtil.dip2px(activity,10), CommonUtil.dip2px(activity,15),
				CommonUtil.dip2px(activity,10), CommonUtil.dip2px(activity,12));
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setBackgroundColor(Color.WHITE);
		titleTv.setTextSize(23);

		//动态设置说明内容
		TextView contentTv = new TextView(activity);
		// Text from the CS_Permission_Dialog_Content manifest entry; null or empty falls back to
		// the built-in explanation.
		String content = getMETADATA(activity,"CS_Permission_Dialog_Content");
		if (!(content == null || content.equals(""))) {
			contentTv.setText(content);
		} else {
			contentTv.setText("我们将申请存储权限、读取电话状态(手机号/设备 IMSI/IMEI 号），读取手机设备标识等信息，目的是用于保证您的账号安全和存储游戏内容于本地，请您放心该权限不会监听、获取您的任何通话内容与信息。\n");
		}
		contentTv.setPadding(CommonUtil.dip2px(activity,10), CommonUtil.dip2px(activity,12),
				CommonUtil.dip2px(activity,6), CommonUtil.dip2px(activity,12));
		contentTv.setGravity(Gravity.LEFT);
		contentTv.setBackground(new ColorDrawable(Color.WHITE));
		contentTv.setTextColor(Color.GRAY);
		contentTv.setTextSize(16);

		// The style is looked up by its resource name through ResourceUtil.
		AlertDialog customAlertDialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "PermissionDialogStyle"))
				.setCustomTitle(titleTv)
				.setView(contentTv)
				.setPositiveButton("同意授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						permissionCallback.isAgreemPermission(true);
					}
				}).setNegativeButton("拒绝授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						permissionCallback.isAgreemPermission(false);
					}
				}).create();
		// show() must come first, because getButton below returns the buttons only once the dialog
		// has been shown.
		customAlertDialog.show();
		// Not cancelable, so the dialog can only be closed by one of the two buttons, and the
		// callback always gets an answer.
		customAlertDialog.setCancelable(false);

		// 动态调整弹窗按钮大小和背景
		ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
		mp1.setMargins(CommonUtil.dip2px(activity,5), CommonUtil.dip2px(activity,5),
				CommonUtil.dip2px(activity,5), CommonUtil.dip2px(activity,5));
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(mp1);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(mp1);
		layoutParams1.weight = 1;
		layoutParams2.weight = 1;
		// 从对话框获取按钮
		Button agreeButton = customAlertDialog .getButton(AlertDialog.BUTTON_POSITIVE);
		Button cancelButton = customAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		agreeButton.setTextColor(Color.WHITE);
		cancelButton.setTextColor(Color.WHITE);
		agreeButton.setTextSize(15);
		cancelButton.setTextSize(15);
		agreeButton.setLayoutParams(layoutParams1);
		cancelButton.setLayoutParams(layoutParams2);
		agreeButton.setPadding(CommonUtil.dip2px(activity,15), CommonUtil.dip2px(activity,15),
				CommonUtil.dip2px(activity,15), CommonUtil.dip2px(activity,15));
		cancelButton.setPadding(CommonUtil.dip2px(activity,15), CommonUtil.dip2px(activity,15),
				CommonUtil.dip2px(activity,15), CommonUtil.dip2px(activity,15));
		// The 15 dp radius is converted to pixels once and shared by both rounded backgrounds.
		int roundRadius = CommonUtil.dip2px(activity,15); // 15dp 圆角半径
		// 圆角
		GradientDrawable gd = new GradientDrawable();
		GradientDrawable gd2 = new GradientDrawable();
		gd.setColor(Color.parseColor("#F44336")); // 背景颜色
		gd2.setColor(Color.parseColor("#BFBFBF")); //背景颜色
		gd.setCornerRadius(roundRadius);
		gd2.setCornerRadius(roundRadius);
		agreeButton.setBackground(gd);
		cancelButton.setBackground(gd2);
	}

	/**判断用户屏幕方向*/
	private static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**开启动态权限申请*/
	static void ydRequestPermissions(final Activity activity, final String[] pers, final int requestCode){
		ActivityCompat.requestPermissions(activity, pers, requestCode);
	}

    /**
     * Returns defaultValue when package info cannot be read or the app has no meta-data at all;
     * otherwise Bundle.getBoolean also falls back to defaultValue when the key is absent.
     */
    public static boolean getMetaValue(Context context, String key,boolean defaultValue) {
        ApplicationInfo appInfo = null;
        try {
            // 读取Mainifest中的配置
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String resultData = null;
        if (appInfo == null || appInfo.metaData == null) {
            return defaultValue;
        } else {
            // The value is read twice, once as a string for the log and once as the return value;
            // both reads give the same result.
            resultData = appInfo.metaData.getBoolean(key, defaultValue) + "";
            Log.e("tag", "获取Manifest中的"+key+"=="+resultData);
            return appInfo.metaData.getBoolean(key, defaultValue);
        }
    }

    /**
     * 获取manifest中的META_DATA字符串数据
     * @param context
     * @param key
     * @return
     */
    public static String getMETADATA(Context context, String key) {
        // Returns "" when package info or meta-data is unavailable; Bundle.getString with a
        // default also returns "" when the key is missing, null or not a string, so callers get
        // null only if that lookup itself returns null.
        ApplicationInfo appInfo = null;
        try {
            // 读取Mainifest中的配置
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String resultData = null;
        if (appInfo == null || appInfo.metaData == null) {
            return "";
        } else {
            resultData = appInfo.metaData.getString(key,"");
            Log.e("tag", "获取Manifest中的"+key+"=="+resultData);
        }
        return  resultData;
    }

	/**
	 * Compared against fixed names in submitUserInfo and getUserAge, and passed to role reporting
	 * and to activation info.
	 */
	public abstract String getChannelName();

	/**
	 * Keys handed to ConfigUtil.loadConfig in initApplication.
	 */
	public abstract String[] getConfigKeys();

	/**
	 * Answered by showDialog: true for the agree button, false for the refuse button.
	 */
	public interface IAgreemPermissionCallback{
		void isAgreemPermission(boolean isAgree);
	}

	/**
	 * CP侧权限回调
	 */
	private static CSMasterPermissionCallBack cspermissionCallBack;
	/**
	 * Notified with false when the explanation dialog is refused; isRequestPermission clears the
	 * reference right after notifying it.
	 */
	public interface CSMasterPermissionCallBack{
		public void requestPerMissionConfig(boolean isAgree);
	}

}
