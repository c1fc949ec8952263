/*
 * Checks where each entry of the arrange-homework page leads and how the page closes, under
 * Robolectric. tap() builds a fresh page for each entry, because a tapped entry finishes the page,
 * and returns the intent that was started. chooserTitle() feeds that intent to the course chooser
 * to read the title its type extra gives. touch() sends a synthetic down, move and up sequence to
 * the page root and reports whether the page is finishing.
 */
package net.cylalix.app.eyu.ui.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import net.cylalix.app.eyu.R;

@RunWith(RobolectricTestRunner.class)
public class WorkArrangeTest {

    private WorkArrangeActivity open() {
        // setup() runs the activity to resumed and visible, so its views are attached and sized
        // before taps and touches.
        return Robolectric.buildActivity(WorkArrangeActivity.class).setup().get();
    }

    private Intent tap(int id, Class<?> target) {
        WorkArrangeActivity activity = open();
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Compares the started intent's target class by name, and each entry that starts a screen
        // must also finish the page.
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    private String chooserTitle(Intent intent) {
        // Built from the entry's intent, so its title comes from the type extra.
        WorkChooseCourseActivity chooser = Robolectric.buildActivity(WorkChooseCourseActivity.class, intent).setup().get();
        return ((TextView) chooser.findViewById(R.id.work_title)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreens() {
        // The answer sheet entry is hidden, yet its tap below still routes, because performClick
        // calls the listener whatever the visibility.
        assertEquals(View.GONE, open().findViewById(R.id.answer_sheet_root).getVisibility());

        Intent preview = tap(R.id.homework_preview_root, WorkChooseCourseActivity.class);
        // Types map to titles: 1 is preview homework, 2 is test and 3 is answer sheet, each after
        // the chooser's "选择课程：" prefix.
        assertEquals(1, preview.getIntExtra("type", 0));
        assertEquals("选择课程：预习作业", chooserTitle(preview));
        Intent test = tap(R.id.homework_test_root, WorkChooseCourseActivity.class);
        assertEquals(2, test.getIntExtra("type", 0));
        assertEquals("选择课程：测试", chooserTitle(test));
        Intent sheet = tap(R.id.answer_sheet_root, WorkChooseCourseActivity.class);
        assertEquals(3, sheet.getIntExtra("type", 0));
        assertEquals("选择课程：答题卡", chooserTitle(sheet));
        // The after-class entry goes to the independent create screen instead of the chooser.
        tap(R.id.homework_after_root, WorkIndependentCreateWorkActivity.class);

        WorkArrangeActivity activity = open();
        activity.findViewById(R.id.homework_tongbu_root).performClick();
        // The tongbu entry starts nothing and leaves the page open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The close icon's word lies over it; a tap on the word closes the page.
        TextView word = activity.findViewById(R.id.close_word);
        assertEquals(activity.findViewById(R.id.close_icon).getContentDescription(), word.getText());
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Centre of the word in window coordinates; dispatching through the decor view lets
        // whichever view lies on top at that point take the touch.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, x, y, 0));
        // A view runs its click from a task posted after ACTION_UP, so the looper must run before
        // the page can be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** Touches the root at x = 1, in its padding beside the entries: down at ys[0], a move to each later y, up at the last. */
    private static boolean touch(WorkArrangeActivity activity, float... ys) {
        View root = activity.findViewById(R.id.arrange_root);
        long t = SystemClock.uptimeMillis();
        // Sends ys.length + 1 events: for 100, 126 that is down at 100, a move to 126 and up at
        // 126, and a single y gives a tap, down and up at the same place.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 1, ys[Math.min(i, ys.length - 1)], 0));
        }
        return activity.isFinishing();
    }

    @Test
    public void swipeDownMoreThan25pxCloses() {
        // 26 px down closes but exactly 25 does not, so the distance must exceed 25, and a 200 px
        // move up leaves the page open.
        assertTrue(touch(open(), 100, 126));
        assertFalse(touch(open(), 100, 125));
        assertFalse(touch(open(), 300, 100));
        // A tap higher on the page after a short swipe down leaves it open.
        WorkArrangeActivity activity = open();
        assertFalse(touch(activity, 100, 110));
        assertFalse(touch(activity, 50));
    }
}
