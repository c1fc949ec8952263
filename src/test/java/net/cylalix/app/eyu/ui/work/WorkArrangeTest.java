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

import net.cylalix.app.eyu.R;

@RunWith(RobolectricTestRunner.class)
public class WorkArrangeTest {

    private WorkArrangeActivity open() {
        return Robolectric.buildActivity(WorkArrangeActivity.class).setup().get();
    }

    private Intent tap(int id, Class<?> target) {
        WorkArrangeActivity activity = open();
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    private String chooserTitle(Intent intent) {
        WorkChooseCourseActivity chooser = Robolectric.buildActivity(WorkChooseCourseActivity.class, intent).setup().get();
        return ((TextView) chooser.findViewById(R.id.work_title)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreens() {
        assertEquals(View.GONE, open().findViewById(R.id.answer_sheet_root).getVisibility());

        Intent preview = tap(R.id.homework_preview_root, WorkChooseCourseActivity.class);
        assertEquals(1, preview.getIntExtra("type", 0));
        assertEquals("选择课程：预习作业", chooserTitle(preview));
        Intent test = tap(R.id.homework_test_root, WorkChooseCourseActivity.class);
        assertEquals(2, test.getIntExtra("type", 0));
        assertEquals("选择课程：测试", chooserTitle(test));
        Intent sheet = tap(R.id.answer_sheet_root, WorkChooseCourseActivity.class);
        assertEquals(3, sheet.getIntExtra("type", 0));
        assertEquals("选择课程：答题卡", chooserTitle(sheet));
        tap(R.id.homework_after_root, WorkIndependentCreateWorkActivity.class);

        WorkArrangeActivity activity = open();
        activity.findViewById(R.id.homework_tongbu_root).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.close_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    private boolean swipe(float fromY, float toY) {
        WorkArrangeActivity activity = open();
        View root = activity.findViewById(R.id.arrange_root);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, toY, toY};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // x = 1 lies in the root's padding, beside the entries
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 1, ys[i], 0));
        }
        return activity.isFinishing();
    }

    @Test
    public void swipeDownMoreThan25pxCloses() {
        assertTrue(swipe(100, 126));
        assertFalse(swipe(100, 125));
        assertFalse(swipe(300, 100));
    }
}
