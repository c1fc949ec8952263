/*
 * Wraps the private "sp" SharedPreferences file in a singleton. Each call looks the file up again
 * through EyuApplication.I, so the application must be set up before any use.
 */
package net.cylalix.app.eyu.recast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.cylalix.app.eyu.EyuApplication;

/**
 * Small values kept in the app's "sp" preferences file.
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils Instance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return EyuApplication.I.getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background. A read right after it sees the new value in
        // memory, but the file on disk may lag behind.
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
