/*
 * Saves and reads boolean flags in the private SharedPreferences file "mobclass", which is
 * separate from the app's other settings file.
 */
package com.whty.eschoolbag.mobclass.util;

import android.content.Context;

public class PreferencesUtil {
    private static final String NAME = "mobclass";

    public static void setBooleanData(Context context, String key, boolean value) {
        // apply() writes to disk in the background, and a read straight after it already sees the
        // new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
