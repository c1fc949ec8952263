package com.tencent.imsdk;

/*
 * Stand-in for the Tencent IM SDK's message: its id, given when it is created, its elements, push
 * settings and, once sent, what the sending stamped on it.
 */

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class TIMMessage {

    private static final Random RANDOM = new Random();

    private final List<TIMElem> elements = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private TIMConversation conversation;
    private final String msgId = UUID.randomUUID().toString();
    private String sender;
    private long seq;
    private long rand;
    private long timestamp;

    /**
     * Accepts any element and always returns 0, where the SDK can return a nonzero code to refuse
     * one.
     */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    void sent(TIMConversation conversation, String sender, long seq) {
        this.conversation = conversation;
        this.sender = sender;
        this.seq = seq;
        rand = RANDOM.nextInt() & 0xffffffffL;
        timestamp = System.currentTimeMillis() / 1000;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Null until the message is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public void getSenderProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        if (sender == null) {
            TIMManager.post(() -> callBack.onError(TIMManager.ERR_INVALID_PARAMETERS, "no sender"));
            return;
        }
        TIMFriendshipManager.getInstance().getUsersProfile(java.util.Collections.singletonList(sender), false,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        callBack.onSuccess(profiles.get(0));
                    }
                });
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public long getRand() {
        return rand;
    }

    public long getSeq() {
        return seq;
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }
}
