/*
 * Robolectric tests of the resource screens, run against a local Backend that setUp starts after
 * logging in as teacher1. The screens covered are the spatial resources screen, the classification
 * popup, the main resources tab, the per-user textbook tab and the static helpers in Resources.
 * Static helpers build the screens, instantiate pager pages, pick items from the latest alert
 * dialog and poll list titles. Loads finish asynchronously, so results are polled with
 * TestUtil.waitFor. Tests shape responses by editing backend.data and backend.routes before
 * driving the UI.
 */
package net.cylalix.app.eyu.recast.module.resource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.Backend;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.TestUtil;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.activity.TextbookResourcesActivity;
import net.cylalix.app.eyu.recast.module.resource.dialog.ResourceClassificationDialog;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;
import net.cylalix.app.eyu.utils.HttpActions;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * In-process server whose data JSON and routes map each test edits to shape the answers the
     * screens receive.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestUtil.login("teacher1");
        backend = Backend.start();
    }

    /**
     * Builds and fully sets up a SpatialResourcesActivity for userId, then returns the first
     * fragment in its support fragment manager. The cast throws if a fragment of another type
     * comes first.
     */
    static ResourcesSpatialFragment spatial(String userId) {
        Intent intent = new Intent().putExtra("userId", userId);
        return (ResourcesSpatialFragment) Robolectric.buildActivity(SpatialResourcesActivity.class, intent).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Idles the main looper before instantiating page i so that pending pager and adapter work has
     * run. The page fragment's root view is expected to be the ListView itself.
     */
    static ListView page(ViewPager pager, int i) {
        ShadowLooper.idleMainLooper();
        return (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /**
     * Joins each item's "title" with commas and compares the result exactly, so order matters. For
     * example, items "a" and "b" match "a,b". Items are expected to be JSONObjects, and an empty
     * adapter matches only "".
     */
    static void waitTitles(ListView list, String titles) throws Exception {
        TestUtil.waitFor(() -> {
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.append(i > 0 ? "," : "").append(((JSONObject) list.getAdapter().getItem(i)).optString("title"));
            }
            return titles.equals(shown.toString());
        });
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Latest popup Robolectric recorded for the application. item(i) returns the i-th child of its
     * content view, and getChildAt gives null once i is past the last child.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View item(int i) {
        return ((ViewGroup) popup().getContentView()).getChildAt(i);
    }

    /**
     * Remembers the current latest dialog and waits for a different one, so it must follow the
     * action that opens the dialog. Idling afterwards lets the click's posted work run before the
     * caller asserts.
     */
    static void choose(int item) throws Exception {
        Object old = ShadowAlertDialog.getLatestAlertDialog();
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void spaces() throws Exception {
        ResourcesSpatialFragment own = spatial("1001");
        assertEquals("我的资源", own.tabRightTv.getText().toString());
        // GONE is 8, VISIBLE 0 and INVISIBLE 4, so the bitwise AND equals GONE only when both
        // views are GONE.
        assertEquals(View.GONE, own.btnUpload.getVisibility() & own.tabLeftLayout.getVisibility());
        // 01001403 saves the flag too; its event 1 loads the page.
        ListView list = page(own.viewPager, 0);
        waitTitles(list, "三年级数学教案,课堂实录");
        assertTrue(own.isCreateNetdisk());
        // Builds a fresh row view for position 0. Its two trailing spaces match the suffix
        // Resources.addCollectTag gives "abc" in iconsTagAndDownloadFallbacks.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("三年级数学教案  ", row.getText().toString());
        assertEquals(R.mipmap.guidance_icon_doc, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        // Tapping the row is expected to start an activity whose data URL is the backend's netdisk
        // path for resId r1.
        list.performItemClick(row, 0, 0);
        Intent open = TestUtil.waitForNextActivity(own.getActivity());
        assertEquals(backend.baseUrl() + "netdisk/files/r1.docx", open.getDataString());
        // A seed resource has no file there.
        assertEquals(404, new OkHttpClient().newCall(new Request.Builder().url(open.getDataString()).build()).execute().code());

        // The classify button shows a popup, and the title bar's left button is expected to finish
        // the hosting activity.
        own.btnClassify.performClick();
        assertTrue(popup().isShowing());
        ShadowLooper.idleMainLooper();
        own.getView().findViewById(R.id.leftBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(own.getActivity().isFinishing());

        // Same owner 1001 viewed by parent1: isMyResources turns false and the header changes, but
        // the same two resources are listed.
        TestUtil.login("parent1");
        ResourcesSpatialFragment other = spatial("1001");
        assertFalse(other.isMyResources);
        assertEquals("TA的资源", other.tabRightTv.getText().toString());
        waitTitles(page(other.viewPager, 0), "三年级数学教案,课堂实录");
    }

    @Test
    public void createsMissingNetdisk() throws Exception {
        TestUtil.login("parent1");
        // Adds a resource owned by 2001 so that parent1's own page has something to list once its
        // netdisk exists.
        backend.data.getAsJsonArray("resources").add(JsonParser.parseString("{resId:p1,personId:'2001',catalogId:'0',title:'作业照片',fileExt:jpg}"));
        ResourcesSpatialFragment own = spatial("2001");
        waitTitles(page(own.viewPager, 0), "作业照片");
        // Only loading 2001's own page could have appended "2001" to the netdisks array.
        assertEquals("[\"1001\",\"2001\"]", backend.data.get("netdisks").toString());

        // Removes the second seeded user, after which a direct createNetdisk call is expected to
        // end in the network-error toast.
        backend.data.getAsJsonArray("users").remove(1);
        own.createNetdisk();
        TestUtil.waitFor(() -> "当前网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void classificationOpensScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View anchor = main.findViewById(R.id.main_title);
        // Built with false, the popup has no fifth child, so item(4) is null.
        new ResourceClassificationDialog(main, false).showPopupWindow(anchor);
        assertNull(item(4));
        new ResourceClassificationDialog(main, true).showPopupWindow(anchor);
        // The popup is captured before the click, so it can still be checked after the click is
        // expected to dismiss it.
        PopupWindow popup = popup();
        // The child index equals the type constant, and the same constant is expected back as the
        // "type" extra of the textbook screen.
        item(Resources.RESOURCE_TYPR_PROVINCIAL).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TextbookResourcesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Resources.RESOURCE_TYPR_PROVINCIAL, next.getIntExtra("type", 0));
        assertFalse(popup.isShowing());
        new ResourceClassificationDialog(main, true).showPopupWindow(anchor);
        // The first entry opens the logged-in teacher's own spatial screen, with userId 1001.
        item(0).performClick();
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void mainTabsKeepInStep() throws Exception {
        // The resources tab starts on the left tab with the classroom button hidden. Page 0 lists
        // three titles, page 1 the two owned by 1001.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab("资源");
        ResourcesMainFragment f = (ResourcesMainFragment) main.getSupportFragmentManager().findFragmentByTag("资源");
        assertEquals(View.GONE, f.enterClassroomBtn.getVisibility());
        assertTrue(f.tabLeftTv.isActivated());
        waitTitles(page(f.viewPager, 0), "加法练习,课堂实录,三年级数学教案");
        waitTitles(page(f.viewPager, 1), "三年级数学教案,课堂实录");
        // Moving the pager activates the right tab. Tapping the left tab layout is expected to
        // bring curTabIndex back to 0 and deactivate the right tab.
        f.viewPager.setCurrentItem(1);
        assertTrue(f.tabRightTv.isActivated());
        f.tabLeftLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, f.curTabIndex);
        assertFalse(f.tabRightTv.isActivated());
    }

    @Test
    public void textbookChosenPerUser() throws Exception {
        // The textbook tab shows the empty layout until a book is chosen. choose(0) takes the
        // first book from the dialog, after which page 0 lists its resources.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab("教材");
        View tab = main.getSupportFragmentManager().findFragmentByTag("教材").getView();
        ViewPager pager = tab.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lay_book_empty).getVisibility());
        tab.findViewById(R.id.btn_add_book).performClick();
        choose(0);
        assertEquals("数学 三年级上册", text(tab, R.id.tv_book));
        assertEquals(View.GONE, tab.findViewById(R.id.lay_book_empty).getVisibility());
        waitTitles(page(pager, 0), "加法练习");
        // The boutique tab selects page 2. Picking the second entry of the chapter dialog switches
        // the chapter shown and the list on page 1.
        tab.findViewById(R.id.tv_boutique).performClick();
        assertTrue(tab.findViewById(R.id.tv_boutique).isSelected());
        waitTitles(page(pager, 2), "凑十法微课");
        tab.findViewById(R.id.layout_chapter).performClick();
        choose(1);
        assertEquals("第二单元 减法", text(tab, R.id.tv_chapter));
        waitTitles(page(pager, 1), "减法公开课课件");

        // A new TextbookResourcesActivity of provincial type shows the chapter chosen above,
        // because the choice is kept for teacher1.
        Intent intent = new Intent().putExtra("type", Resources.RESOURCE_TYPR_PROVINCIAL);
        TextbookResourcesActivity a = Robolectric.buildActivity(TextbookResourcesActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        assertEquals("教材资源", text(root, R.id.title));
        assertEquals("第二单元 减法", text(root, R.id.tv_chapter));
        assertTrue(a.findViewById(R.id.tv_provincial).isSelected());
        a.findViewById(R.id.leftBtn).performClick();
        assertTrue(a.isFinishing());
        ShadowLooper.idleMainLooper();

        // parent1 has chosen no book, so the same screen shows the empty layout again.
        TestUtil.login("parent1");
        a = Robolectric.buildActivity(TextbookResourcesActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_book_empty).getVisibility());
    }

    @Test
    public void iconsTagAndDownloadFallbacks() throws Exception {
        // Icon lookup ignores case ("DocX" gives the doc icon) and maps null to the generic other
        // icon.
        assertEquals(R.mipmap.guidance_icon_doc, Resources.getResourceIcon("DocX"));
        assertEquals(R.mipmap.icon_work_extra_other, Resources.getResourceIcon(null));
        assertEquals(R.mipmap.icon_work_extra_image, Resources.getResourceIcon("image"));
        assertEquals(R.mipmap.icon_work_extra_link, Resources.getResourceIcon("URL"));
        // "abc" becomes "abc  " with a single ImageSpan from index 4 to 5, which covers only the
        // second appended space.
        Spanned tagged = (Spanned) Resources.addCollectTag(RuntimeEnvironment.getApplication(), "abc");
        ImageSpan span = tagged.getSpans(0, 5, ImageSpan.class)[0];
        assertEquals("abc  ", tagged.toString());
        assertEquals(4, tagged.getSpanStart(span));
        assertEquals(5, tagged.getSpanEnd(span));

        // No such resource, a server failure, then a success without data.
        ((JsonObject) backend.data.getAsJsonArray("resources").get(1)).remove("fileExt");
        // Each id is expected to fall back to NETDISK_FILEDOWNLOAD_URL followed by the id: "none"
        // is unknown, r2 meets the failing lookup, and r1 gets a success without data.
        for (String id : new String[]{"none", "r2", "r1"}) {
            if ("r1".equals(id)) {
                // Registered only before r1, so the two earlier ids still reach the default
                // handler.
                backend.routes.put("/netdisk/cms-gateway/resourceDetail/", (b, r) -> Backend.answer(Backend.OK, "成功"));
            }
            // One-element array so that the callback lambda can store the URL. waitFor polls until
            // the callback has delivered it.
            String[] url = new String[1];
            Resources.getDownloadUrlById(id, u -> url[0] = u);
            TestUtil.waitFor(() -> url[0] != null);
            assertEquals(HttpActions.NETDISK_FILEDOWNLOAD_URL + id, url[0]);
        }
    }
}
