// Stand-in for the XG push SDK (com.tencent.android.tpush): registration hands back this device's
// token, made on the first registration and kept in the app's preferences; answers on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "xg_push";
    private static final String KEY_TOKEN = "token";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        boolean kept = token != null;
        if (!kept) {
            token = UUID.randomUUID().toString().replace("-", "");
            kept = prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        final String answer = token;
        final boolean ok = kept;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(answer, 0);
                } else {
                    callback.onFail(null, -1, "token not kept");
                }
            }
        });
    }
}
