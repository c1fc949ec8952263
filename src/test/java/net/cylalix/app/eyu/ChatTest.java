/*
 * Exercises the chat helpers against the local backend and the IM SDK. Each test starts the
 * backend, logs teacher1 in to the app and to IM as 3201001001, clears the in-memory user map and
 * resets the ChatUtils singleton. Most calls under test answer through a ChatUtils.CallBack, often
 * from another thread. await turns each answer into a plain return value by polling with
 * TestUtil.waitFor while the main looper runs. Lookups are checked across the caches they fill
 * (userMap, the ChatUser table and the ChatOtherUser table). Sending is checked through the
 * offline push settings attached to each message and through the stored message row.
 */
package net.cylalix.app.eyu;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tencent.imsdk.*;

import java.util.*;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import net.cylalix.app.eyu.adapter.MoreGridAdapter.Operates;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.*;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.*;
import net.cylalix.app.eyu.tim.timApp.model.*;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.*;
import net.cylalix.app.eyu.ui.contact_v7.memberManage.bean.UserInfo;
import net.cylalix.app.eyu.utils.*;

/** ChatUtils and MessageSenderUtils, through the IM and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ChatUtils chat;
    /**
     * The sender is one singleton shared by every test, while chat is fetched again in setUp after
     * reset.
     */
    private final MessageSenderUtils sender = MessageSenderUtils.getInstance();
    private ChatUserDao dao;
    private ChatOtherUserDao otherDao;

    /**
     * Collects every String posted on the default EventBus while it is registered; failures uses
     * it to see the not-logged-in notice.
     */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    /** The callback's answer, null included. */
    private static <T> T await(Consumer<ChatUtils.CallBack> call) throws Exception {
        // box[1] is a separate flag because the answer itself may be null; without it a null
        // answer could not be told from no answer yet. The array lets the lambda write, since
        // captured locals must be effectively final.
        Object[] box = {null, false};
        call.accept(t -> { box[0] = t; box[1] = true; });
        // waitFor also idles the main looper, so callbacks posted to the main thread are
        // delivered; it fails after ten seconds.
        TestUtil.waitFor(() -> (Boolean) box[1]);
        // Unchecked cast: the caller's target type decides T, so a wrong type only fails where the
        // value is used.
        return (T) box[0];
    }

    private static String name(Consumer<ChatUtils.CallBack> call) throws Exception {
        return ((JyUser) await(call)).getName();
    }

    /**
     * Builds the user-info JSON that the cache rows hold, with result code "000000" and only
     * personid and name filled in.
     */
    private static String info(String personid, String name) {
        return "{\"result\":\"000000\",\"userinfo\":{\"personid\":\"" + personid + "\",\"name\":\"" + name + "\"}}";
    }

    private static ChatMessage message(String identifier, String text) {
        ChatMessage message = new ChatMessage();
        message.setIdentifier(identifier);
        // The C2C flag comes from the app's own identifier check: as pureRules shows, "3201001001"
        // passes and "320100" does not.
        message.setC2C(ChatUtils.isC2CIdentifierValidate(identifier));
        message.setText(text);
        return message;
    }

    /** The sent message or the error code. */
    private static MessageSenderUtils.SendMessageCallBack to(ChatUtils.CallBack<Object> cb) {
        // Both outcomes reach the same callback, so await returns either the TIMMessage or the
        // Integer error code; failures compares the latter with -999 and 6014.
        return new MessageSenderUtils.SendMessageCallBack() {
            public void onSuccess(TIMMessage msg) {
                cb.doNext(msg);
            }

            public void onFail(int errid, String errstring) {
                cb.doNext(errid);
            }
        };
    }

    private Object send(ChatMessage message) throws Exception {
        return await(cb -> sender.sendMessage(message, true, to(cb)));
    }

    /** C2C without the push form. */
    private TIMMessageOfflinePushSettings push(String peer) throws Exception {
        // Sends an empty TIMMessage directly on a C2C conversation, skipping the ChatMessage path,
        // and returns the push settings the sender attached.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        return ((TIMMessage) await(cb -> sender.sendMessage(conversation, new TIMMessage(), to(cb)))).getOfflinePushSettings();
    }

    @Before
    public void setUp() throws Exception {
        // Login needs the backend running; TestUtil.login starts it again, which reloads the seed
        // data.
        Backend.start();
        TestUtil.login("teacher1");
        TIMManager.getInstance().login("3201001001", "", null);
        // userMap is static on EyuApplication, so without this clear it would keep users between
        // tests.
        EyuApplication.userMap.clear();
        chat = ChatUtils.getInstance();
        chat.reset();
        dao = DbManager.getDaoSession().getChatUserDao();
        otherDao = DbManager.getDaoSession().getChatOtherUserDao();
    }

    @Test
    public void lookupsCacheWhatTheyFetch() throws Exception {
        // The ChatActivity is only built as the provider argument that the batch and V7 lookups
        // take.
        ChatActivity provider = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("identifier", "3201002001")).setup().get();
        // Three ids, one of them empty, yield two users: the empty id adds nothing to the list.
        Set<String> ids = new HashSet<>(Arrays.asList("2001", "3001", ""));
        assertEquals(2, ((List<?>) await(cb -> chat.batchQueryUserByIds(provider, ids, cb, true))).size());
        // memory empty: the ChatOtherUser table answers first
        EyuApplication.userMap.clear();
        // The row's name differs from the backend's, so finding it proves the table was read
        // before the network.
        otherDao.insertOrReplace(new ChatOtherUser("3001", info("3001", "表中名"), 0, 0));
        List<JyUser> users = await(cb -> chat.batchQueryUserByIds(provider, ids, cb, false));
        assertTrue(users.stream().anyMatch(u -> "表中名".equals(u.getName())));
        // The batch lookup also puts the table's user into userMap, which getUserById reads
        // synchronously.
        assertEquals("表中名", ChatUtils.getUserById("3001").getName());

        EyuApplication.userMap.clear();
        assertEquals("李家长", name(cb -> chat.getUserInfo("2001", cb)));
        assertNotNull(dao.load("2001"));
        // An id the backend does not know answers null rather than failing.
        assertNull(await(cb -> chat.getUserInfo("9999", cb)));

        otherDao.deleteAll();
        // getOtherUserInfo answers before its row is written, so the table is polled afterwards.
        assertEquals("13800000002", ((OtherUser) await(cb -> chat.getOtherUserInfo("2001", cb))).getMobnum());
        TestUtil.waitFor(() -> otherDao.load("2001") != null);

        otherDao.deleteAll();
        assertEquals("李小明", name(cb -> chat.getJyUserInfo("3001", cb)));
        assertNotNull(otherDao.load("3001"));
        assertEquals("李小明", name(cb -> chat.getJyUserInfoOnCurrentThread("3001", "", cb)));
        assertEquals("王老师", name(cb -> chat.getJyUserInfoOnCurrentThread("1001", "", cb)));

        assertEquals("李家长", ((UserInfo) await(cb -> chat.getUserInfoV7(provider, "2001", cb))).name);
    }

    @Test
    public void checkUpdateRefreshesOldRowsAndRemoveUserForgets() throws Exception {
        // old lies nine hours back, so these rows are refreshed, while the row stamped now stays
        // as it was, as the check on 2001 shows.
        long old = System.currentTimeMillis() - 9 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        // Ten stale filler rows, 900 to 909, are inserted ahead of 3001.
        for (int i = 0; i < 10; i++) {
            dao.insert(new ChatUser("90" + i, info("90" + i, "无"), old, old));
        }
        dao.insert(new ChatUser("3001", info("3001", "旧名"), old, old)); // second batch
        dao.insert(new ChatUser("2001", info("2001", "旧名"), now, now));
        otherDao.insert(new ChatOtherUser("1001", info("1001", "旧名"), old, old));
        chat.checkUpdate();
        TestUtil.waitFor(() -> {
            // detachAll drops greenDAO's identity-scope copies, so load reads the rows checkUpdate
            // rewrote on another thread instead of the cached entities.
            dao.detachAll();
            otherDao.detachAll();
            return dao.load("3001").getUserInfo().contains("李小明") && otherDao.load("1001").getUserInfo().contains("王老师");
        });
        assertTrue(dao.load("2001").getUserInfo().contains("旧名"));

        // A row in the other table as well, so removeUser is seen clearing both tables.
        otherDao.insert(new ChatOtherUser("3001", "{}", now, now));
        chat.removeUser("3001");
        assertNull(dao.load("3001"));
        assertNull(otherDao.load("3001"));
    }

    @Test
    public void pureRules() throws Exception {
        assertTrue(ChatUtils.isC2CIdentifierValidate("3201001001"));
        assertFalse(ChatUtils.isC2CIdentifierValidate("320100"));
        assertFalse(ChatUtils.isNeedShowConversation("groupinvite"));
        // Both head URLs share this prefix: the two-argument form with an empty platform falls
        // back to 320100, and the three-argument form passes both codes.
        String head = HttpActions.EDU_MESSAGER + "usermanage/queryHead.action?loginPlatformCode=";
        assertEquals(head + "320100&diandino=2001", ChatUtils.getUserHeadUrl("2001", ""));
        assertEquals(head + "1&platformCode=2&diandino=2001", ChatUtils.getUserHeadUrl("2001", "1", "2"));

        assertTrue(ChatUtils.getOperatesByType(ChatUtils.ChatType.GROUP).contains(Operates.INQUIRE));
        // The group operations depend on the logged-in user: the teacher gets INQUIRE and the
        // student does not.
        TestUtil.login("student1");
        assertFalse(ChatUtils.getOperatesByType(ChatUtils.ChatType.GROUP).contains(Operates.INQUIRE));
    }

    @Test
    public void namesFromTim() throws Exception {
        // IM logs in as 3201002001 so that the sent message's sender is that account, which the
        // cache row for 2001 below resolves.
        TIMManager.getInstance().login("3201002001", "", null);
        TIMMessage msg = new TIMMessage();
        // With a null callback, completion is detected by the message's sender being set.
        sender.sendMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "3201001001"), msg, true, null);
        TestUtil.waitFor(() -> msg.getSender() != null);
        // nothing cached: the IM profile's empty nickname
        assertEquals("", await(cb -> chat.getUserName(msg, cb)));
        // Once a row for 2001 exists, getUserName prefers its cached name over the IM nickname.
        otherDao.insert(new ChatOtherUser("2001", info("2001", "李家长"), 0, 0));
        assertEquals("李家长", await(cb -> chat.getUserName(msg, cb)));

        assertEquals("李小明", await(cb -> ChatUtils.getUserNameFromTIMById("3201003001", cb)));
        // An unknown IM account answers an empty string, not null.
        assertEquals("", await(cb -> ChatUtils.getUserNameFromTIMById("3201009999", cb)));

        List<Contact> contacts = await(cb -> ChatUtils.getUserNameFromTIM(Arrays.asList(
                new TIMGroupMemberInfo("3201003001"), new TIMGroupMemberInfo("bad")), cb));
        assertEquals(1, contacts.size());
        // Concatenated for one check: name, then user type 0, then platform code 320100.
        assertEquals("李小明0320100", contacts.get(0).getName() + contacts.get(0).getUserType() + contacts.get(0).getLoginPlatformCode());
    }

    @Test
    public void sendStoresAndSetsPushSettings() throws Exception {
        // The two emoji tags must appear in the push description as their text names.
        ChatMessage c2c = message("3201003001", "你好[emoji_1][emoji_3]");
        TIMMessage msg = (TIMMessage) send(c2c);
        TIMMessageOfflinePushSettings push = msg.getOfflinePushSettings();
        assertEquals("王老师", push.getAndroidSettings().getTitle());
        assertEquals("你好[微笑][色]", push.getDescr());
        // ext names the conversation for the receiver: type 1 with the sender's id for C2C, and
        // type 2 with the group id below.
        assertEquals("{\"TIM\":{\"type\":1,\"id\":\"3201001001\"}}", new String(push.getExt()));
        assertTrue(push.isEnabled());
        // 12 is the state after a successful send; failures sees 13 after a failed one.
        assertEquals(12, c2c.getState());
        // The row stored before sending carries the message's id.
        DbManager.getDaoSession().getChatMessageDao().detachAll();
        assertEquals(msg.getMsgId(), DbManager.getDaoSession().getChatMessageDao().load(c2c.getId()).getMsgId());

        // Push titles for groups come from the loaded groups, so the groups are loaded first.
        assertTrue(await(GroupUtils::loadGroups));
        String text = "abcdefghijklmnopqrstuvwxyz0123456789";
        push = ((TIMMessage) send(message("@TGS#c01", text))).getOfflinePushSettings();
        assertEquals("三年级一班家校群", push.getAndroidSettings().getTitle());
        // The description is the sender name, a colon and the text, cut to 35 characters: a
        // four-character prefix plus this 36-character text makes 40, cut to 35.
        assertEquals(("王老师:" + text).substring(0, 35), push.getDescr());
        assertEquals("{\"TIM\":{\"type\":2,\"id\":\"@TGS#c01\"}}", new String(push.getExt()));
        push = ((TIMMessage) send(message("discuss_c01", "好"))).getOfflinePushSettings();
        assertEquals("三年级一班学习讨论", push.getAndroidSettings().getTitle());

        // parent1 turned messages from teacher1 off
        assertFalse(push("3201002001").isEnabled());
        assertTrue(push("3201003001").isEnabled());
    }

    @Test
    public void failures() throws Exception {
        // An unknown group fails with -999.
        assertEquals(-999, send(message("@TGS#none", "a")));

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Logging IM out makes the send fail with 6014 and posts "user_not_login".
        TIMManager.getInstance().logout(null);
        ChatMessage message = message("3201003001", "a");
        assertEquals(6014, send(message));
        EventBus.getDefault().unregister(events);
        assertEquals("[user_not_login]", events.got.toString());
        // The row written before sending remains and is marked with state 13.
        ChatMessageDao messages = DbManager.getDaoSession().getChatMessageDao();
        messages.detachAll();
        assertEquals(13, messages.load(message.getId()).getState());
    }
}
