package com.tencent.imsdk;

/*
 * Stand-in for the Tencent IM cloud SDK (com.tencent.imsdk): an in-process IM that keeps the
 * logged-in identifier and its conversations. Answers come on the main thread, like the SDK's.
 */

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TIMManager {

    /** The SDK's codes: not logged in, invalid parameters. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * Logs in as identifier; the stand-in has no server to check userSig against.
     */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        synchronized (this) {
            if (identifier != null && !identifier.isEmpty()) {
                loginUser = identifier;
            }
        }
        post(() -> {
            if (callBack == null) {
                return;
            }
            if (identifier == null || identifier.isEmpty()) {
                callBack.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
            } else {
                callBack.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        synchronized (this) {
            loginUser = null;
        }
        post(() -> {
            if (callBack != null) {
                callBack.onSuccess();
            }
        });
    }

    /**
     * The identifier logged in, or null.
     */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * The conversation with a user (C2C) or in a group; the same one for the same peer.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
