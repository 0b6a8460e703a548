/*
 * Checks the SDK's public behaviour one test at a time. Each test starts a GameActivity through
 * ExampleGame.startGame, makes an SDK call, and asserts on the Answers list, the requests the
 * PlatformServer recorded, the MiCommplatform result codes, preferences, dialogs and toasts. setUp
 * fixes the MiCommplatform codes and starts the server as a proxy before every test, and tearDown
 * stops it. Answers are counted from 1 across a whole test, so every await index depends on all
 * answers given earlier in that test.
 */
package com.yd.lib.csmaster.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.yd.master.api.CSMasterBaseSDK;
import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterConfig;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.pay.CSMasterGotPayInfo;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.yd.master.utils.AppPreference;
import com.yd.master.utils.BroadCastUtils;
import com.yd.master.utils.CrashHandler;
import com.yd.master.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import platform.PlatformServer;

/**
 * Runs the SDK as a game does: Robolectric starts YdMasterApplication and the splash,
 * the SDK talks to the platform-server and Xiaomi stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class YdMasterSDKTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * Both permissions in the order the SDK requests them; assertArrayEquals compares the order as
     * well.
     */
    private static final String[] PHONE_AND_WRITE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The SDK and MiCommplatform are singletons, so state set on them earlier in a test is seen by
     * every later call in that test.
     */
    private final YdMasterSDK sdk = YdMasterSDK.getInstance();
    /**
     * Its loginCode, payCode and exitCode decide how the login, pay and exit calls end.
     */
    private final MiCommplatform xiaomi = MiCommplatform.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every callback a test passes shares this one list, which is why await indexes keep counting
     * up.
     */
    private final Answers answers = new Answers();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // Defaults for each test: login succeeds, pay ends with -18003 (which the pay test maps to
        // -100204), and exit uses 10001 (which the quit test maps to quit()).
        xiaomi.loginCode = 0;
        xiaomi.payCode = -18003;
        xiaomi.exitCode = 10001;
        // Activation after login has its own test; here it is taken as done.
        SharedPreferenceUtil.savePreference(app, "permission_active_game", true);
        // The SDK's plain-HTTP requests go to this server, which records each request's fields by
        // path for received().
        server = new PlatformServer().useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ExampleGame.GameActivity start() {
        // Agrees to the privacy dialog, so the SDK ends up holding the game activity.
        return ExampleGame.startGame(AlertDialog.BUTTON_POSITIVE);
    }

    private String login(ExampleGame.GameActivity game) throws InterruptedException {
        sdk.login(game, answers);
        // Waits for the first answer after those already in the list, and expects it to be a
        // successful login.
        return ((CSMasterGotUserInfo) answers.await(answers.size() + 1)).getUserName();
    }

    /** Waits until the SDK's earlier requests are answered: requests go out one at a time. */
    private void flush(ExampleGame.GameActivity game) throws InterruptedException {
        // Server type is used because it answers even before a login.
        sdk.onGetServerType(game, answers);
        answers.await(answers.size() + 1);
    }

    private void setMeta(String key, boolean value) {
        // The whole metaData bundle is replaced, so a key set by an earlier setMeta in the same
        // test is dropped.
        Bundle meta = new Bundle();
        meta.putBoolean(key, value);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** The SDK's context, reading an sdk.properties with switch_tip=true. */
    private Context switchTipContext() throws Exception {
        // A zip with an assets/sdk.properties entry is enough for AssetManager to read it as an
        // asset path.
        File apk = File.createTempFile("switch", ".zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/sdk.properties"));
        zip.write("game_id=1001\nappId=1\nappKey=1\nswitch_tip=true\n".getBytes("UTF-8"));
        zip.close();
        // An empty AssetManager is made by reflection and given the zip through addAssetPath.
        final AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
        // Only getAssets is overridden; every other call reaches the application.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void startLoadsConfigRegistersCrashHandlerAndReadsOaid() {
        // OaIdUtils reads ANDROID_ID, so this value is what should end up stored as the oaid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertTrue(app instanceof YdMasterApplication);
        // With delayInitOaid set, initApplication leaves the oaid unset and initGameActivity
        // stores it, as the two asserts below show.
        setMeta("delayInitOaid", true);
        sdk.initApplication(app, new CSMasterConfig(true));
        // An error code of 0 is what the loaded configuration reports here.
        assertEquals(0, sdk.configInfo.getErrorCode());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("", SharedPreferenceUtil.getPreference(app, "oaid", ""));
        // The activity is built but not set up, so only initGameActivity runs, without the splash.
        sdk.initGameActivity(Robolectric.buildActivity(ExampleGame.GameActivity.class).get());
        assertEquals("device-1", SharedPreferenceUtil.getPreference(app, "oaid", ""));
    }

    @Test
    public void crashIsWrittenThenHandedOn() throws Exception {
        // The handler that was in place before the test is put back in finally, so later code
        // keeps it.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        // Putting a recorder in as the previous handler lets the test see whether CrashHandler
        // passes the crash on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn[0] = ex;
            }
        });
        try {
            // initApplication installs CrashHandler in front of the recorder.
            sdk.initApplication(app, new CSMasterConfig(false));
            IllegalStateException crash = new IllegalStateException("boom");
            // Calling the default handler directly raises an uncaught-exception event without
            // ending any thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The log is read right after the call, so the write must have finished before
            // uncaughtException returned.
            String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()), "UTF-8");
            // The log text is the failure message, so a failing assert shows what was written.
            assertTrue(log, log.contains("channel=xiaomi version=3.2.8A") && log.contains("IllegalStateException: boom"));
            assertSame(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void splashShowsImageThenPrivacyThenFinishes() {
        // setup() runs create, start and resume, which shows the splash layout.
        ExampleGame.GameActivity game = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup().get();
        assertNotNull(((ImageView) game.findViewById(game.getResources().getIdentifier("iv_splash", "id", game.getPackageName()))).getDrawable());
        // At 1900 ms there is no dialog yet; 100 ms more reaches 2 s, when the privacy dialog is
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowAlertDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreement leads on to initGameActivity, which records this activity.
        assertSame(game, sdk.mActivity);
    }

    @Test
    public void privacyRefusedFinishesAgreedIsNotAskedAgain() {
        // BUTTON_NEGATIVE makes PrivacyUtils call finish(), which shows as isFinishing().
        assertTrue(ExampleGame.startGame(AlertDialog.BUTTON_NEGATIVE).isFinishing());
        // This second start agrees, so the agreement is stored.
        start();
        AlertDialog agreed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ExampleGame.GameActivity again = start();
        // The latest dialog is still the one agreed to, so the third start showed none, and the
        // SDK took the new activity at once.
        assertSame(agreed, ShadowAlertDialog.getLatestDialog());
        assertSame(again, sdk.mActivity);
    }

    @Test
    public void gameActivityAsksPermissionsOrExplainsFirstAndKeepsRefusals() {
        ExampleGame.GameActivity game = start();
        // With no metaData the SDK asks at once, for both permissions together, under request code
        // 256.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(PHONE_AND_WRITE, request.requestedPermissions);
        assertEquals(256, request.requestCode);

        // The explanation dialog first; refusing it keeps both refusals and that it was shown.
        setMeta("yd_Close_Permission_Dialog", false);
        // yd_Close_Permission_Dialog set to false turns on an explanation dialog that comes before
        // any request.
        ExampleGame.GameActivity explained = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup().get();
        sdk.initGameActivity(explained);
        // While the explanation is showing, nothing has been requested.
        assertNull(shadowOf(explained).getLastRequestedPermission());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(explained).getLastRequestedPermission());
        // Reading each key with a default of false means a true proves it was written.
        for (String key : new String[]{"yd_refuse_read_phone_permission", "yd_refuse_write_permission", "yd_pop_permission"}) {
            assertEquals(key, true, SharedPreferenceUtil.getPreference(app, key, false));
        }
        // Both refused after the explanation: it is explained again, and agreeing asks.
        sdk.initGameActivity(explained);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(PHONE_AND_WRITE, shadowOf(explained).getLastRequestedPermission().requestedPermissions);

        // Both refused, never explained: not asked again; only the phone refused: asked again.
        setMeta("yd_Close_Permission_Dialog", true);
        // yd_pop_permission set to false marks the explanation as never shown, while both refusal
        // flags stay true from above.
        SharedPreferenceUtil.savePreference(app, "yd_pop_permission", false);
        ExampleGame.GameActivity refused = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup().get();
        sdk.initGameActivity(refused);
        // Both refused and never explained: initGameActivity requests nothing.
        assertNull(shadowOf(refused).getLastRequestedPermission());
        // Clearing the write refusal leaves only the phone permission refused.
        SharedPreferenceUtil.savePreference(app, "yd_refuse_write_permission", false);
        sdk.initGameActivity(refused);
        // Even then the request covers both permissions.
        assertArrayEquals(PHONE_AND_WRITE, shadowOf(refused).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionAnswersKeepRefusalsAndActivateOnce() throws Exception {
        ExampleGame.GameActivity game = start();
        // Code 256, with the phone permission denied and write granted, sets only the phone
        // refusal flag.
        game.onRequestPermissionsResult(256, PHONE_AND_WRITE, new int[]{DENIED, GRANTED});
        assertEquals(true, SharedPreferenceUtil.getPreference(app, "yd_refuse_read_phone_permission", false));
        // Request code 1 carries the write permission alone; denying it sets the write refusal
        // flag.
        game.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{DENIED});
        assertEquals(true, SharedPreferenceUtil.getPreference(app, "yd_refuse_write_permission", false));

        // The server counts activations under the stored oaid.
        String oaid = (String) SharedPreferenceUtil.getPreference(app, "oaid", "");
        // Granting both permissions starts activation, and flush waits until its request has been
        // answered.
        game.onRequestPermissionsResult(256, PHONE_AND_WRITE, new int[]{GRANTED, GRANTED});
        flush(game);
        assertEquals(Integer.valueOf(1), server.activations.get(oaid));
        // After that, the last permission request made carries code 1.
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
        // A later phone grant does not activate again, so the count stays at 1.
        game.onRequestPermissionsResult(256, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{GRANTED});
        flush(game);
        assertEquals(Integer.valueOf(1), server.activations.get(oaid));

        // The switch route posts to tj.php instead, once too.
        AppPreference.getInstance(app).setNeedActivation(true);
        // With needActivation set again and switch_tip=true read from the assets, activation goes
        // to tj.php.
        CSMasterBaseSDK.mContext = switchTipContext();
        game.onRequestPermissionsResult(256, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{GRANTED});
        flush(game);
        game.onRequestPermissionsResult(256, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{GRANTED});
        flush(game);
        // tj.php received the same oaid only once over two grants, and activate.php kept its one
        // earlier request.
        assertEquals(oaid, server.received("/h5/api/tj.php").get(0).get("oaid"));
        assertEquals(1, server.received("/h5/api/tj.php").size());
        assertEquals(1, server.received("/api/activate.php").size());

        // Offline, the activation that login puts on a timer thread ends there; the toast shows on the main thread.
        AppPreference.getInstance(app).setNeedActivation(true);
        // Both flags are reset so that login starts an activation.
        SharedPreferenceUtil.savePreference(app, "permission_active_game", false);
        // With no active network, NetworkUtil reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sdk.login(game, answers);
        // The activation runs off the test thread, so the flag is polled for up to 100 × 100 ms.
        for (int wait = 0; wait < 100 && !(Boolean) SharedPreferenceUtil.getPreference(app, "permission_active_game", false); wait++) {
            Thread.sleep(100);
        }
        // The flag is set even though nothing could be sent offline.
        assertEquals(true, SharedPreferenceUtil.getPreference(app, "permission_active_game", false));
        // Idling runs the toast posted to the main thread; its text says there is no network and
        // asks to check the network settings.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAnswersTheVerifiedUserOrTheErrorCode() throws Exception {
        ExampleGame.GameActivity game = start();
        String userName = login(game);
        assertEquals("xiaomi_20230001", userName);
        assertEquals(userName, SharedPreferenceUtil.getPreference(app, "user", ""));
        // Pairs of MiCommplatform login code and expected answer: -12 gives -100101, and both -102
        // and -1 give -100103.
        int[][] codes = {{-12, -100101}, {-102, -100103}, {-1, -100103}};
        for (int[] code : codes) {
            xiaomi.loginCode = code[0];
            sdk.login(game, answers);
            assertEquals(code[1], answers.await(answers.size()));
        }
        // With the platform server stopped, even a successful MiCommplatform login ends in
        // -100103; that is the fifth answer, after one success and three failures.
        xiaomi.loginCode = 0;
        server.stop();
        sdk.login(game, answers);
        assertEquals(-100103, answers.await(5));
    }

    @Test
    public void logoutAnswersAtOnce() {
        // Logout answers synchronously, so the first answer is already there without await.
        sdk.logout(start(), answers);
        assertEquals("登出成功", answers.get(0));
    }

    @Test
    public void payOrdersThenBillsAndReportsDelivery() throws Exception {
        ExampleGame.GameActivity game = start();
        // payCode 0 lets the order reach billing and succeed; the success answer is a Bundle that
        // holds key_order_id.
        xiaomi.payCode = 0;
        sdk.doPayBySDK(game, new CSMasterCpPayInfo("60钻石", "6", "role-1"), answers);
        String orderId = ((Bundle) answers.await(1)).getString("key_order_id");
        assertTrue(orderId, orderId.startsWith("1001_"));
        // The order request sends the price exactly as given, "6".
        assertEquals("6", server.received("/api/order.php").get(0).get("price"));
        // -18004 is answered as -100200 and -18003 as -100204.
        int[][] codes = {{-18004, -100200}, {-18003, -100204}};
        for (int[] code : codes) {
            xiaomi.payCode = code[0];
            sdk.doPayBySDK(game, new CSMasterCpPayInfo("60钻石", "6", "role-1"), answers);
            assertEquals(code[1], answers.await(answers.size() + 1));
        }
        // Three pays give two reports under the MiCommplatform tag: the successful one names its
        // order with delivery=true, and one failure reports delivery=false.
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("MiCommplatform");
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).msg.endsWith(orderId + " delivery=true 发货成功"));
        assertTrue(reports.get(1).msg.endsWith("delivery=false 发货失败"));
        // A refused order never reaches billing.
        sdk.doPayBySDK(game, new CSMasterCpPayInfo("60钻石", "6.00", "role-1"), answers);
        // Answer 4 comes after the three pay answers above.
        assertEquals(-100204, answers.await(4));
        assertEquals(2, ShadowLog.getLogsForTag("MiCommplatform").size());
    }

    @Test
    public void broadcastPaysAgain() throws Exception {
        ExampleGame.GameActivity game = start();
        // With the setUp payCode this first pay answers -100204; the test only needs it to have
        // arrived.
        sdk.doPayBySDK(game, new CSMasterCpPayInfo("60钻石", "6", "role-1"), answers);
        answers.await(1);
        // A broadcast to BroadCastUtils with res "again" and resCode 1 starts another pay, which
        // places a second order and answers -100204 again.
        app.sendBroadcast(new Intent(app, BroadCastUtils.class).putExtra("res", "again").putExtra("resCode", 1));
        assertEquals(-100204, answers.await(2));
        assertEquals(2, server.received("/api/order.php").size());
    }

    @Test
    public void roleDataIsReportedOnTheNormalOrSwitchRouteAndNeedsNetwork() throws Exception {
        ExampleGame.GameActivity game = start();
        String userName = login(game);
        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo("r1", "剑客", "10", "s1", "一区");
        sdk.submitUserInfo(game, CSMasterGameAction.ENTER_SERVER, role);
        flush(game);
        // On the normal route, role.php gets the action name and the logged-in user, and enter.php
        // gets the role name.
        Map<String, String> reported = server.received("/api/role.php").get(0);
        assertEquals("ENTER_SERVER", reported.get("action"));
        assertEquals(userName, reported.get("user_name"));
        assertEquals("剑客", server.received("/api/enter.php").get(0).get("role_name"));

        // With switch_tip=true the enter data goes to tj.php instead of enter.php, while role.php
        // still gets every event.
        CSMasterBaseSDK.mContext = switchTipContext();
        sdk.submitUserInfo(game, CSMasterGameAction.LEVEL_UP, role);
        flush(game);
        assertEquals("LEVEL_UP", server.received("/api/role.php").get(1).get("action"));
        assertEquals("s1", server.received("/h5/api/tj.php").get(0).get("server_id"));
        assertEquals(1, server.received("/api/enter.php").size());

        // Offline, submitUserInfo shows the no-network toast and sends nothing, so role.php stays
        // at two requests.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sdk.submitUserInfo(game, CSMasterGameAction.CREATE_ROLE, role);
        flush(game);
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.received("/api/role.php").size());
    }

    @Test
    public void quitFollowsTheXiaomiExitAnswer() {
        ExampleGame.GameActivity game = start();
        // exitCode 10001 from setUp answers quit() and 10002 answers cancel(); both answers are
        // already in the list when toString runs, with no wait.
        sdk.quit(game, answers);
        xiaomi.exitCode = 10002;
        sdk.quit(game, answers);
        assertEquals("[quit, cancel]", answers.toString());
    }

    @Test
    public void updateCheckOpensTheDialogOrClearsTheSize() throws Exception {
        ExampleGame.GameActivity game = start();
        // The server's default newest version offers no update, so the answer is false and
        // updateSize is written as 0; the -1 default proves the write happened.
        sdk.onCheckUpdate(game, answers);
        assertEquals(false, answers.await(1));
        assertEquals(0L, SharedPreferenceUtil.getPreference(game, "updateSize", -1L));
        // Version 2 with a url makes the check answer true and show the update dialog, whose
        // button then opens that url.
        server.newestVersion = 2;
        server.newestUrl = "http://api.platform.example/game-2.apk";
        sdk.onCheckUpdate(game, answers);
        assertEquals(true, answers.await(2));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.newestUrl, open.getDataString());
    }

    @Test
    public void userAgeIsAskedOnlyAfterLogin() throws Exception {
        ExampleGame.GameActivity game = start();
        // No age request goes out before login; the index 3 used below also shows that this early
        // call added no answer.
        sdk.getUserAge(game, answers);
        flush(game);
        assertEquals(0, server.received("/api/user_info_jsonp.php").size());
        String userName = login(game);
        server.ages.put(userName, 18);
        sdk.getUserAge(game, answers);
        assertEquals("18 adult", answers.await(3));
        // The name and the age go over TLS only.
        System.clearProperty("http.proxyHost");
        // An age of 17 is answered as a minor.
        server.ages.put(userName, 17);
        sdk.getUserAge(game, answers);
        assertEquals("17 minor", answers.await(4));
    }

    @Test
    public void serverTypeIsTrueOnlyForOne() throws Exception {
        ExampleGame.GameActivity game = start();
        // A server type of 1 for game 1001 gives true, and 2 gives false.
        server.serverTypes.put("1001", 1);
        sdk.onGetServerType(game, answers);
        assertEquals(true, answers.await(1));
        server.serverTypes.put("1001", 2);
        sdk.onGetServerType(game, answers);
        assertEquals(false, answers.await(2));
    }

    @Test
    public void platformIdIsKeptAtLoginAndClearedByDestroy() throws Exception {
        ExampleGame.GameActivity game = start();
        login(game);
        // Login stores the channel name as the platform id, and destroySDK clears it to "".
        assertEquals("xiaomi", sdk.getPlatformId(game));
        sdk.destroySDK(game);
        assertEquals("", sdk.getPlatformId(game));
    }

    @Test
    public void newLoginAndNewOrderSendTheChannelId() throws Exception {
        ExampleGame.GameActivity game = start();
        Map<String, String> account = new HashMap<String, String>();
        account.put("uid", "7");
        account.put("session", "s-7");
        // A new-channel login with uid 7 answers a user name made of the channel name, an
        // underscore and the uid.
        sdk.onGotNewUserInfo(game, "xiaomi", "mi01", account, answers);
        assertEquals("xiaomi_7", ((CSMasterGotUserInfo) answers.await(1)).getUserName());
        // The new order answers a pay info that carries the amount and ext from the
        // CSMasterCpPayInfo.
        sdk.onGotNewOrderInfo(game, "xiaomi", "mi01", new CSMasterCpPayInfo("月卡", "30", "e"), new HashMap<String, Object>(), answers);
        CSMasterGotPayInfo order = (CSMasterGotPayInfo) answers.await(2);
        assertEquals("30", order.getAmount());
        assertEquals("e", order.getExt());
        // Both requests carry the channel id mi01, and the order also carries the user name from
        // the new login.
        assertEquals("mi01", server.received("/api/new_login.php").get(0).get("channel_id"));
        Map<String, String> ordered = server.received("/api/new_order.php").get(0);
        assertEquals("mi01", ordered.get("channel_id"));
        assertEquals("xiaomi_7", ordered.get("user_name"));
    }
}
