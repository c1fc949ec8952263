/*
 * Supplies the fixed label for a group's tip row. The label ignores the message's own elements.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMMessage;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;

/**
 * The group's tip row.
 */
public class GroupTipMessage extends Message {

    /**
     * viewType stays at 0 here. ChatAdapter centers a row only when its viewType is set to 1.
     */
    public GroupTipMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return EyuApplication.I.getString(R.string.chat_group_tip);
    }
}
