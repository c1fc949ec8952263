package net.cylalix.app.eyu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.launch.MainTask;
import net.cylalix.app.eyu.launch.task.InitXgPushTask;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.utils.productFlavorsStringAction;

/**
 * The application: keeps the logged-in user, the in-memory user cache and the push token, and
 * runs the launch tasks at start.
 */
public class EyuApplication extends Application {

    /**
     * The running application instance; it stays null until onCreate sets it.
     */
    public static EyuApplication I;
    /**
     * Shared across threads; ConcurrentHashMap throws on null keys or values.
     */
    public static Map<String, JyUser> userMap = new ConcurrentHashMap<>();
    public static String token;
    /**
     * The activities created and not yet destroyed, oldest first.
     */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the tasks run, so tasks that reach for EyuApplication.I find it.
        I = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        productFlavorsStringAction.init();
        // Each task runs synchronously here, inside onCreate, so a slow task delays the first
        // screen.
        for (MainTask task : getLaunchTasks()) {
            // The context must be set before run(), since MainTask offers no other way to get it.
            task.context = this;
            task.run();
        }
    }

    private List<MainTask> getLaunchTasks() {
        List<MainTask> tasks = new ArrayList<>();
        tasks.add(new InitXgPushTask());
        return tasks;
    }

    /**
     * The logged-in user saved at login, or null when nobody is logged in.
     */
    public JyUser getJyUser() {
        // The cast expects the file "eyu.user" to hold a JyUser. The value comes from disk on
        // every call, so callers get a fresh copy each time and not a shared object.
        return (JyUser) readObject("eyu.user");
    }

    /**
     * Replaces any earlier file of that name. It returns false on any failure, such as a
     * non-serializable field, and logs it without throwing.
     */
    public boolean saveObject(Serializable object, String file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFilesDir(), file)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Log.e("saveObject " + file + ": " + e);
            return false;
        }
    }

    /**
     * Returns null both when the file is missing and when it cannot be read, for example a class
     * that no longer matches. Callers cannot tell the two cases apart.
     */
    public Serializable readObject(String file) {
        File f = new File(getFilesDir(), file);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            Log.e("readObject " + file + ": " + e);
            return null;
        }
    }
}
