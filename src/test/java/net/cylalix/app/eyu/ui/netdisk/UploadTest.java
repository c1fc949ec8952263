/*
 * Robolectric tests of picking device images and videos and uploading them to a textbook chapter
 * or the personal netdisk, and of NetdiskUploadManager's persisted queue. file() writes a cache
 * file whose content is its own name, so a download can be compared with it. Media serves fake
 * rows through the "media" authority. pick() chooses a source in the latest alert dialog and
 * builds the picker, and confirm() taps list positions and then the confirm button. idle() treats
 * the manager as done when running is empty.
 */
package net.cylalix.app.eyu.ui.netdisk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonArray;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.Backend;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.TestUtil;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.activity.TextbookResourcesActivity;
import net.cylalix.app.eyu.recast.utils.SPUtils;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.loacl.media.image.ImageChooseActivity;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.login("teacher1");
    }

    static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    /** The device's media: rows of path, size and, for videos, duration. */
    public static class Media extends ContentProvider {
        /**
         * Only queries for exactly this URI get rows; any other URI gets an empty cursor.
         */
        final Uri uri;
        final Object[][] rows;

        Media(Uri uri, Object[][] rows) {
            this.uri = uri;
            this.rows = rows;
            // Constructing a Media is enough to register it as the provider for the "media"
            // authority.
            ShadowContentResolver.registerProviderInternal("media", this);
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "_size", "duration"});
            for (Object[] row : uri.equals(this.uri) ? rows : new Object[0][]) {
                // Arrays.copyOf pads short rows with null, so an image row {path, 1} becomes
                // {path, 1, null} with no duration.
                c.addRow(Arrays.copyOf(row, 3));
            }
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * type is the dialog item's index. The intent must resolve to the picker class before the
     * picker is built from it.
     */
    static <T extends Activity> T pick(Activity from, int type, Class<T> picker) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(picker.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    static void confirm(Activity picker, int... items) {
        ListView list = picker.findViewById(R.id.list);
        for (int i : items) {
            // Clicks with a null view, using position i as the id too.
            list.performItemClick(null, i, i);
        }
        picker.findViewById(R.id.btn_confirm).performClick();
    }

    static void waitCount(ViewPager pager, int page, int count) throws Exception {
        TestUtil.waitFor(() -> ((ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, page))
                .getView()).getCount() == count);
    }

    @Test
    public void imagesToChapterUpToLimit() throws Exception {
        // Stores teacher 1001's chosen book and chapter under "textbook_1001", so the screen opens
        // on that chapter without a dialog.
        SPUtils.Instance().putString("textbook_1001", "{bookId:b1,bookName:'数学',chapterId:b1c1,chapterName:'加法'}");
        Object[][] rows = new Object[10][];
        for (int i = 0; i < 10; i++) {
            rows[i] = new Object[]{file("p" + i + ".jpg"), 1};
        }
        new Media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        TextbookResourcesActivity a = Robolectric.buildActivity(TextbookResourcesActivity.class).setup().get();
        a.findViewById(R.id.btn_upload).performClick();
        ImageChooseActivity picker = pick(a, 0, ImageChooseActivity.class);
        confirm(picker, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        // Confirming all ten images shows the nine-item limit toast.
        assertEquals("最多只能选择9个", ShadowToast.getTextOfLatestToast());
        waitCount(a.findViewById(R.id.viewpager), 0, 10);
        a.findViewById(R.id.btn_upload).performClick();
        pick(a, 1, VideoChooseActivity.class);
    }

    @Test
    public void videosToNetdiskFilteredAndPickedBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab("资源");
        ViewPager pager = main.findViewById(R.id.viewpager);
        main.findViewById(R.id.btn_upload).performClick();
        // Duration limit 600000 ms: ok passes, while long is 1 ms over. Size limit 500 MiB, which
        // is 524288000 bytes: edge sits exactly on it, while big is 1 byte over. Only ok and edge
        // are expected to be listed, in that order, so both limits include their bound.
        Object[][] rows = {{file("ok.mp4"), 10, 600000}, {file("long.mp4"), 10, 600001},
                {file("big.mp4"), 1024 * 1024 * 500L + 1, 10}, {file("edge.mp4"), 1024 * 1024 * 500L, 10}};
        new Media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
        VideoChooseActivity picker = pick(main, 1, VideoChooseActivity.class);
        assertEquals(2, ((ListView) picker.findViewById(R.id.list)).getCount());
        confirm(picker, 0, 1);
        waitCount(pager, 1, 4);
        // An uploaded file opens again from its list item.
        ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        for (int i = 0; i < list.getCount(); i++) {
            if ("ok".equals(((org.json.JSONObject) list.getItemAtPosition(i)).optString("title"))) {
                list.performItemClick(null, i, i);
            }
        }
        String url = TestUtil.waitForNextActivity(main).getDataString();
        // The downloaded body equals "ok.mp4", the content file() wrote, so the file's bytes
        // reached the backend.
        assertEquals("ok.mp4", new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());

        // The request code is passed through. Picking position 1 returns RESULT_OK and a "paths"
        // list holding only edge.mp4's path.
        Resources.openSelectedVideoChoose(main, 7);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        picker = Robolectric.buildActivity(VideoChooseActivity.class, request.intent).setup().get();
        confirm(picker, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(rows[3][0]), shadowOf(picker).getResultIntent().getStringArrayListExtra("paths"));
    }

    @Test
    public void keptUntilDone() throws Exception {
        // Without the resources array on the backend the upload is not expected to finish, so its
        // entry stays in "netdisk_upload_list".
        NetdiskUploadManager m = NetdiskUploadManager.instance();
        Backend backend = Backend.start();
        JsonArray resources = backend.data.remove("resources").getAsJsonArray();
        m.upload(Collections.singletonList(file("note.txt")), "1001", null, "0");
        TestUtil.waitFor(() -> idle(m));
        assertTrue(SPUtils.Instance().getString("netdisk_upload_list", "").contains("note.txt"));

        // As after a restart, with the server back.
        backend.data.add("resources", resources);
        // readCacheList retries the saved entries. Once the retry succeeds the list is "[]" and
        // the resource is added with title "note", the file name without its extension.
        m.readCacheList();
        TestUtil.waitFor(() -> idle(m));
        assertEquals("[]", SPUtils.Instance().getString("netdisk_upload_list", ""));
        assertEquals("note", resources.get(resources.size() - 1).getAsJsonObject().get("title").getAsString());

        // A refusal ends an upload too.
        m.upload(Collections.singletonList(file("x.txt")), "9999", null, "0");
        // Unknown owner 9999 is refused, and the entry is still removed from the saved list.
        TestUtil.waitFor(() -> idle(m));
        assertEquals("[]", SPUtils.Instance().getString("netdisk_upload_list", ""));
    }

    /**
     * Reads running while holding the manager's monitor, so the check does not race the upload
     * thread.
     */
    static boolean idle(NetdiskUploadManager m) {
        synchronized (m) {
            return m.running.isEmpty();
        }
    }
}
