/*
 * Plays one game session end to end under Robolectric. GameActivity connects the SDK to the splash
 * activity's hooks, startGame drives the splash and the privacy dialog, and play calls each SDK
 * entry point in turn. Asynchronous answers land in Answers and are waited for with await, which
 * keeps running the main looper so that posted callbacks run on the test thread. The order
 * matters: login must answer before the server is given the user's age, because the age is keyed
 * by the user name that login returns.
 */
package com.yd.lib.csmaster.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterConfig;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import platform.PlatformServer;

/**
 * The start: a game's part, run under Robolectric against the platform-server stand-in and the
 * Xiaomi stand-in. Run it with mvn -B test -Dtest=ExampleGame; it prints each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's first activity: the SDK's splash, then the game. */
    public static class GameActivity extends YdMasterSplashActivity {
        @Override
        public void onSplashBefore(Activity activity, Bundle savedInstanceState) {
            // Runs before the splash, so the SDK is set up before the privacy dialog and the game
            // activity.
            YdMasterSDK.getInstance().initApplication(getApplicationContext(), new CSMasterConfig(true));
        }

        @Override
        public void onSplashFinish() {
            // Called only after the splash and the privacy step; the splash test checks that the
            // SDK holds this activity afterwards.
            YdMasterSDK.getInstance().initGameActivity(this);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Forwarded after super so the SDK sees every permission answer; the permission test
            // drives its answers through this method.
            YdMasterSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Runs the main looper until the list holds count items, for at most 10 s. */
    static void await(List<?> list, int count) throws InterruptedException {
        // 1000 rounds of idle plus a 10 ms sleep cap the wait at about 10 s; the loop ends early
        // once count items have arrived.
        for (int i = 0; i < 1000 && list.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything the last answer posted before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the splash for its 2 s and answers the privacy dialog, if it asks. */
    static GameActivity startGame(int privacyButton) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Advancing the looper clock by 2 s reaches the moment the privacy dialog appears; the
        // splash test finds no dialog at 1.9 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No dialog, or a closed one, means agreement was stored earlier, so nothing is clicked.
        if (privacy != null && privacy.isShowing()) {
            privacy.getButton(privacyButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game;
    }

    @Test
    public void play() throws Exception {
        PlatformServer server = new PlatformServer().useAsProxy();
        server.newestVersion = 2;
        server.newestUrl = "http://api.platform.example/download/game-2.apk";
        server.serverTypes.put("1001", 1);
        YdMasterSDK sdk = YdMasterSDK.getInstance();
        GameActivity game = startGame(AlertDialog.BUTTON_POSITIVE);
        Answers answers = new Answers();

        sdk.login(game, answers);
        String userName = ((CSMasterGotUserInfo) answers.await(1)).getUserName();
        System.out.println("login: " + userName);
        // The age is keyed by the name login returned, so it can only be set at this point.
        server.ages.put(userName, 20);
        sdk.doPayBySDK(game, new CSMasterCpPayInfo("60钻石", "6", "role-1"), answers);
        System.out.println("pay: " + answers.await(2));
        // submitUserInfo takes no callback, so the age answer that follows is the third one.
        sdk.submitUserInfo(game, CSMasterGameAction.ENTER_SERVER,
                new CSMasterPlatformSubUserInfo("r1", "剑客", "10", "s1", "一区"));
        sdk.getUserAge(game, answers);
        System.out.println("user age: " + answers.await(3));
        sdk.onGetServerType(game, answers);
        System.out.println("server type 1: " + answers.await(4));
        sdk.onCheckUpdate(game, answers);
        System.out.println("update: " + answers.await(5));
        sdk.quit(game, answers);
        System.out.println("quit: " + answers.await(6));
        System.out.println("role received: " + server.received("/api/role.php"));
        System.out.println("enter data received: " + server.received("/api/enter.php"));
        server.stop();
    }
}
