/*
 * Sends instant messages through the Tencent IM SDK from a single shared instance. A ChatMessage
 * is first built into a TIMMessage, saved to the local database and routed to a C2C or group
 * conversation. Every send path ends in the private sendMessage, which attaches offline-push
 * settings before handing the message to the SDK: a title, the text with emoji tags replaced, and
 * a JSON payload naming the chat. When the SDK answers, a given ChatMessage gets its state and SDK
 * ids updated, and the caller's SendMessageCallBack hears of success or failure.
 */
package net.cylalix.app.eyu.utils;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.ChatMessage;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.utils.ChatMessageUtil;
import net.cylalix.app.eyu.tim.timApp.utils.DiscussRelativeInterfaceUtils;
import net.cylalix.app.eyu.tim.timApp.utils.EmoticonUtil;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageSenderUtils {

    private MessageSenderUtils() {

    }
    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * then and only once.
     */
    private static class Holder {
        private static final MessageSenderUtils INSTANCE = new MessageSenderUtils();
    }
    public static MessageSenderUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 发送消息
     *
     * @param message
     * @param needOfflinePush 是否需要离线推送
     * @param callBack
     */
    public void sendMessage(final ChatMessage message, boolean needOfflinePush, final SendMessageCallBack callBack) {
        // A null message or an empty identifier returns without calling the callback.
        if (message == null || EmptyUtils.isEmpty(message.getIdentifier())) {
            return;
        }
        TIMMessage tim = ChatMessageUtil.buildTIMMessage(message);
        // The SDK id is copied before the row is saved, so the stored message already carries it.
        message.setMsgId(tim.getMsgId());
        DbManager.getDaoSession(EyuApplication.I).getChatMessageDao().insertOrReplace(message);
        // getC2C picks the conversation type; the identifier is the peer id for C2C and the group
        // id otherwise.
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                message.getC2C()?TIMConversationType.C2C:TIMConversationType.Group,
                message.getIdentifier());
        sendMessage(conversation,tim,message,needOfflinePush,callBack);
    }

    /**
     * @param conversation
     * @param timMessage
     * @param needOfflinePush
     * @param callBack
     */
    public void sendMessage(final TIMConversation conversation, TIMMessage timMessage, boolean needOfflinePush, final SendMessageCallBack callBack) {
        // No ChatMessage is passed, so the send result is not written to any local record.
        sendMessage(conversation,timMessage,null,needOfflinePush,callBack);
    }

    /**
     * 翻译当前消息体的内容,去除其中的emoji表情
     * @param msg
     * @return
     */
    private String translateMsg(TIMMessage msg) {
        Message message = MessageFactory.getMessage(msg);
        // The SDK message's summary text is used, with emoji tags turned into their emoticon text.
        return replaceEmoji(message.getSummary());
    }

    /**
     * 替换emoji表情
     * @param msg
     * @return
     */
    private String replaceEmoji(String msg) {
        // Null or empty text yields an empty string, so callers get "" rather than null.
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        // Matches tags such as "[emoji_3]". The number is 1-based, so "[emoji_3]" becomes
        // emoticonDataS[2]. A number too large for an int or outside the table is skipped and the
        // tag is left as is.
        Pattern pattern = Pattern.compile("\\[emoji_(\\d+)\\]");
        Matcher matcher = pattern.matcher(msg);

        List<String> srcList = new ArrayList<>();
        List<Integer> matchList = new ArrayList<>();
        while (matcher.find()) {
            try {
                String tmp = msg.substring(matcher.start(), matcher.end());
                String tag = tmp.replace("[", "").replace("]", "");
                // Splitting "emoji_3" on "_" yields the digits at index 1; the regex already
                // ensures they are digits, so only int overflow reaches the catch.
                String index = tag.split("_")[1];
                srcList.add(tmp);
                matchList.add(Integer.parseInt(index)-1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        for (int i=0; i<matchList.size(); i++) {
            Integer emoticonIndex = matchList.get(i);
            if (emoticonIndex < 0 || emoticonIndex >= EmoticonUtil.emoticonDataS.length) {
                continue;
            }
            String text = EmoticonUtil.emoticonDataS[emoticonIndex];
            // String.replace swaps every occurrence, so a tag repeated in the text is fully
            // replaced on its first pass, and later passes for the same tag find nothing.
            msg = msg.replace(srcList.get(i), text);
        }

        return msg;
    }

    private void sendMessage(final TIMConversation cv, TIMMessage timMsg, final ChatMessage message, boolean needOfflinePush, final SendMessageCallBack callBack) {
        final JyUser user = EyuApplication.I.getJyUser();
        // A logged-in user and a conversation, either passed in or taken from the message, are
        // required; otherwise the callback gets code -999.
        if (user == null || (cv == null && (timMsg == null || timMsg.getConversation() == null))) {
            if (callBack != null) {
                callBack.onFail(-999,"参数错误");
            }
            return;
        }
        // A conversation passed in takes precedence over the message's own.
        final TIMConversation conversation = cv != null ? cv : timMsg.getConversation();
        // conversation.getPeer() : 单聊代表对方id,群聊代表当前群id
        final String id = conversation.getPeer();
        // An empty peer id ends the send without calling the callback.
        if (user == null  || EmptyUtils.isEmpty(id)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The push payload names the chat to open. For C2C it holds type 1 with the sender's
            // platform code joined to its person id; for groups it holds type 2 with the group id,
            // e.g. {"TIM":{"type":2,"id":<group id>}}.
            if (conversation.getType() == TIMConversationType.C2C) {
                JSONObject jsonTIM = new JSONObject();
                jsonTIM.put("type", 1);
                jsonTIM.put("id", user.getLoginPlatformCode() + user.getPersonid());
                jsonObject.put("TIM", jsonTIM);
            } else {
                JSONObject jsonTIM = new JSONObject();
                jsonTIM.put("type", 2);
                jsonTIM.put("id",id);
                jsonObject.put("TIM", jsonTIM);
            }

            String name = user.getName();
            String title = "";
            String desc;
            // Group titles come from the ordinary-group or discussion record; a group of neither
            // kind, or one with no record, fails with -999 and is not sent.
            if (conversation.getType() == TIMConversationType.Group) {
                if (GroupUtils.isOrdinaryGroup(id)) {
                    CommonGroupBean groupBean = CommonGroupBean.getGroupBeanById(id,null);
                    if (groupBean == null) {
                        if (callBack != null) {
                            callBack.onFail(-999,"参数错误");
                        }
                        return;
                    }
                    title = groupBean.getGroupName();

                } else if (GroupUtils.isDiscussion(id)) {
                    ClassMessageBean messageBean = ClassMessageBean.getClassMessageBeanById(id);
                    if (messageBean == null) {
                        if (callBack != null) {
                            callBack.onFail(-999,"参数错误");
                        }
                        return;
                    }
                    title = messageBean.subject;
                } else {
                    if (callBack != null) {
                        callBack.onFail(-999,"参数错误");
                    }
                    return;
                }
                // Group pushes prefix the sender's name, e.g. "name:hello".
                desc = name + ":" +  translateMsg(timMsg);
            } else {
                desc = translateMsg(timMsg);
            }
            // C2C pushes are titled with the sender's own name, and group pushes with the group
            // title found above.
            title = conversation.getType() == TIMConversationType.C2C ? name : title;
            // The description is cut to 35 characters; a 50-character text keeps its first 35.
            if (!EmptyUtils.isEmpty(desc) && desc.length() > 35) {
                desc = desc.substring(0, 35);
            }
            // needOfflinePush only switches the push on or off; the descriptive fields are set
            // either way.
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings()
                    .setDescr(desc)
                    .setExt(jsonObject.toString().getBytes())
                    .setEnabled(needOfflinePush);
            TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings()
                    .setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal)
                    .setTitle(title);
            settings.setAndroidSettings(androidSettings);
            timMsg.setOfflinePushSettings(settings);
        } catch (Exception e) {
            // A failure here is only logged; the message is still sent below, without push
            // settings if the failure came before they were attached.
            e.printStackTrace();
        }
        // 发送消息
        conversation.sendMessage(timMsg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int errid, String errstring) {
                // Error 6014 additionally posts "user_not_login" on the default EventBus; every
                // error still reaches the code below.
                if(errid==6014){
                    EventBus.getDefault().post("user_not_login");
                }
                if(message!=null){
                    // 13: send failed
                    message.setState(13);
                    message.setMsgId(timMsg.getMsgId());
                    // On failure the state is persisted, so the local record shows the failed
                    // send.
                    DbManager.getDaoSession(EyuApplication.I).getChatMessageDao().insertOrReplace(message);
                }
                if (callBack != null) {
                    callBack.onFail(errid,errstring);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // MessageEvent is told of the sent message so its listeners see it as a new
                // message.
                MessageEvent.getInstance().onNewMessage(timMessage);
                if(message!=null){
                    // On success the fields are set on the object only; no database write happens
                    // here.
                    message.setMsgId(timMessage.getMsgId());
                    // 12: sent
                    message.setState(12);
                    message.setSelf(timMessage.isSelf());
                    message.setRand(timMessage.getRand());
                    message.setSeq(timMessage.getSeq());
                    message.setTimestamp(timMessage.timestamp());
                }
                if (callBack != null) {
                    callBack.onSuccess(timMessage);
                }
            }
        });
    }

    public void sendMessage(final TIMConversation conversation, TIMMessage timMessage, final SendMessageCallBack callBack) {
        // Group messages always request offline push.
        if (conversation.getType() == TIMConversationType.Group) {
            sendMessage(conversation,timMessage,true,callBack);
        } else {
            // For C2C, getOtherSideToSelfDisturb is asked about the peer first; the send happens
            // in its callback, with push enabled only when it yields false.
            DiscussRelativeInterfaceUtils.getInstance().getOtherSideToSelfDisturb(conversation.getPeer(), aBoolean -> {
                sendMessage(conversation,timMessage,!aBoolean,callBack);
            });
        }
    }



    /**
     * Receives the SDK's sent message on success, or the error code and text on failure, or -999
     * with a fixed text for bad arguments.
     */
    public interface SendMessageCallBack {
        void onSuccess(TIMMessage msg);
        void onFail(int errid, String errstring);
    }
}
