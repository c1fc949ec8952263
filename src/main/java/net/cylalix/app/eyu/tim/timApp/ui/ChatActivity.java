/*
 * Shows and sends the text messages of one conversation. On creation it loads the stored rows for
 * this identifier and chat kind, then appends each TIM message that MessageEvent reports for the
 * same peer and kind. It stops listening in onDestroy. The title comes from the peer's name, or
 * for groups from the caches that GroupUtils.loadGroups fills. For C2C chats, sending first asks
 * whether the peer has turned messages off and passes the opposite to MessageSenderUtils as the
 * offline-push flag.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ChatMessageDao;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.ChatMessage;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.utils.ChatMessageUtil;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.DiscussRelativeInterfaceUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.MessageSenderUtils;
import net.cylalix.app.eyu.utils.ToastUtil;

import okhttp3.ResponseBody;

/**
 * The chat screen of one conversation. Extras: "identifier" (the peer's IM identifier for C2C, the
 * group id for a group) and "isC2C". Lists the stored messages, sends typed text and adds each
 * message sent in this conversation.
 */
public class ChatActivity extends BaseAppCompatActivity implements Observer {

    /** Whether the group tip may still be added. */
    boolean init = true;
    /**
     * Holds both the stored history and live arrivals, and is shared with ChatAdapter; every
     * change must be followed by notifyDataSetChanged.
     */
    final List<Message> messageList = new ArrayList<>();
    BaseAdapter adapter;
    ListView listView;
    private String identifier;
    private boolean isC2C;
    private TextView title;
    private EditText input;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // With no isC2C extra the chat is treated as C2C.
        identifier = getIntent().getStringExtra("identifier");
        isC2C = getIntent().getBooleanExtra("isC2C", true);
        title = findViewById(R.id.chat_title);
        input = findViewById(R.id.chat_input);
        listView = findViewById(R.id.chat_list);
        adapter = new ChatAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(v -> send());

        // IM signs in with the identifier the login handed out.
        TIMManager.getInstance().login(EyuPreference.I().getString("identifier", ""), "", null);
        // Registering with the singleton ties this activity to it until onDestroy removes it.
        MessageEvent.getInstance().addObserver(this);
        // Sorting by ascending id gives the oldest rows first, because ids grow with each insert.
        List<ChatMessage> rows = DbManager.getDaoSession(this).getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.Identifier.eq(identifier), ChatMessageDao.Properties.C2C.eq(isC2C))
                .orderAsc(ChatMessageDao.Properties.Id).list();
        for (ChatMessage row : rows) {
            // Each rebuilt message carries only the row's text; the state, time and sender are not
            // carried over.
            messageList.add(MessageFactory.getMessage(ChatMessageUtil.buildTIMMessage(row)));
        }
        adapter.notifyDataSetChanged();

        // Each branch sets the title later, from a callback, so the title starts out empty.
        if (isC2C) {
            ChatUtils.getUserNameFromTIMById(identifier, name -> title.setText(name));
        } else {
            if (GroupUtils.isDiscussion(identifier)) {
                // Discussions are always refetched, because the ClassMessageBean lookup reads only
                // the cache and never fetches. A failed fetch or an unknown id leaves the title
                // empty.
                GroupUtils.loadGroups(ok -> {
                    ClassMessageBean bean = ClassMessageBean.getClassMessageBeanById(identifier);
                    title.setText(bean == null ? "" : bean.subject);
                });
            } else {
                // The lookup answers from the cache at once, or fetches the groups first when this
                // id is missing.
                CommonGroupBean.getGroupBeanById(identifier, bean -> title.setText(bean == null ? "" : bean.getGroupName()));
            }
            // The tip-state request runs on the io scheduler and is answered on the main thread by
            // InitTipSubscriber. bindUntilEvent drops it when the activity is destroyed.
            HttpApi.Instanse().getTimService(HttpActions.EDU_MESSAGER)
                    .getGroupTipState(identifier, EyuApplication.I.getJyUser().getPersonid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new InitTipSubscriber(this));
        }
    }

    /**
     * Group messages are pushed offline; C2C ones unless the peer turned messages from us off.
     */
    private void send() {
        // Input made only of spaces trims to empty and sends nothing.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared before the send, which may wait on a network answer, so the text
        // cannot be sent twice.
        input.setText("");
        final ChatMessage message = new ChatMessage();
        message.setIdentifier(identifier);
        message.setC2C(isC2C);
        message.setText(text);
        if (isC2C) {
            // The disturb answer is inverted. A peer who turned messages off gets disturb true, so
            // the message goes out without offline push; an unknown answer counts as false, so
            // push stays on.
            DiscussRelativeInterfaceUtils.getInstance().getOtherSideToSelfDisturb(identifier, disturb -> send(message, !disturb));
        } else {
            send(message, true);
        }
    }

    private void send(ChatMessage message, boolean needOfflinePush) {
        MessageSenderUtils.getInstance().sendMessage(message, needOfflinePush, new MessageSenderUtils.SendMessageCallBack() {
            @Override
            public void onSuccess(TIMMessage msg) {
                // shown through MessageEvent
            }

            @Override
            public void onFail(int errid, String errstring) {
                // On failure the text is already cleared from the input, and only a toast reports
                // the failure.
                ToastUtil.showToast(getString(R.string.chat_send_fail));
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes every MessageEvent payload is a TIMMessage.
        TIMConversation conversation = ((TIMMessage) data).getConversation();
        // Both the peer and the kind must match. For example, with identifier "abc" and isC2C
        // true, a group message from peer "abc" is dropped because its type is not C2C.
        if (identifier.equals(conversation.getPeer()) && isC2C == (conversation.getType() == TIMConversationType.C2C)) {
            messageList.add(MessageFactory.getMessage((TIMMessage) data));
            adapter.notifyDataSetChanged();
            // Scrolls to the newest row.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer stops the singleton from holding this activity and from calling
        // update after it is destroyed.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Message getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every getItemViewType result to lie in 0..1, so viewType must stay 0
            // or 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).viewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is. All three properties below are reset on each call,
            // so no state from an earlier row remains.
            TextView view = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_chat_message, parent, false));
            Message message = getItem(position);
            boolean tip = message.viewType == 1;
            view.setText(message.getSummary());
            view.setGravity(tip ? Gravity.CENTER : Gravity.START);
            view.setTextColor(getResources().getColor(tip ? R.color.text_light : R.color.text_dark));
            return view;
        }
    }
}
