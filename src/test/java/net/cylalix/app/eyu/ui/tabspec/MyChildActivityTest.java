/*
 * Drives the children list screen and the screens it opens under Robolectric, against the local
 * backend stub, and checks what they show and the shared AppConfigs flags they set. Each test
 * opens the list through open(), which calls TestUtil.login with an account, builds the activity
 * and idles the main looper so the list answer is applied. It then taps rows or buttons, builds
 * each started activity from the captured intent by hand, and idles again after every request.
 * setUp routes io work to the trampoline scheduler and tearDown removes that hook, so requests
 * finish synchronously inside each test.
 */
package net.cylalix.app.eyu.ui.tabspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.TestUtil;
import net.cylalix.app.eyu.config.AppConfigs;
import net.cylalix.app.eyu.ui.register.BindChildStep1Activity;
import net.cylalix.app.eyu.ui.register.model.ApplyInfo;
import net.cylalix.app.eyu.ui.tabspec.adapter.MyChildAdapter;

@RunWith(RobolectricTestRunner.class)
public class MyChildActivityTest {

    @Before
    public void setUp() {
        // Requests run at once on the calling thread, so each answer is in once the looper idles.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Drops the io scheduler hook, so later test classes get RxJava's real io scheduler again.
        RxJavaPlugins.reset();
    }

    /**
     * Runs every queued main-looper task, delayed ones too, so answers posted back to the UI
     * thread reach the views before an assertion.
     */
    private static void idle() {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    private ActivityController<MyChildActivity> open(String account) throws Exception {
        TestUtil.login(account);
        // Cleared first, so the assertion below shows that this load set the flag, not an earlier
        // test.
        AppConfigs.hasUpdate = false;
        // setup() takes the activity through create, start and resume before idle() lets its
        // requests finish.
        ActivityController<MyChildActivity> c = Robolectric.buildActivity(MyChildActivity.class).setup();
        idle();
        assertTrue(AppConfigs.hasUpdate);
        return c;
    }

    private static ApplyInfo child(ActivityController<MyChildActivity> c) {
        // Reads the adapter's first item, so callers use it only once the list holds at least one
        // child.
        return ((MyChildAdapter) c.get().mRecycler.getAdapter()).getItem(0);
    }

    private static JsonObject link(Backend backend, int i) {
        // Gives the live link record inside the backend's data, not a copy, so editing it changes
        // what later requests are answered with.
        return backend.data.getAsJsonArray("links").get(i).getAsJsonObject();
    }

    @Test
    public void listsChildrenAndRenamesOne() throws Exception {
        // Set opposite to the expected result, so the assertion after open() proves the load for
        // parent1 wrote it.
        AppConfigs.hasChild = false;
        ActivityController<MyChildActivity> list = open("parent1");
        assertTrue(AppConfigs.hasChild);
        assertEquals(1, list.get().mRecycler.getChildCount());
        TextView name = list.get().mRecycler.getChildAt(0).findViewById(R.id.tv_name);
        TextView cls = list.get().mRecycler.getChildAt(0).findViewById(R.id.tv_class);
        assertEquals("李小明", name.getText().toString());
        assertEquals("扬州市第一小学  三年级一班", cls.getText().toString());

        // Tapping the row must start the editor with the child's id in the userId extra;
        // Robolectric only records the intent, so the editor is built from it by hand.
        list.get().mRecycler.getChildAt(0).performClick();
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("3001", edit.getStringExtra("userId"));
        EditChildActivity editor = Robolectric.buildActivity(EditChildActivity.class, edit).setup().get();
        EditText et = editor.findViewById(R.id.et_name);
        assertEquals("李小明", et.getText().toString());
        // A single space must be refused: the rename route trims the name and answers with the
        // toast text expected below, and the editor must stay open.
        et.setText(" ");
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        et.setText("李明");
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(editor.isFinishing());

        // Resuming the list reloads it; the name view found earlier is checked, so the reload has
        // to rebind the row already on screen.
        list.pause().resume();
        idle();
        assertEquals("李明", name.getText().toString());
    }

    @Test
    public void bindsChildAndReloadsOnlyOnItsEvent() throws Exception {
        // Starting the backend reloads seed.json, so links added or renamed by earlier tests are
        // gone.
        Backend backend = Backend.start();
        // Set opposite to the expected false, which the empty list for teacher1 must write.
        AppConfigs.hasChild = true;
        ActivityController<MyChildActivity> list = open("teacher1");
        assertFalse(AppConfigs.hasChild);
        assertEquals(0, list.get().mRecycler.getAdapter().getItemCount());

        list.get().findViewById(R.id.btn_add).performClick();
        Intent bind = shadowOf(list.get()).getNextStartedActivity();
        BindChildStep1Activity binder = Robolectric.buildActivity(BindChildStep1Activity.class, bind).setup().get();
        EditText account = binder.findViewById(R.id.et_account);
        account.setText("parent1");
        // The bind route refuses an account whose usertype is not "0" with this text, and the
        // binder must stay open for a second try.
        binder.findViewById(R.id.btn_bind).performClick();
        idle();
        assertEquals("学生账号不存在", ShadowToast.getTextOfLatestToast());
        account.setText("student1");
        binder.findViewById(R.id.btn_bind).performClick();
        idle();
        assertTrue(binder.isFinishing());
        // The list shows the new child and sets hasChild without being paused or resumed.
        assertEquals("李小明", child(list).name);
        assertTrue(AppConfigs.hasChild);

        // Moving the first seed link to parent 1001 changes the server's list without telling the
        // app; only the bind_child_success post may reload it, so the "other" post must leave the
        // count at one and the right post must raise it to two.
        link(backend, 0).addProperty("parent", "1001");
        EventBus.getDefault().post("other");
        idle();
        assertEquals(1, list.get().mRecycler.getAdapter().getItemCount());
        EventBus.getDefault().post("bind_child_success");
        idle();
        assertEquals(2, list.get().mRecycler.getAdapter().getItemCount());
    }

    @Test
    public void failedAnswers() throws Exception {
        ActivityController<MyChildActivity> list = open("parent1");

        // The info request fails on the server: the children are listed without school text.
        Backend backend = Backend.start();
        // Renamed on the server so that the children request, which still succeeds, can be seen to
        // apply its answer.
        link(backend, 0).addProperty("name", "小明");
        // find reads personid from every user record it passes, so a lookup that reaches this
        // record throws and dispatch answers 500, failing the info request.
        backend.user("3001").remove("personid");
        list.pause().resume();
        idle();
        assertEquals("小明", child(list).name);
        assertNull(child(list).className);

        // A non-"000000" answer leaves the list and both flags.
        backend = Backend.start();
        // start has reloaded the seed, so the server's link name is back to its seed value; the
        // list still reading 小明 shows that the failed answer replaced nothing.
        backend.data.getAsJsonArray("users").remove(1);
        // Cleared so that its staying false shows the failed load did not set it, while hasChild
        // keeps its value from the earlier loads.
        AppConfigs.hasUpdate = false;
        list.pause().resume();
        idle();
        assertEquals("小明", child(list).name);
        assertTrue(AppConfigs.hasChild);
        assertFalse(AppConfigs.hasUpdate);
    }
}
