/*
 * Robolectric tests of ChatActivity against the local Backend, logged in as teacher1. Tests check
 * that a C2C chat shows a message stored beforehand and appends a sent one. They also check that a
 * group chat adds exactly one tip, both for a member and for a non-member.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.ResponseBody;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import net.cylalix.app.eyu.*;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        TestUtil.login("teacher1");
    }

    /**
     * Builds the chat with the identifier and isC2C extras. A null title skips the wait, which
     * suits chats whose title is not expected to load.
     */
    private static ChatActivity open(String identifier, boolean c2c, String title) throws Exception {
        Intent intent = new Intent().putExtra("identifier", identifier).putExtra("isC2C", c2c);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView view = activity.findViewById(R.id.chat_title);
        TestUtil.waitFor(() -> title == null || title.equals(view.getText().toString()));
        return activity;
    }

    /**
     * Tips are the messageList entries with viewType 1.
     */
    private static long tips(ChatActivity activity) {
        return activity.messageList.stream().filter(m -> m.viewType == 1).count();
    }

    @Test
    public void c2cListsSendsAndShows() throws Exception {
        // A message stored in the database for this identifier before the screen opens is expected
        // to be listed first.
        DbManager.getDaoSession().getChatMessageDao().insert(new ChatMessage(null, null, "3201002001", true, "old", 0, false, 0, 0, 0));

        ChatActivity activity = open("3201002001", true, "李家长");
        assertEquals("old", activity.messageList.get(0).getSummary());
        ((EditText) activity.findViewById(R.id.chat_input)).setText("new");
        activity.findViewById(R.id.chat_send).performClick();
        TestUtil.waitFor(() -> activity.messageList.size() == 2);
        assertEquals("new", activity.messageList.get(1).getSummary());
        assertEquals(0, tips(activity));
    }

    @Test
    public void groupTitlesAndAddsTipOnce() throws Exception {
        ChatActivity activity = open("@TGS#c01", false, "三年级一班家校群");
        TestUtil.waitFor(() -> tips(activity) == 1);

        // student1 is no member: a non-ok answer adds the tip too, once
        TestUtil.login("student1");
        ChatActivity refused = open("@TGS#c01", false, null);
        TestUtil.waitFor(() -> tips(refused) == 1);
        // Feeding a second non-ok result straight to InitTipSubscriber must leave the count at
        // one, so the tip is never duplicated.
        new InitTipSubscriber(refused).doOnNext(ResponseBody.create(null, "{\"result\":\"000404\"}"));
        assertEquals(1, tips(refused));
    }
}
