/*
 * Robolectric tests of the growth tabs in a MainActivity that setUp rebuilds as teacher1. tab()
 * clicks the bottom bar entry whose text matches, then asserts the shown fragment's type and that
 * its add and networkTip views are GONE. pager() checks that the shared two-title bar and the
 * ViewPager stay in step in both directions. Tests check the H5 URL each page loads and that each
 * popup entry starts its screen with the expected extras, including each role's own card.
 */
package net.cylalix.app.eyu.ui.growing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.TestUtil;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.tabspec.GrowingRecordsFragment;
import net.cylalix.app.eyu.ui.tabspec.GrowingupFragment;
import net.cylalix.app.eyu.ui.tabspec.MyChildActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;
import net.cylalix.app.eyu.utils.HttpActions;

@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestUtil.login("teacher1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the main tab with that title and returns the fragment it shows. */
    private View tab(String title, Class<?> type) {
        ViewGroup bar = main.findViewById(R.id.main_tabs);
        // Clicks every child whose text matches, not only the first. Idling afterwards lets the
        // fragment transaction commit before findFragmentById.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(type.isInstance(shown));
        assertEquals(View.GONE, shown.getView().findViewById(R.id.add).getVisibility());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.networkTip).getVisibility());
        return shown.getView();
    }

    /**
     * Each page's root view must be a WebView; the URL returned is the last one its shadow
     * recorded.
     */
    private static String url(Fragment page) {
        return shadowOf((WebView) page.getView()).getLastLoadedUrl();
    }

    /**
     * Exactly one title is selected: the left one when left is true, the right one otherwise.
     */
    private static void assertSelected(View root, boolean left) {
        assertEquals(left, root.findViewById(R.id.left_title).isSelected());
        assertEquals(!left, root.findViewById(R.id.right_title).isSelected());
    }

    /** Checks the bar and pager both pager tabs share; returns pages 0 and 1. */
    private Fragment[] pager(View root) {
        assertEquals("班级圈", ((TextView) root.findViewById(R.id.left_title)).getText().toString());
        assertEquals("成长记录", ((TextView) root.findViewById(R.id.right_title)).getText().toString());
        ViewPager pager = root.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertSelected(root, true);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        Fragment first = adapter.getItem(0);

        // Selection must follow both a title tap and a direct setCurrentItem. The final left tap
        // is checked without idling, so the pager switch is expected to happen at once.
        root.findViewById(R.id.right_title).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertSelected(root, false);
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertSelected(root, true);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertSelected(root, false);
        root.findViewById(R.id.left_title).performClick();
        assertEquals(0, pager.getCurrentItem());
        // getItem(0) is expected to return the same instance each time rather than build a new
        // fragment.
        assertSame(first, adapter.getItem(0));
        return new Fragment[]{adapter.getItem(0), adapter.getItem(1)};
    }

    /**
     * The more button must be visible; tapping it is expected to show the application's latest
     * popup.
     */
    private PopupWindow more(View root) {
        assertEquals(View.VISIBLE, root.findViewById(R.id.more).getVisibility());
        root.findViewById(R.id.more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void classCircleTab() {
        View root = tab("班级圈", GrowingFragment.class);
        Fragment[] pages = pager(root);
        assertTrue(pages[0] instanceof ClassCircleFragment);
        assertEquals(HttpActions.H5_GROWNAPPMAIN + "growRecord?inhome=1", url(pages[0]));
        assertTrue(pages[1] instanceof GrowthRecordsFragment);
        assertEquals(HttpActions.H5_GROWNAPPMAIN + "growArch?inhome=1", url(pages[1]));
        more(root);
    }

    @Test
    public void growingupTab() {
        View root = tab("成长", GrowingupFragment.class);
        Fragment[] pages = pager(root);
        assertEquals(HttpActions.H5_GROWNAPPMAIN + "growRecord?inhome=1", url(pages[0]));
        assertEquals(HttpActions.H5_GROWNAPPMAIN + "growArch?inhome=1", url(pages[1]));
        more(root);
    }

    @Test
    public void recordsTabShowsArchive() {
        View root = tab("档案", GrowingRecordsFragment.class);
        // No more button: nothing there gives it a listener.
        assertEquals(View.GONE, root.findViewById(R.id.more).getVisibility());
        // The archive's WebView is the first child of the m_browserFragment container.
        ViewGroup container = root.findViewById(R.id.m_browserFragment);
        WebView web = (WebView) container.getChildAt(0);
        assertEquals(HttpActions.H5_GROWNAPPMAIN + "growArch?inhome=1", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Opens the popup from the current content fragment and taps the entry with that id. The popup
     * is expected to close and an activity of the target class to start.
     */
    private Intent entry(int id, Class<?> target) {
        View root = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        PopupWindow popup = more(root);
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void popupEntriesOpenTheirScreens() throws Exception {
        tab("班级圈", GrowingFragment.class);
        entry(R.id.pop_arrange_work, WorkArrangeActivity.class);
        entry(R.id.pop_my_child, MyChildActivity.class);
        Intent info = entry(R.id.pop_my_info, ClassUserInfoActivity.class);
        // The own-card intent carries teacher1's person id, platform code and class.
        assertEquals("1001", info.getStringExtra("personId"));
        assertEquals("320100", info.getStringExtra("loginPlatformCode"));
        assertEquals("c01", info.getStringExtra("classId"));

        // A parent's own card lists the children in the class, a student's the parents.
        for (String[] own : new String[][]{{"parent1", "李小明"}, {"student1", "李家长"}}) {
            TestUtil.login(own[0]);
            // MainActivity is rebuilt after each login so that the popup reads the new user.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            tab("班级圈", GrowingFragment.class);
            info = entry(R.id.pop_my_info, ClassUserInfoActivity.class);
            RecyclerView links = Robolectric.buildActivity(ClassUserInfoActivity.class, info).setup().get()
                    .findViewById(R.id.recyclerView);
            // Waits until the RecyclerView has laid out exactly one row, whose view is expected to
            // be a TextView.
            TestUtil.waitFor(() -> links.getChildCount() == 1);
            assertEquals(own[1], ((TextView) links.getChildAt(0)).getText().toString());
        }
    }
}
