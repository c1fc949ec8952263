/*
 * Robolectric tests of class contact loading through StudentLinkInfoResp, and of
 * ClassUserInfoActivity, run against the local Backend as teacher1. Helpers seed backend users and
 * links, run blocking calls on another thread, count stored StudentLinkInfo rows for a class and
 * read private Contact fields by reflection. To make the page holding a given user fail, a helper
 * replaces that user's name with a JSON object. Tests cover paged loading with fallback to stored
 * links, getLinkInfo's failure, cache and refresh paths, and the student, parent and own profile
 * cards.
 */
package net.cylalix.app.eyu.ui.classinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.*;
import com.whty.eschoolbag.mobclass.util.PreferencesUtil;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.Backend;
import net.cylalix.app.eyu.*;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.StudentLinkInfoDao;
import net.cylalix.app.eyu.ui.classinfo.api.ContactCallBack;
import net.cylalix.app.eyu.ui.classinfo.bean.*;

@RunWith(RobolectricTestRunner.class)
public class ClassInfoTest {

    private Backend backend;
    private final EyuApplication app = EyuApplication.I;

    @Before
    public void setUp() throws Exception {
        TestUtil.login("teacher1");
        backend = Backend.start();
    }

    /**
     * Listener that counts onLoadStart and onLoadEnd calls and keeps the parent list from the
     * latest end, so tests can require exactly one end per load.
     */
    static class Rec implements ContactLoadUtils.LoadListener {
        int starts, ends;
        ArrayList<Contact> parents;

        public void onLoadStart() {
            starts++;
        }

        public void onLoadEnd(ArrayList<Contact> t, ArrayList<Contact> o, ArrayList<Contact> s, ArrayList<Contact> p) {
            ends++;
            parents = p;
        }
    }

    private void add(String list, String json) {
        backend.data.getAsJsonArray(list).add(JsonParser.parseString(json));
    }

