package com.tencent.imsdk;

/*
 * Stand-in for the Tencent IM SDK's conversation: sending stamps the message as the server would
 * (id, sequence, random, time, sender) and needs a logged-in user.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private long seq;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /** C2C: the other user's identifier; Group: the group id. */
    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final String sender = TIMManager.getInstance().getLoginUser();
        final long seq;
        synchronized (this) {
            seq = sender == null ? 0 : ++this.seq;
        }
        TIMManager.post(() -> {
            if (sender == null) {
                callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            } else {
                msg.sent(this, sender, seq);
                callBack.onSuccess(msg);
            }
        });
    }
}
