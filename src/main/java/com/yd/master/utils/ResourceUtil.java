/*
 * Looks up a style's resource id by name in the app's own package; getIdentifier gives 0 when the
 * name is absent.
 */
package com.yd.master.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
