/*
 * Focuses a view at once, then asks the input method manager to show the keyboard for it after a
 * delay.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

    /**
     * Focuses the view and opens the soft keyboard for it after the delay.
     */
    public static void showInputMethod(final Context context, final View view, int delayMs) {
        view.requestFocus();
        // postDelayed runs the request on the view's UI thread after delayMs milliseconds.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMs);
    }
}
