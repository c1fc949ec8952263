/*
 * Keeps the app's settings in the private SharedPreferences file "eyu" through a lazily created
 * singleton. It also offers typed shortcuts for the account and password.
 */
package net.cylalix.app.eyu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class EyuPreference {

    private static EyuPreference instance;
    private final SharedPreferences sp;

    private EyuPreference(Context context) {
        sp = context.getSharedPreferences("eyu", Context.MODE_PRIVATE);
    }

    /**
     * Built from EyuApplication.I, so calling it before the application's onCreate would pass a
     * null context. synchronized makes concurrent first calls create only one instance.
     */
    public static synchronized EyuPreference I() {
        if (instance == null) {
            instance = new EyuPreference(EyuApplication.I);
        }
        return instance;
    }

    public String getAccount() {
        // Returns "" rather than null when no account is saved.
        return sp.getString("account", "");
    }

    public void setAccount(String account) {
        putString("account", account);
    }

    public String getPwd() {
        return sp.getString("pwd", "");
    }

    public void setPwd(String pwd) {
        putString("pwd", pwd);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes in the background, so the value is not yet on disk when this returns.
        sp.edit().putString(key, value).apply();
    }
}
