/*
 * Sends the app's log lines to android.util.Log under the one tag "eyu", at debug, info and error
 * level.
 */
package net.cylalix.app.eyu.log;

/**
 * The app's log, under one tag.
 */
public class Log {
    private static final String TAG = "eyu";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
