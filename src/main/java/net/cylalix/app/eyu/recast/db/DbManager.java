/*
 * Holds one greenDAO session on the database "eyu.db", created on first request. It is rebuilt if
 * a different application context asks for it.
 */
package net.cylalix.app.eyu.recast.db;

import android.content.Context;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.greendao.DaoMaster;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;

/**
 * The app's greenDAO session on its database, opened on first use by each application.
 */
public class DbManager {

    private static final String DB_NAME = "eyu.db";
    private static Context context;
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession(Context context) {
        Context app = context.getApplicationContext();
        // A new application context, as in a new process, rebuilds the session instead of reusing
        // one tied to the old context.
        if (daoSession == null || app != DbManager.context) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version goes
            // up.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            DbManager.context = app;
        }
        return daoSession;
    }

    public static DaoSession getDaoSession() {
        // Needs EyuApplication.I to be set, which happens in the application's onCreate.
        return getDaoSession(EyuApplication.I);
    }
}
