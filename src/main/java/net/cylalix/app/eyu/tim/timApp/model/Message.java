package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * A row of the chat list, shown by its summary. viewType 0: a message, 1: the group tip.
 */
public class Message {

    public int viewType;
    protected final TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    /**
     * The message's text elements, joined.
     */
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                builder.append(((TIMTextElem) elem).getText());
            }
        }
        return builder.toString();
    }
}
