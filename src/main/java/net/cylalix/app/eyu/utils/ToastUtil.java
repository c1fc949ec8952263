/*
 * Shows a short toast through the application context, from any screen.
 */
package net.cylalix.app.eyu.utils;

import android.widget.Toast;

import net.cylalix.app.eyu.EyuApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(EyuApplication.I, msg, Toast.LENGTH_SHORT).show();
    }
}
