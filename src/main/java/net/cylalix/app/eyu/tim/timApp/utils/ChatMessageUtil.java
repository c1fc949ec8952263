/*
 * Turns a stored ChatMessage into a TIM message, so that saved history can be shown by the same
 * Message rows as live messages.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import net.cylalix.app.eyu.tim.timApp.model.ChatMessage;

public class ChatMessageUtil {

    /**
     * The TIM message carrying the stored message's text.
     */
    public static TIMMessage buildTIMMessage(ChatMessage message) {
        // The result has only the text element, with no conversation, sender or time.
        TIMMessage timMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(message.getText());
        timMessage.addElement(elem);
        return timMessage;
    }
}
