/*
 * Loads and caches the parents linked to the students of a class. Each response lists students
 * (LinkMember) along with the parents linked to each of them. saveLinkMember writes those links to
 * the StudentLinkInfo table and sets a preference flag keyed "linkInfo" plus the group id.
 * getLinkMember and getLinkInfo read that flag: when it is set they serve stored links first and
 * then refresh from the network, otherwise they go straight to the network. getLinkMember hands
 * over to getLinkDataAndRefresh, which pages the request in steps of 50 and turns links into
 * parent Contacts through convertLinkInfo before ending the listener's load.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import android.content.Context;
import android.text.TextUtils;

import com.whty.eschoolbag.mobclass.util.PreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.StudentLinkInfoDao;
import net.cylalix.app.eyu.recast.flowable.FlowableCreator;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.classinfo.ContactLoadUtils;
import net.cylalix.app.eyu.ui.classinfo.api.ContactCallBack;
import net.cylalix.app.eyu.utils.HanziConver;
import net.cylalix.edu.common.util.EmptyUtils;

/**
 * Response of the student link request. result is the status code, and "000000" is treated as
 * success everywhere below. count is the server's total number of members, which
 * getLinkDataAndRefresh compares with the first page to decide whether more pages are needed.
 */
public class StudentLinkInfoResp {
    public String result;
    public int count;
    public ArrayList<LinkMember> userinfolist;

    /**
     * One student of the class, with the parents linked to that student in linkedinfo. Its
     * personid and groupid are copied onto each link when the link is stored or matched.
     */
    public static class LinkMember {
        public String personid;
        public String name;
        public String mobnum;
        public String groupid;
        public String orgaid;
        public String gender;
        public ArrayList<StudentLinkInfo> linkedinfo;
    }

    /**
     * Stamps each link with its member's class and student ids, then inserts or replaces it. It is
     * called from background tasks, sometimes with a null or failed response; such a response
     * leaves both the table and the flag untouched.
     */
    public static final void saveLinkMember(Context mContext, StudentLinkInfoResp result){
        if (result != null && "000000".equals(result.result)) {
            String groupId = "";
            if (result.userinfolist != null) {
                StudentLinkInfoDao infoDao = DbManager.getDaoSession(mContext).getStudentLinkInfoDao();
                for (LinkMember linkMember : result.userinfolist) {
                    if (linkMember.linkedinfo != null) {
                        // groupId ends as the group of the last member that has links. That value
                        // keys the flag written below, so one response is expected to cover one
                        // class.
                        groupId = linkMember.groupid;
                        for (StudentLinkInfo linkInfo : linkMember.linkedinfo) {
                            linkInfo.classId = linkMember.groupid;
                            // _id joins class, student and parent ids, e.g. "g1" + "s7" + "p3"
                            // gives "g1s7p3", so saving the same link again produces the same _id
                            // rather than a new one.
                            linkInfo._id = linkMember.groupid + linkMember.personid + linkInfo.personid;
                            linkInfo.userId = linkMember.personid;
                            infoDao.insertOrReplace(linkInfo);
                        }
                    }
                }
            }
            // Set on any successful response, even when nothing was inserted. The loaders read
            // this key to decide whether the table already holds the class.
            PreferencesUtil.setBooleanData(mContext, "linkInfo" + groupId, true);
        }
    }

