package net.cylalix.app.eyu.utils;

import android.app.Activity;
import android.content.Context;

import net.cylalix.app.eyu.EyuApplication;

public class CommonUtils {

    /**
     * True when an activity of the given class is alive (created and not yet destroyed).
     */
    public static boolean isExistActivity(Context context, Class<? extends Activity> cls) {
        for (Activity activity : EyuApplication.I.activities) {
            if (cls.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
