/*
 * Reads and writes single values in one private preferences file. The typed setter or getter is
 * picked from the runtime type of the value or the default.
 */
package com.yd.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file. A value is read as the type of its default.
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "csmaster_preference";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Boolean, Integer and Long values get typed entries; any other value must be a String or
        // null for the cast below to pass.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // read right afterwards already sees the new value.
        editor.apply();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = preferences(context);
        // The default picks the getter: "oaid" with default "" is read as a String, and with
        // default false as a Boolean; a stored value of another type makes the getter throw.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        // A String default, or a null one, falls through to getString.
        return preferences.getString(key, (String) defaultValue);
    }
}
