/*
 * Tests the Tencent push integration: registration when the application starts, and the path from
 * a clicked notification through XgPushRedirectActivity2 into the app. click builds the xgscheme
 * intent a notification carries, checks that the manifest routes it to the redirect activity, and
 * returns what that activity started. Depending on which screens were created, the redirect starts
 * LaunchActivity, nothing, or an xgpush link that MainActivity handles and turns into a chat or
 * work page.
 */
package net.cylalix.app.eyu.getui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.TestUtil;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.ui.LaunchActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Keeps only the last String event posted while it is registered.
     */
    public static class Events {
        public String last;

        @Subscribe
        public void on(String event) {
            last = event;
        }
    }

    @Test
    public void registersAtStart() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Registration at app start reports on the main looper, so the looper is idled while the
        // subscriber is registered.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(events);
        assertEquals("xg_init_success", events.last);
        String token = EyuApplication.token;
        assertNotNull(token);

        // The token is the device's: a later registration answers the same one.
        final Object[] again = new Object[1];
        XGPushManager.registerPush(EyuApplication.I, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                again[0] = data;
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(token, again[0]);
    }

    private static Class<?> handler(Intent intent) {
        try {
            // Resolves the intent the way the system would and loads the handling activity's
            // class; a class that cannot be found fails the test.
            return Class.forName(EyuApplication.I.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a push notification carrying json; gives what the redirect started, or null. */
    private static Intent click(String json) {
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("xgscheme://yangzhou/notify_detail?data=" + json));
        assertEquals(XgPushRedirectActivity2.class, handler(click));
        Activity redirect = Robolectric.buildActivity(XgPushRedirectActivity2.class, click).setup().get();
        assertTrue(redirect.isFinishing());
        return shadowOf(redirect).getNextStartedActivity();
    }

    @Test
    public void clickRedirects() {
        String work = "{\"category\":3}";
        // With no activity created yet, the click is sent through LaunchActivity.
        assertEquals(LaunchActivity.class.getName(), click(work).getComponent().getClassName());

        // While the login screen exists, the click starts nothing.
        Robolectric.buildActivity(LoginNewActivity.class).setup();
        assertNull(click(work));

        // Once MainActivity exists, the redirect hands the data on as an xgpush link that
        // MainActivity itself handles.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent link = click(work);
        assertEquals("xgpush://yangzhou/link?data=" + work, link.getDataString());
        assertEquals(MainActivity.class, handler(link));

        // A category this app has no page for, and data that is no JSON, open nothing.
        assertFalse(XgMessageTask.redirectCategory(9));
        assertNull(click("{\"category\":9}"));
        assertNull(click("none"));
    }

    @Test
    public void linkOpensPage() throws Exception {
        TestUtil.login("teacher1");
        // The group id's # reaches the chat page whole, from the notification through the redirect.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the link to the running MainActivity, which starts the page.
        main.newIntent(click("{\"category\":1,\"identifier\":\"@TGS#c01\",\"isC2C\":false}"));
        Intent chat = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("@TGS#c01", chat.getStringExtra("identifier"));
        assertFalse(chat.getBooleanExtra("isC2C", true));
        TextView title = Robolectric.buildActivity(ChatActivity.class, chat).setup().get().findViewById(R.id.chat_title);
        // The chat title is set from group data fetched in the background, so it is polled.
        TestUtil.waitFor(() -> "三年级一班家校群".equals(title.getText().toString()));

        // Encoded data arrives decoded at MainActivity and opens the work page; the category 9
        // link below opens nothing.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xgpush://yangzhou/link?data=" + Uri.encode("{\"category\":3}"))));
        assertEquals(WorkArrangeActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xgpush://yangzhou/link?data={\"category\":9}")));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
