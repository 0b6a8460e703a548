/*
 * Reads sdk.properties from the app's assets, opening and parsing the file anew on every call with
 * no caching. loadConfig checks that required keys exist, while the getters return a single value,
 * or null when the file is missing or lacks the key.
 */
package com.yd.master.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yd.master.entity.CSMasterSDKConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the game's assets/sdk.properties.
 */
public class ConfigUtil {
    private static final String CONFIG_FILE = "sdk.properties";

    private static Properties readConfig(Context context) throws IOException {
        Properties properties = new Properties();
        // Throws IOException if the asset is missing; the finally closes the stream even when
        // parsing fails.
        InputStream in = context.getAssets().open(CONFIG_FILE);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    private static String getValue(Context context, String key) {
        try {
            return readConfig(context).getProperty(key);
        } catch (IOException e) {
            LogUtil.e("缺少" + CONFIG_FILE + "文件");
            return null;
        }
    }

    /** Error code 0 when the file is there and holds every key. */
    public static CSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
        Properties properties;
        try {
            properties = readConfig(context);
        } catch (IOException e) {
            return new CSMasterSDKConfigInfo(CSMasterSDKConfigInfo.ERROR_NO_FILE);
        }
        for (String key : keys) {
            // Keys are checked in order, and only the first missing one is logged. containsKey
            // tests only presence, so a key with an empty value passes.
            if (!properties.containsKey(key)) {
                LogUtil.e(CONFIG_FILE + "缺少" + key);
                return new CSMasterSDKConfigInfo(CSMasterSDKConfigInfo.ERROR_MISSING_KEY);
            }
        }
        return new CSMasterSDKConfigInfo(0);
    }

    public static String getAppgameAppId(Context context) {
        return getValue(context, "game_id");
    }

    public static String getSwitchTip(Context context) {
        return getValue(context, "switch_tip");
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 if the package cannot be found.
            return 0;
        }
    }
}
