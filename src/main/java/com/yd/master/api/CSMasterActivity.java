package com.yd.master.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity a game starts with. It sets no content, so a subclass may still request window
 * features in its onCreate.
 */
public abstract class CSMasterActivity extends Activity {

    /** Runs in onCreate before the splash shows: the game's place to call initApplication. */
    public abstract void onSplashBefore(Activity activity, Bundle savedInstanceState);

    /** Runs once the splash and the privacy dialog are done. */
    public abstract void onSplashFinish();
}
