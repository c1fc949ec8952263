package com.tencent.imsdk.ext.message;

/*
 * Stand-in for the Tencent IM SDK's message extension: initStorage opens the local store of a
 * user before login; the stand-in has no local store, so it only checks the identifier.
 */

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;

public class TIMManagerExt {

    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    public void initStorage(final String identifier, final TIMCallBack callBack) {
        final boolean ok = identifier != null && !identifier.isEmpty();
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(6017, "identifier is empty");
                }
            });
        }
    }
}
