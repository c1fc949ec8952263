// Stand-in for the XG push SDK (com.tencent.android.tpush): keeps the settings the app gives.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Only stores each value in a static field and ignores the Context, whereas the XG SDK acts on
 * them, e.g. enableDebug turns on its logging.
 */
public class XGPushConfig {
    static boolean debug;
    static boolean huaweiDebug;
    static boolean otherPush;
    static String miPushAppId;
    static String miPushAppKey;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setHuaweiDebug(boolean enable) {
        huaweiDebug = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }
}
