package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMMessage;

public class MessageFactory {

    /**
     * The chat row that shows a TIM message.
     */
    public static Message getMessage(TIMMessage message) {
        return new Message(message);
    }
}
