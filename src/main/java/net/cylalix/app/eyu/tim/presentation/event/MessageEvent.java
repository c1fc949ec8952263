/*
 * Broadcasts each incoming TIM message through one process-wide Observable, calling every
 * registered Observer on the caller's thread.
 */
package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMMessage;

import java.util.Observable;

/**
 * Tells its observers of each new message.
 */
public class MessageEvent extends Observable {

    private static final MessageEvent INSTANCE = new MessageEvent();

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    public void onNewMessage(TIMMessage message) {
        // Observable skips notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers(message);
    }
}