    /**
     * An empty or null student list ends the load at once, without onLoadStart. Otherwise, if the
     * class's flag is set, stored links are turned into parents first and passed on as
     * storedParents, and the network refresh follows in getLinkDataAndRefresh.
     */
    public static final void getLinkMember(final Context context, final String groupId , final ArrayList<Contact> students, final ContactLoadUtils.LoadListener listener){
        if (EmptyUtils.isEmpty(students)){
            listener.onLoadEnd(null, null, students, null);
        } else {
            listener.onLoadStart();
            // The copy holds the same Contact objects, so setting linkInfos through it below also
            // changes the caller's students.
            ArrayList<Contact> contacts = new ArrayList<>(students);
            final HanziConver convert = HanziConver.getInst(context);
            // saveLinkMember sets this flag after a successful save for the class.
            if (PreferencesUtil.getBooleanData(context, "linkInfo" + groupId, false)) {
                final ArrayList<Contact> parentList = new ArrayList<>();
                final HashMap<String, Contact> parentHashMap = new HashMap<>();
                // The refresh starts from onPostExecute so that it receives a parentList that has
                // already been filled by doInBackground.
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... params) {
                        StudentLinkInfoDao infoDao = DbManager.getDaoSession(context).getStudentLinkInfoDao();
                        List<StudentLinkInfo> infos = infoDao.queryBuilder().where(StudentLinkInfoDao.Properties.ClassId.eq(groupId)).list();
                        if (!EmptyUtils.isEmpty(infos)) {
                            for (Contact student : contacts) {
                                ArrayList<StudentLinkInfo> infoArray = new ArrayList<>();
                                for (StudentLinkInfo info : infos) {
                                    // A stored link belongs to a student when its userId equals
                                    // the student's person id. Links of students not in the list
                                    // are skipped.
                                    if (student.getPersonId().equals(info.userId)) {
                                        infoArray.add(info);
                                        Contact parent = convertLinkInfo(info);
                                        // parentHashMap keeps one Contact per parent id. A parent
                                        // linked to two children is listed once and carries the
                                        // childId of the first child met.
                                        if (parentHashMap.get(parent.getPersonId()) == null){
                                            parentHashMap.put(parent.getPersonId(), parent);
                                            String name = parent.getName();
                                            if (TextUtils.isEmpty(name)) {
                                                name = "";
                                            } else {
                                                name = name.trim();
                                            }
                                            // The first element of the pinyin array is
                                            // upper-cased: if it were "wang", the pinyin becomes
                                            // "WANG" and the index letter "W". An empty result
                                            // leaves the letter empty instead of failing in
                                            // substring.
                                            String convertName = convert.getPinYinFromFile(name)[0]
                                                    .toUpperCase(Locale.getDefault());
                                            parent.setZimu(convertName.length() > 0 ? convertName.substring(0, 1)
                                                    : convertName);
                                            parent.setPinYin(convertName);
                                            parentList.add(parent);
                                        }
                                    }
                                }
                                // When the class has stored links, a student with none of them
                                // gets an empty list rather than null.
                                student.linkInfos = infoArray;
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        getLinkDataAndRefresh(context, groupId, students, parentList, listener);
                    }
                }.execute();
            } else {
                // Nothing is stored for this class yet, so storedParents is null and a failed
                // refresh ends with no parents.
                getLinkDataAndRefresh(context, groupId, students, null, listener);
            }
        }
    }

    /**
     * Rebuilds parents from stored links and reports them to the listener. Unlike getLinkMember,
     * it appends to the caller's parentList without removing duplicates, so a parent linked to two
     * listed students appears twice. It also leaves each student's linkInfos unchanged.
     */
    public static void getCacheLinkData(final String groupId, final ArrayList<Contact> contacts, final ArrayList<Contact> parentList, final ContactLoadUtils.LoadListener listener){
        FlowableCreator.create(new FlowableCreator.OnWork<Boolean>() {
            @Override
            public Boolean work() {
                // Uses the no-argument getDaoSession, whereas the other loaders pass a Context.
                StudentLinkInfoDao infoDao = DbManager.getDaoSession().getStudentLinkInfoDao();
                List<StudentLinkInfo> infos = infoDao.queryBuilder().where(StudentLinkInfoDao.Properties.ClassId.eq(groupId)).list();
                if (!EmptyUtils.isEmpty(infos)) {
                    for (Contact student : contacts) {
                        for (StudentLinkInfo info : infos) {
                            if (student.getPersonId().equals(info.userId)) {
                                Contact parent = convertLinkInfo(info);
                                String name = parent.getName();
                                if (TextUtils.isEmpty(name)) {
                                    name = "";
                                } else {
                                    name = name.trim();
                                }
                                String convertName = HanziConver.getInst(EyuApplication.I).getPinYinFromFile(name)[0]
                                        .toUpperCase(Locale.getDefault());
                                parent.setZimu(convertName.length() > 0 ? convertName.substring(0, 1)
                                        : convertName);
                                parent.setPinYin(convertName);
                                parentList.add(parent);
                            }
                        }
                    }
                }
                // The Boolean only triggers onResult; its value is never read.
                return true;
            }

            @Override
            public void onResult(Boolean trigger) {
                if (listener != null) {
                    // Ends with the caller's contacts and the filled parentList. With a null
                    // listener the result is dropped.
                    listener.onLoadEnd(null, null, contacts, parentList);
                }
            }
        });
    }

