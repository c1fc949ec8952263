package net.cylalix.app.eyu.launch;

import android.content.Context;

/**
 * A job the application runs once at start, with the application as its context.
 */
public abstract class MainTask implements Runnable {
    public Context context;
}
