/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package com.yd.lib.csmaster.sdk;

import android.app.Application;

public class YdMasterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void initConfig() {
    }
}