    /**
     * Fetches the first page and, if the server reports more, the rest. It then links parents to
     * students and ends the load exactly once on every outcome. storedParents, the parents built
     * from stored links (null when none were stored), end the load when the first page fails.
     */
    public static void getLinkDataAndRefresh(final Context context, final String groupId, final ArrayList<Contact> students,
                                              final ArrayList<Contact> storedParents, final ContactLoadUtils.LoadListener listener){
        // Both collections are shared by the first-page subscriber and every page subscriber.
        // Members from all pages collect in datas, and parents are de-duplicated across pages.
        final HashMap<String, Contact> parentHashMap = new HashMap<>();
        final ArrayList<LinkMember> datas = new ArrayList<>();
        // PAGE has to match the 50 that getLinkInfoFromNet asks for on the first page, because the
        // later pages start where that one ended.
        final int PAGE = 50;
        getLinkInfoFromNet(groupId, new BaseSubscriber<StudentLinkInfoResp>(context, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // If the first page fails, the students go back with the stored parents, if any.
                listener.onLoadEnd(null, null, students, storedParents);
            }

            @Override
            public void doOnNext(final StudentLinkInfoResp result) {
                // A fresh list for each response. The storedParents passed in are not merged into
                // it.
                final ArrayList<Contact> parentList = new ArrayList<>();
                // Only a non-null response carrying "000000" counts as success.
                if (result != null && "000000".equals(result.result)) {
                    if (result.userinfolist != null) {
                        datas.addAll(result.userinfolist);
                        // Paging is needed only when the server's total exceeds what the first
                        // page held.
                        if (datas.size() < result.count) {
                            //第一页不足，分页请求剩余数据
                            int page = (int) Math.ceil(result.count / (double)PAGE);
                            final int pageCount = page - 1;
                            // A one-element array serves as a counter that the anonymous
                            // subscribers can change. Every page is observed on the main thread,
                            // so the increments do not race.
                            final int[] curPageCount = {0};
                            for (int i = 0; i < pageCount; i++) {
                                HashMap<String, Object> requestBody = new HashMap<>();
                                requestBody.put("groupId", groupId);
                                requestBody.put("type", "0");
                                requestBody.put("start", (i + 1) * PAGE);
                                requestBody.put("end", (i + 2) * PAGE);
                                // All pages are requested at once without waiting for one another,
                                // so answers may arrive in any order and datas holds members in
                                // arrival order.
                                HttpApi.Instanse().getChooseApi(EyuApplication.I.getJyUser())
                                        .getStudentLinkInfo(requestBody)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new BaseSubscriber<StudentLinkInfoResp>(context, false) {
                                            @Override
                                            public void doOnNext(final StudentLinkInfoResp result1) {
                                                // Successes and failures are counted alike, since
                                                // onError also calls this method with null.
                                                curPageCount[0]++;
                                                if (result1 != null && "000000".equals(result1.result) && result1.userinfolist != null) {
                                                    datas.addAll(result1.userinfolist);
                                                }
                                                // Students and parents are matched once the last page
                                                // has answered, using every member gathered so far,
                                                // including the first page. A failed page adds none.
                                                if (curPageCount[0] == pageCount) {
                                                    for (Contact student : students) {
                                                        for (LinkMember linkMember : datas) {
                                                            // If several gathered members share a student's id,
                                                            // the last one met sets that student's linkInfos.
                                                            if (student.getPersonId().equals(linkMember.personid)) {
                                                                ArrayList<StudentLinkInfo> infoArray = new ArrayList<>();
                                                                if (linkMember.linkedinfo != null) {
                                                                    for (StudentLinkInfo linkInfo : linkMember.linkedinfo) {
                                                                        // The member's group is forced to the requested
                                                                        // class, so matched links carry groupId whatever
                                                                        // group the server reported.
                                                                        linkMember.groupid = groupId;
                                                                        linkInfo.classId = linkMember.groupid;
                                                                        linkInfo._id = linkMember.groupid + linkMember.personid + linkInfo.personid;
                                                                        linkInfo.userId = linkMember.personid;
                                                                        infoArray.add(linkInfo);
                                                                        Contact parent = convertLinkInfo(linkInfo);
                                                                        // Checked against the map shared by all pages, so a
                                                                        // parent found on two pages is added once.
                                                                        if (parentHashMap.get(parent.getPersonId()) == null) {
                                                                            parentHashMap.put(parent.getPersonId(), parent);
                                                                            String name = parent.getName();
                                                                            if (TextUtils.isEmpty(name)) {
                                                                                name = "";
                                                                            } else {
                                                                                name = name.trim();
                                                                            }
                                                                            String convertName = HanziConver.getInst(EyuApplication.I).getPinYinFromFile(name)[0]
                                                                                    .toUpperCase(Locale.getDefault());
                                                                            parent.setZimu(convertName.length() > 0 ? convertName.substring(0, 1)
                                                                                    : convertName);
                                                                            parent.setPinYin(convertName);
                                                                            parentList.add(parent);
                                                                        }
                                                                    }
                                                                }
                                                                // Replaces any stored links that getLinkMember set
                                                                // on this student with the ones from the network.
                                                                student.linkInfos = infoArray;
                                                            }
                                                        }
                                                    }
                                                    // Every page's members are stored, not the last page's only.
                                                    result.userinfolist = datas;
                                                    // The save runs through the task, and the listener
                                                    // is ended right after without waiting for it to
                                                    // finish.
                                                    new AsyncTask<Void, Void, Void>() {
                                                        @Override
                                                        protected Void doInBackground(Void... params) {
                                                            saveLinkMember(mContext, result);
                                                            return null;
                                                        }
                                                    }.execute();
                                                    listener.onLoadEnd(null, null, students, parentList);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                // Counted as a page that adds nothing.
                                                doOnNext(null);
                                            }
                                        });
                            }
                        } else {
                            // The first page held every member, so the same matching as in the
                            // paged branch runs on this response alone.
                            for (Contact student : students) {
                                for (LinkMember linkMember : result.userinfolist) {
                                    if (student.getPersonId().equals(linkMember.personid)) {
                                        ArrayList<StudentLinkInfo> infoArray = new ArrayList<>();
                                        if (linkMember.linkedinfo != null) {
                                            for (StudentLinkInfo linkInfo : linkMember.linkedinfo) {
                                                linkMember.groupid = groupId;
                                                linkInfo.classId = linkMember.groupid;
                                                linkInfo._id = linkMember.groupid + linkMember.personid + linkInfo.personid;
                                                linkInfo.userId = linkMember.personid;
                                                infoArray.add(linkInfo);
                                                Contact parent = convertLinkInfo(linkInfo);
                                                if (parentHashMap.get(parent.getPersonId()) == null) {
                                                    parentHashMap.put(parent.getPersonId(), parent);
                                                    String name = parent.getName();
                                                    if (TextUtils.isEmpty(name)) {
                                                        name = "";
                                                    } else {
                                                        name = name.trim();
                                                    }
                                                    String convertName = HanziConver.getInst(EyuApplication.I).getPinYinFromFile(name)[0]
                                                            .toUpperCase(Locale.getDefault());
                                                    parent.setZimu(convertName.length() > 0 ? convertName.substring(0, 1)
                                                            : convertName);
                                                    parent.setPinYin(convertName);
                                                    parentList.add(parent);
                                                }
                                            }
                                        }
                                        student.linkInfos = infoArray;
                                    }
                                }
                            }
                            // The load ends before the save starts. The save uses mContext,
                            // inherited from BaseSubscriber.
                            listener.onLoadEnd(null, null, students, parentList);
                            new AsyncTask<Void, Void, Void>(){
                                @Override
                                protected Void doInBackground(Void... params) {
                                    saveLinkMember(mContext, result);
                                    return null;
                                }
                            }.execute();
                        }
                    } else {
                        // A success with no member list ends with an empty parent list, dropping
                        // any stored parents.
                        listener.onLoadEnd(null, null, students, parentList);
                    }
                } else {
                    // A non-success code or null response ends the load with the students
                    // unchanged and the stored parents, or an empty parent list.
                    listener.onLoadEnd(null, null, students, storedParents != null ? storedParents : parentList);
                }
            }
        });
    }

    /**
     * Delivers the class's parent links to callBack, from storage when the class was stored before
     * and otherwise from the network (null when that request fails or is refused).
     */
    public static void getLinkInfo(final Context context, final String classId, final ContactCallBack<ArrayList<StudentLinkInfo>> callBack){
        // onStart is skipped when callBack is null.
        if (callBack != null) {
            callBack.onStart();
        }
        // Stored path: links are delivered at once from the table, then refreshed from the
        // network.
        if (PreferencesUtil.getBooleanData(context, "linkInfo" + classId, false)){
            StudentLinkInfoDao infoDao = DbManager.getDaoSession(context).getStudentLinkInfoDao();
            List<StudentLinkInfo> list = infoDao.queryBuilder().where(StudentLinkInfoDao.Properties.ClassId.eq(classId)).list();
            if (list != null) {
                // A copy of the query result is passed, so callBack holds its own list.
                callBack.onEnd(new ArrayList<>(list));
            } else {
                callBack.onEnd(null);
            }
            // This refresh only updates storage; callBack has already ended and is not called
            // again. It asks for the first 50 members only, and a failed or null answer leaves the
            // stored links as they were.
            getLinkInfoFromNet(classId, new BaseSubscriber<StudentLinkInfoResp>(context, false) {
                @Override
                public void doOnNext(final StudentLinkInfoResp result) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            saveLinkMember(mContext, result);
                            return null;
                        }
                    }.execute();
                }
            });
        } else {
            // First load of this class: one request asks for members 0 to 999, and whatever comes
            // back is saved.
            getLinkInfoOneThread(classId, new BaseSubscriber<StudentLinkInfoResp>(context, false) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callBack.onEnd(null);
                }

                @Override
                public void doOnNext(final StudentLinkInfoResp result) {
                    if (result != null && "000000".equals(result.result)) {
                        ArrayList<StudentLinkInfo> datas = new ArrayList<>();
                        // A success with no member list ends with no links.
                        if (result.userinfolist != null) {
                            for (LinkMember linkMember : result.userinfolist) {
                                if (linkMember.linkedinfo != null) {
                                    for (StudentLinkInfo linkInfo : linkMember.linkedinfo) {
                                        // Stamps the same fields that saveLinkMember sets, so
                                        // callBack receives links shaped like stored ones.
                                        linkInfo.classId = linkMember.groupid;
                                        linkInfo._id = linkMember.groupid + linkMember.personid + linkInfo.personid;
                                        linkInfo.userId = linkMember.personid;
                                        datas.add(linkInfo);
                                    }
                                }
                            }
                        }
                        callBack.onEnd(datas);
                    } else {
                        callBack.onEnd(null);
                    }
                    // Saved for every answer; saveLinkMember ignores failed or null ones. A
                    // success sets the flag, so the next call for this class takes the stored
                    // path.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            saveLinkMember(mContext, result);
                            return null;
                        }
                    }.execute();
                }
            });
        }
    }

    /**
     * Asks for the first 50 members, doing the request on the io scheduler and delivering results
     * on the Android main thread. The page requests in getLinkDataAndRefresh continue from 50.
     */
    private static void getLinkInfoFromNet(String classId, BaseSubscriber subscriber){
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("groupId", classId);
        requestBody.put("type", "0");
        requestBody.put("start", 0);
        requestBody.put("end", 50);
        HttpApi.Instanse().getChooseApi(EyuApplication.I.getJyUser())
                .getStudentLinkInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Asks for members 0 to 999 with no scheduler applied. The subscriber runs on whatever thread
     * the API's stream uses rather than being moved to the main thread.
     */
    private static void getLinkInfoOneThread(String classId, BaseSubscriber subscriber){
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("groupId", classId);
        requestBody.put("type", "0");
        requestBody.put("start", 0);
        requestBody.put("end", 999);
        HttpApi.Instanse().getChooseApi(EyuApplication.I.getJyUser())
                .getStudentLinkInfo(requestBody)
                .subscribe(subscriber);
    }

    /**
     * Builds a parent Contact from one link: the link's personid is the parent, userId is the
     * child and classId is the class.
     */
    public static final Contact convertLinkInfo(StudentLinkInfo info){
        Contact contact = new Contact();
        contact.setPersonId(info.personid);
        contact.setName(info.getName());
        contact.setUserType(UserType.PARENT.toString());
        contact.setChildId(info.userId);
        contact.isLinkMember = true;
        contact.setType(String.valueOf(2));
        contact.setClassid(info.classId);
        contact.setType("parent");
        // The int hashCode of personId plus classId is widened to long. The same parent in the
        // same class gets the same id on every call, while the same parent in another class gets a
        // different one unless the hashes collide.
        contact.setId((contact.getPersonId() + info.classId).hashCode() + 0L);
        return contact;
    }

}
