/*
 * Gives tests a way to wait for asynchronous app work and a way to set up a logged-in user.
 * waitFor is the base, and waitForNextActivity and the tests' await helpers poll through it.
 */
package net.cylalix.app.eyu;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work on background threads, running the main looper meanwhile.
 */
public class TestUtil {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first in each round delivers callbacks posted to the main thread, which the
            // condition usually depends on.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short sleep lets background threads make progress between checks.
            Thread.sleep(20);
        }
    }

    public static Intent waitForNextActivity(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // Assigning inside the condition keeps the intent that made it true;
        // getNextStartedActivity removes it from the queue, so a second call would miss it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the backend (reloading its seed data), logs the seed account in there and saves the
     * user as LoginNewActivity does.
     */
    public static void login(String account) throws Exception {
        Backend.start();
        // A synchronous POST with password 123456; a failed call throws and fails the test.
        String result = new OkHttpClient().newCall(new Request.Builder().url(HttpActions.LOGIN).post(new FormBody.Builder()
                .add("username", account).add("password", "123456").build()).build()).execute().body().string();
        // The reply is parsed without its own save and stored under "eyu.user", and its identifier
        // is kept in preferences.
        EyuApplication.I.saveObject(JyUser.parseJSONNotSave(result), "eyu.user");
        EyuPreference.I().setAccount(account);
        EyuPreference.I().putString("identifier", new JSONObject(result).optString("identifier"));
    }
}