    /** n students of the class on the backend, and as contacts. */
    private ArrayList<Contact> students(String classId, int n, boolean add) {
        ArrayList<Contact> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Person ids are the class id followed by the index; for example, class c02 and index
            // 119 give c02119. With add false, only contacts for users seeded earlier are built.
            if (add) add("users", "{personid:'" + classId + i + "',name:'n',usertype:'0',classlist:[{classid:'" + classId + "'}]}");
            Contact c = new Contact();
            c.setPersonId(classId + i);
            list.add(c);
        }
        return list;
    }

    private void breakName(String personid, boolean broken) {
        backend.user(personid).add("name", broken ? new JsonObject() : new JsonPrimitive("n"));
    }

    /**
     * After the first end it sleeps 300 ms and idles the looper, so that a late second onLoadEnd
     * would arrive before the check for exactly one end.
     */
    private Rec load(String classId, ArrayList<Contact> students) throws Exception {
        Rec rec = new Rec();
        StudentLinkInfoResp.getLinkMember(app, classId, students, rec);
        TestUtil.waitFor(() -> rec.ends > 0);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rec.ends);
        return rec;
    }

    /**
     * Runs the call on a new thread and joins it. Tests read got[0] immediately afterwards, so the
     * callback must already have fired.
     */
    private static void offMain(Runnable call) throws InterruptedException {
        Thread t = new Thread(call);
        t.start();
        t.join();
    }

    private long stored(String classId) {
        return DbManager.getDaoSession().getStudentLinkInfoDao().queryBuilder().where(StudentLinkInfoDao.Properties.ClassId.eq(classId)).count();
    }

    /**
     * Reads a private Contact field by name and throws NoSuchFieldException if that field is
     * renamed.
     */
    private static Object field(Contact c, String name) throws Exception {
        java.lang.reflect.Field f = Contact.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(c);
    }

    @Test
    public void pagesLinkEachParentOnceAndStoreAll() throws Exception {
        // 120 students from c020 to c02119, with links on the first, the sixty-first and the last
        // student. Parent 2001 appears twice but is listed once, so two parents remain. Pinyin is
        // stored upper case, and zimu is its first letter.
        ArrayList<Contact> students = students("c02", 120, true);
        add("links", "{parent:'2001',personid:'c020'}");
        add("links", "{parent:'1001',personid:'c0260'}");
        add("links", "{parent:'2001',personid:'c02119'}");
        Rec rec = load("c02", students);
        assertEquals(1, rec.starts);
        assertEquals(2, rec.parents.size());
        Contact parent = rec.parents.get(0);
        assertEquals("2001", parent.getPersonId());
        assertEquals("LIJIAZHANG", field(parent, "pinYin"));
        assertEquals("L", field(parent, "zimu"));
        assertEquals("WANGLAOSHI", field(rec.parents.get(1), "pinYin"));
        assertEquals("2001", students.get(119).linkInfos.get(0).personid);
        assertEquals(0, students.get(1).linkInfos.size());
        // Links are stored asynchronously: three rows and the "linkInfoc02" preference flag.
        TestUtil.waitFor(() -> stored("c02") == 3);
        assertTrue(PreferencesUtil.getBooleanData(app, "linkInfoc02", false));

        // Stored class, first page failing: the stored links stay applied, with their parents.
        breakName("c020", true);
        // Fresh contacts of the same ids, so every linkInfo comes from this load rather than the
        // earlier one.
        ArrayList<Contact> again = students("c02", 120, false);
        rec = load("c02", again);
        assertEquals(2, rec.parents.size());
        assertEquals("2001", again.get(0).linkInfos.get(0).personid);

        // The later pages failing: the first page's links still end the load, once.
        breakName("c020", false);
        // Only c020 works now, and its link to 2001 is still expected first, with one start and
        // one end.
        breakName("c0260", true);
        breakName("c02119", true);
        rec = load("c02", again);
        assertEquals(1, rec.starts);
        assertEquals("2001", rec.parents.get(0).getPersonId());
        // An empty student list gives no onLoadStart, yet load still requires exactly one end.
        assertEquals(0, load("c02", new ArrayList<>()).starts);
    }

    @Test
    public void linkInfoFetchesOnceThenServesStoredAndRefreshes() throws Exception {
        ArrayList<StudentLinkInfo>[] got = new ArrayList[1];
        ContactCallBack<ArrayList<StudentLinkInfo>> cb = new ContactCallBack<ArrayList<StudentLinkInfo>>() {
            public void onStart() {
            }

            public void onEnd(ArrayList<StudentLinkInfo> infos) {
                got[0] = infos;
            }
        };
        // Nothing stored: a failed request, a refusal and an answer without members each end the call.
        String path = "/aamif/rest/link/students";
        // Setting got[0] to an empty list before each call means that a later null proves the
        // callback ran and passed null.
        backend.routes.put(path, (b, r) -> new MockResponse().setResponseCode(500));
        got[0] = new ArrayList<>();
        offMain(() -> StudentLinkInfoResp.getLinkInfo(app, "c01", cb));
        assertNull(got[0]);
        backend.routes.put(path, (b, r) -> Backend.answer("100001", "失败"));
        got[0] = new ArrayList<>();
        offMain(() -> StudentLinkInfoResp.getLinkInfo(app, "c01", cb));
        assertNull(got[0]);
        // A success without members ends with an empty list instead of null.
        backend.routes.put(path, (b, r) -> Backend.answer(Backend.OK, "成功"));
        offMain(() -> StudentLinkInfoResp.getLinkInfo(app, "c01", cb));
        assertEquals(0, got[0].size());
        // Restores the seeded data, so the next fetch returns the real link and stores it together
        // with the "linkInfoc01" flag.
        backend.reset();

        offMain(() -> StudentLinkInfoResp.getLinkInfo(app, "c01", cb));
        assertEquals("李家长", got[0].get(0).getName());
        assertEquals("c0130012001", got[0].get(0)._id);
        TestUtil.waitFor(() -> stored("c01") == 1 && PreferencesUtil.getBooleanData(app, "linkInfoc01", false));

        // Called on the main thread once data is stored, getLinkInfo answers at once with the
        // single stored row. The new link shows up only later, when the store grows to two rows.
        add("links", "{parent:'1001',personid:'3001'}");
        got[0] = null;
        StudentLinkInfoResp.getLinkInfo(app, "c01", cb);
        assertEquals(1, got[0].size());
        TestUtil.waitFor(() -> stored("c01") == 2);

        ArrayList<Contact> parents = new ArrayList<>();
        Rec rec = new Rec();
        // getCacheLinkData fills the given parents list from stored links for students 3000 and
        // 3001. The first entry's childId is 3001.
        StudentLinkInfoResp.getCacheLinkData("c01", students("300", 2, false), parents, rec);
        TestUtil.waitFor(() -> rec.ends == 1);
        assertEquals(2, parents.size());
        assertEquals("3001", field(parents.get(0), "childId"));
    }

    /**
     * Opens the card for personId in class c01 and waits until the name text is filled in.
     */
    private ClassUserInfoActivity open(String personId) throws Exception {
        Intent intent = new Intent(app, ClassUserInfoActivity.class).putExtra("personId", personId)
                .putExtra("loginPlatformCode", "320100").putExtra("classId", "c01");
        ClassUserInfoActivity a = Robolectric.buildActivity(ClassUserInfoActivity.class, intent).setup().get();
        TestUtil.waitFor(() -> a.tvName.getText().length() > 0);
        return a;
    }

    /**
     * Idles after the click so that posted work runs, then returns the next started intent, or
     * null if nothing was started.
     */
    private Intent click(ClassUserInfoActivity a, View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void studentCardShowsParentsAndReachesTheMember() throws Exception {
        // Student 3001's card lists one parent row and hides the manager panel. With no phone
        // number, calling starts nothing and shows a toast.
        ClassUserInfoActivity a = open("3001");
        TestUtil.waitFor(() -> a.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("学生", a.tvType.getText().toString());
        assertEquals("三年级一班", a.tvClass.getText().toString());
        assertEquals("家长", a.childInfoTitle.getText().toString());
        assertEquals(View.GONE, a.ll_panel_manager.getVisibility());
        assertNull(click(a, a.llCall));
        assertEquals("暂无电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals("3201003001", click(a, a.findViewById(R.id.ll_message)).getStringExtra("identifier"));
        assertEquals("3001", click(a, a.zone_layout).getStringExtra("userId"));
    }

    @Test
    public void parentCardFoldsChildrenAndDials() throws Exception {
        // Gives parent 2001 two more children in c01, making three.
        for (String id : new String[]{"3002", "3003"}) {
            add("users", "{personid:'" + id + "',name:'孩" + id + "',usertype:'0',classlist:[{classid:'c01'}]}");
            add("links", "{parent:'2001',personid:'" + id + "'}");
        }
        ClassUserInfoActivity a = open("2001");
        // The card first shows two rows and a visible more button. Each tap toggles between three
        // rows and two.
        TestUtil.waitFor(() -> a.more_childInfo.getVisibility() == View.VISIBLE);
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        click(a, a.more_childInfo);
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());
        click(a, a.more_childInfo);
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        assertEquals("tel:13800000002", click(a, a.llCall).getData().toString());
    }

    @Test
    public void ownCardOffersSettings() throws Exception {
        // The stored password and session are expected as the password screen's oldpwd, usessionid
        // and persionid extras.
        EyuPreference.I().setPwd("123456");
        EyuPreference.I().putString("usessionid", "session-1001");
        ClassUserInfoActivity a = open("1001");
        assertEquals(View.GONE, a.ll_bottom.getVisibility());
        assertEquals(View.GONE, a.ll_childInfo.getVisibility());
        assertEquals(2, a.deptRecyclerView.getAdapter().getItemCount());
        click(a, a.more_dept);
        assertEquals(3, a.deptRecyclerView.getAdapter().getItemCount());
        Intent psd = click(a, a.findViewById(R.id.settings_psd));
        assertEquals("123456", psd.getStringExtra("oldpwd"));
        assertEquals("session-1001", psd.getStringExtra("usessionid"));
        assertEquals("1001", psd.getStringExtra("persionid"));
        // Unbinding fails with a credentials-error toast and leaves mobnum unchanged until
        // "teacher1_loginPlatformCode" is set. After that it succeeds and clears mobnum on the
        // backend.
        click(a, a.ll_unbind);
        TestUtil.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", backend.user("1001").get("mobnum").getAsString());
        EyuPreference.I().putString("teacher1_loginPlatformCode", "320100");
        click(a, a.ll_unbind);
        TestUtil.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", backend.user("1001").get("mobnum").getAsString());
    }
}
