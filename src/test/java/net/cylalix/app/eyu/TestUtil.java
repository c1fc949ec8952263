package net.cylalix.app.eyu;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.Callable;

import backend.Backend;
import net.cylalix.app.eyu.entity.JyUser;

import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work on background threads, running the main looper meanwhile.
 */
public class TestUtil {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static Intent waitForNextActivity(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Saves the seed user with that account as logged in, as LoginNewActivity.onLogin does. */
    public static void login(String account) throws Exception {
        Backend backend = Backend.start();
        EyuApplication.I.saveObject(JyUser.parseJSONNotSave(backend.userAnswer(backend.userByAccount(account)).toString()), "eyu.user");
        EyuPreference.I().setAccount(account);
    }
}
