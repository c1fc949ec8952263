/*
 * Looks up and caches chat user profiles, and supplies small helpers for chat identifiers, avatar
 * URLs and the chat attachment menu. Several profile lookups try the in-memory
 * EyuApplication.userMap first, then two greenDAO tables, ChatUser and ChatOtherUser, before
 * calling an HTTP service or the Tencent IM SDK, and they write what they fetch back into those
 * caches. Rows in both tables hold a JSON string with a "userinfo" object, which the refresh and
 * patch code reads and edits in place. The singleton keeps the DAOs and the session JyUser,
 * captured at construction and reloaded by reset() or, on some paths, when null. Results reach
 * callers through CallBack, where a null argument marks a failed lookup.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.text.TextUtils;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.adapter.MoreGridAdapter;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.OtherUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ChatOtherUserDao;
import net.cylalix.app.eyu.recast.db.greendao.ChatUserDao;
import net.cylalix.app.eyu.recast.flowable.FlowableCreator;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.http2.ApiRequest;
import net.cylalix.app.eyu.recast.http2.ApiResponse;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.api.OkhttpRequest;
import net.cylalix.app.eyu.tim.timApp.model.ChatOtherUser;
import net.cylalix.app.eyu.tim.timApp.model.ChatUser;
import net.cylalix.app.eyu.ui.contact_v7.memberManage.bean.UserInfo;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;
import net.cylalix.edu.common.util.EmptyUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatUtils {
    /**
     * DAO for ChatUser rows, each storing a raw single-user response; checkUpdate and the
     * background write in getOtherUserInfo reload it from DbManager when it is null.
     */
    private ChatUserDao dao;
    /**
     * DAO for ChatOtherUser rows, keyed by personId as the load(personId) calls show; getUserInfo,
     * getOtherUserInfo and checkUpdate reload it when it is null.
     */
    private ChatOtherUserDao otherUserDao;
    /**
     * Session user captured with the DAOs; its aamif URL and platform codes feed the HTTP lookups,
     * and the refresh helpers return early when it or its aamif URL is missing.
     */
    private JyUser jyUser;

    /**
     * Runs once, when the Chat holder class is first loaded, so these values stay as they were at
     * that moment until reset() re-reads them.
     */
    private ChatUtils() {
        dao = DbManager.getDaoSession(EyuApplication.I).getChatUserDao();
        otherUserDao = DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao();
        jyUser = EyuApplication.I.getJyUser();
    }

    /**
     * The JVM initialises the nested Chat class on its first use, so the first call here builds
     * the instance and opens the DAOs, and later calls reuse it.
     */
    public static ChatUtils getInstance() {
        return Chat.INSTANCE;
    }


    /**
     * 批量查询用户信息
     * @param personids
     * @param callBack
     */
    public void batchQueryUserByIds(final LifecycleProvider provider, final Set<String> personids, final CallBack<List<JyUser>> callBack, boolean isIO) {
        // With isIO the lookup is handed to FlowableCreator, which also receives the provider, and
        // its onResult passes the list on; without isIO the lookup, including its network step,
        // runs on the caller's thread.
        if (isIO) {
            FlowableCreator.create(provider, new FlowableCreator.OnWork<List<JyUser>>() {
                @Override
                public List<JyUser> work() {
                    return getUserByIds(provider, personids);
                }

                @Override
                public void onResult(List<JyUser> o) {
                    if (callBack != null) {
                        callBack.doNext(o);
                    }
                }
            });
        } else if (callBack != null) {
            // This branch runs only with a non-null callback, so a null callback and isIO false do
            // no lookup at all.
            callBack.doNext(getUserByIds(provider, personids));
        }
    }

    /**
     * Ids are resolved from the in-memory userMap first, then from ChatOtherUser rows, then by one
     * batch request for the rest. Users from that request are added to resultList inside doOnNext,
     * which runs before this method returns, since the request is made on the subscribing thread.
     * An empty provider returns an empty list and looks nothing up.
     */
    private ArrayList<JyUser> getUserByIds(final LifecycleProvider provider, final Set<String> personids) {
        final ArrayList<JyUser> resultList = new ArrayList<>();
        // The provider is needed later to bind the network request to the activity's DESTROY
        // event, so without one nothing is looked up.
        if (EmptyUtils.isEmpty(provider)) {
            return resultList;
        }
        List<String> other = new ArrayList<>();
        // personids is a Set, so ids are already distinct; null or empty ids are skipped and never
        // reach the database or the request.
        for (String personid : personids) {
            if (!TextUtils.isEmpty(personid)) {
                JyUser jyUser = EyuApplication.userMap.get(personid);
                if (jyUser != null) {
                    resultList.add(jyUser);
                    continue;
                }
                other.add(personid);
            }

        }
        if (EmptyUtils.isNotEmpty(other)) {
            try {
                // One IN query covers every id that missed the memory cache; rows found here are
                // also put into userMap so the next lookup stops at the first step.
                List<ChatOtherUser> list = DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao().queryBuilder()
                        .where(ChatOtherUserDao.Properties.PersonId.in(other)).list();
                ArrayList<String> userIds = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    for (ChatOtherUser chatUser : list) {
                        JyUser jyUser = JyUser.parseJSONNotSave(chatUser.getUserInfo());
                        // A row whose stored JSON does not parse gives null and its id stays in
                        // other, so it is asked for again over the network.
                        if (jyUser != null) {
                            EyuApplication.userMap.put(jyUser.getPersonid(), jyUser);
                            resultList.add(jyUser);
                            userIds.add(jyUser.getPersonid());
                        }
                    }
                }
                // Leaves only the ids found in neither cache.
                other.removeAll(userIds);
            } catch (Exception e) {
            }
        }
        // If the database step threw before removeAll, other still holds every id that missed the
        // memory cache, and all of them are requested.
        if (EmptyUtils.isNotEmpty(other)) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("personids", other);
            // The request uses the session user's aamif URL and is disposed when the provider's
            // activity reaches DESTROY.
            HttpApi.Instanse().getTimService(jyUser.getAamifUrl()).getUserInfoList(param)
                    .compose(provider.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        public void doOnNext(ResponseBody result) {
                            try {
                                String rsp = result.string();
                                JSONObject dataJs = new JSONObject(rsp);
                                // A reply counts as successful only when its "result" field equals
                                // the R.string.response_ok text; any other reply adds nothing.
                                if (dataJs != null && EyuApplication.I.getString(R.string.response_ok).equals(dataJs.optString("result"))) {
                                    JSONArray array = dataJs.optJSONArray("userinfolist");
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            JyUser jyUser = JyUser.parseJSONNotSave(object);
                                            // Each returned user lands in three places: userMap,
                                            // the returned list, and a ChatOtherUser row.
                                            EyuApplication.userMap.put(jyUser.getPersonid(), jyUser);
                                            resultList.add(jyUser);
                                            ChatOtherUser chatUser = new ChatOtherUser();
                                            // The entry is wrapped as {"result": ok, "userinfo":
                                            // entry} so the row carries the same "userinfo" object
                                            // that getUserInfo, checkUpdate and
                                            // queryOtherUserAndReplace read from ChatOtherUser
                                            // rows.
                                            JSONObject userObject = new JSONObject();
                                            userObject.put("result", EyuApplication.I.getString(R.string.response_ok));
                                            userObject.put("userinfo", object);
                                            chatUser.personId = jyUser.getPersonid();
                                            chatUser.userInfo = userObject.toString();
                                            chatUser.createTime = System.currentTimeMillis();
                                            chatUser.updateTime = System.currentTimeMillis();
                                            // insertOrReplace overwrites any earlier row with the
                                            // same personId key, and both timestamps are set to
                                            // now, so checkUpdate leaves this row alone for eight
                                            // hours.
                                            DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao().insertOrReplace(chatUser);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        }
        return resultList;
    }

    /**
     * 获取用户信息
     * @param personid 用户id
     * @param callBack
     */
    public void getUserInfo(final String personid, final CallBack<JyUser> callBack) {
        // Emits exactly one user value per call: from userMap, from the ChatUser table, or from an
        // HTTP request to the aamif service, in that order.
        Flowable.create(new FlowableOnSubscribe<JyUser>() {
            @Override
            public void subscribe(FlowableEmitter<JyUser> e) throws Exception {
                if (EyuApplication.userMap.get(personid) != null) {
                    e.onNext(EyuApplication.userMap.get(personid));
                } else {
                    // unique() expects at most one row per personId; an exception thrown inside
                    // this subscribe reaches the emitter as an error, so the callback then
                    // receives null.
                    ChatUser chatUser = dao.queryBuilder().where(ChatUserDao.Properties.PersonId.eq(personid)).unique();
                    if (chatUser != null) {
                        e.onNext(JyUser.parseJSONNotSave(chatUser.getUserInfo()));
                    } else {
                        JyUser jyUser = EyuApplication.I.getJyUser();
                        // Without a session user or aamif URL no request is possible; the null
                        // emitted here ends up in the onError path below.
                        if (jyUser == null || EmptyUtils.isEmpty(jyUser.getAamifUrl())) {
                            e.onNext(null);
                        } else {
                            // A relative path with the id appended, resolved against the aamif
                            // base URL passed to getTimService; for id 42 it is
                            // "aamif/rest/user/42".
                            String url = "aamif/rest/user/" + personid;
                            HttpApi.Instanse().getTimService(jyUser.getAamifUrl()).getUserInfoById(url).subscribe(new BaseSubscriber<ResponseBody>() {
                                @Override
                                public void doOnNext(ResponseBody result) {
                                    try {
                                        String rsp = result.string();
                                        final JyUser mjyUser = JyUser.parseJSONNotSave(rsp);
                                        // A reply that does not parse or lacks the ok result jumps
                                        // to the outer catch, which emits null and completes the
                                        // emitter.
                                        if (mjyUser == null || !EyuApplication.I.getString(R.string.response_ok).equals(mjyUser.getResult())) {
                                            throw new Exception();
                                        } else {
                                            // The user is cached and emitted before the database
                                            // writes, so a failure in the inner try below only
                                            // prints and the caller still gets the user.
                                            EyuApplication.userMap.put(mjyUser.getPersonid(), mjyUser);
                                            e.onNext(mjyUser);
                                        }

                                        try {
                                            // The ChatUser row stores the whole raw response text,
                                            // which is what the cache step above parses back.
                                            ChatUser chatUser = new ChatUser();
                                            chatUser.personId = personid;
                                            chatUser.userInfo = rsp;
                                            chatUser.createTime = System.currentTimeMillis();
                                            chatUser.updateTime = System.currentTimeMillis();
                                            dao.insertOrReplace(chatUser);
                                            if (otherUserDao == null) {
                                                otherUserDao = DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao();
                                            }
                                            // Only an existing ChatOtherUser row is touched, and
                                            // only its "name" is copied in; no new row is created
                                            // here.
                                            List<ChatOtherUser> userList = otherUserDao.queryBuilder()
                                                    .where(ChatOtherUserDao.Properties.PersonId.eq(personid)).list();
                                            if (userList != null && !userList.isEmpty()) {
                                                ChatOtherUser otherUser = userList.get(0);
                                                otherUser.updateTime = System.currentTimeMillis();
                                                String user = otherUser.getUserInfo();
                                                JSONObject object = new JSONObject(user);
                                                JSONObject userinfoJs = object.optJSONObject("userinfo");
                                                userinfoJs.put("name", mjyUser.getName());
                                                object.put("userinfo", userinfoJs);
                                                otherUser.userInfo = object.toString();
                                                otherUserDao.insertOrReplace(otherUser);
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    } catch (Exception e1) {
                                        // Emits null on the failure path; that null then reaches
                                        // the final subscriber as an error.
                                        e.onNext(null);
                                        e.onComplete();
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    // A failed request also ends as null for the caller through
                                    // the same error path.
                                    e.onNext(null);
                                }
                            });
                        }

                    }
                }

            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<JyUser>() {
            @Override
            public void doOnNext(JyUser result) {
                if (callBack != null) {
                    // The callback always runs on the main thread here, whichever step produced
                    // the user.
                    callBack.doNext(result);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // RxJava 2 carries no null: an emitted null arrives here as an error.
                if (callBack != null) {
                    callBack.doNext(null);
                }
            }
        });
    }

    /**
     * 获取其他用户信息
     * @param personId
     * @param callBack
     */
    public void getOtherUserInfo(final String personId, final CallBack callBack) {
        // Any exception before the request is sent, such as a failing query, is caught here and
        // reported to the callback as null.
        try {
            if (jyUser == null) {
                jyUser = EyuApplication.I.getJyUser();
            }
            if (otherUserDao == null) {
                otherUserDao = DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao();
            }
            List<ChatOtherUser> list = otherUserDao.queryBuilder().where(ChatOtherUserDao.Properties.PersonId.eq(personId)).list();
            // A cached row is returned at once on the caller's thread, parsed as OtherUser,
            // without any ok-result check and without a network call.
            if (list != null && !list.isEmpty()) {
                if (callBack != null) {
                    callBack.doNext(OtherUser.parseJSON(list.get(0).getUserInfo()));
                }
            } else {
                // The request goes to HttpActions.EDU_MESSAGER with the session user's platform
                // code, runs on the io scheduler and reports on the main thread.
                HttpApi.Instanse().getTimService(HttpActions.EDU_MESSAGER).getOtherUserInfoById(personId, jyUser.getPlatformCode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<ResponseBody>() {
                            @Override
                            public void doOnNext(ResponseBody result) {
                                try {
                                    final String rsp = result.string();
                                    final OtherUser otherUser = OtherUser.parseJSON(rsp);
                                    // Only a parsed reply whose result matches
                                    // R.string.response_ok is passed on and cached; anything else
                                    // reaches the callback as null.
                                    if (otherUser != null && EyuApplication.I.getString(R.string.response_ok).equals(otherUser.getResult())) {
                                        if (callBack != null) {
                                            callBack.doNext(otherUser);
                                        }
                                        // The callback is invoked first, and the database work
                                        // then runs on a separate plain thread so it stays off the
                                        // main thread the reply arrives on.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ChatOtherUser chatOtherUser = new ChatOtherUser();
                                                    chatOtherUser.personId = personId;
                                                    chatOtherUser.userInfo = rsp;
                                                    chatOtherUser.createTime = System.currentTimeMillis();
                                                    chatOtherUser.updateTime = System.currentTimeMillis();
                                                    otherUserDao.insertOrReplace(chatOtherUser);
                                                    if (dao == null) {
                                                        dao = DbManager.getDaoSession(EyuApplication.I).getChatUserDao();
                                                    }
                                                    // If a ChatUser row already exists for this id, its
                                                    // "userinfo" name and mobnum are overwritten with
                                                    // the values just fetched, keeping both tables in
                                                    // step.
                                                    List<ChatUser> chatUsers = dao.queryBuilder().where(ChatUserDao.Properties.PersonId.eq(personId)).list();
                                                    if (chatUsers != null && !chatUsers.isEmpty()) {
                                                        ChatUser chatUser = chatUsers.get(0);
                                                        JSONObject object = new JSONObject(chatUser.getUserInfo());
                                                        JSONObject userInfoJS = object.optJSONObject("userinfo");
                                                        userInfoJS.put("name", otherUser.getName());
                                                        userInfoJS.put("mobnum", otherUser.getMobnum());
                                                        object.put("userinfo", userInfoJS);
                                                        chatUser.userInfo = object.toString();
                                                        dao.insertOrReplace(chatUser);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }).start();
                                    } else {
                                        if (callBack != null) {
                                            callBack.doNext(null);
                                        }
                                    }
                                } catch (Exception e2) {
                                    if (callBack != null) {
                                        callBack.doNext(null);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if (callBack != null) {
                                    callBack.doNext(null);
                                }
                            }
                        });
            }
        } catch (Exception e1) {
            if (callBack != null) {
                callBack.doNext(null);
            }
        }

    }

    /**
     * Uses the login platform code of the session user held by the singleton, loading that user
     * first if the field is still null.
     */
    public void getJyUserInfo(String personId, CallBack callBack) {
        if (jyUser == null) {
            jyUser = EyuApplication.I.getJyUser();
        }
        getJyUserInfo(personId, jyUser.getLoginPlatformCode(), callBack);
    }

    /**
     * Delegates with currentThread false, so the lookup goes through FlowableCreator rather than
     * blocking the caller.
     */
    public void getJyUserInfo(String personId, String loginPlatFormCode, CallBack<JyUser> callBack) {
        getJyUserInfo(false, personId, loginPlatFormCode, callBack);
    }


    /**
     * currentThread true does the database load and, on a miss, a blocking OkhttpRequest call on
     * the calling thread; false hands the same two steps to FlowableCreator and parses the text in
     * onResult.
     */
    public void getJyUserInfo(final boolean currentThread, final String personId, final String loginPlatformCode, final CallBack<JyUser> callBack) {
        try {
            JyUser jyUser = EyuApplication.I.getJyUser();
            if (currentThread) {
                // load takes the table key, here the personId, and returns the cached row or null.
                ChatOtherUser chatOtherUser = DbManager.getDaoSession().getChatOtherUserDao().load(personId);
                if (EmptyUtils.isNotEmpty(chatOtherUser)) {
                    doGetJyUserInfoResult(personId, chatOtherUser.getUserInfo(), callBack);
                } else {
                    // An empty loginPlatformCode falls back to the session user's login platform
                    // code.
                    ResponseBody result = OkhttpRequest.getOtherUserInfoById(personId, EmptyUtils.isEmpty(loginPlatformCode) ? jyUser.getLoginPlatformCode() : loginPlatformCode);
                    doGetJyUserInfoResult(personId, result.string(), callBack);
                }
            } else {
                // The platform code is fixed before the work starts, so the work step itself needs
                // no session user.
                final String code = EmptyUtils.isEmpty(loginPlatformCode) ? jyUser.getLoginPlatformCode() : loginPlatformCode;
                FlowableCreator.create(new FlowableCreator.OnWork<String>() {
                    @Override
                    public String work() {
                        // An empty string stands for "nothing found or the fetch failed"; onResult
                        // turns it into a null callback.
                        String s = "";
                        try {
                            ChatOtherUser chatOtherUser = DbManager.getDaoSession().getChatOtherUserDao().load(personId);
                            // A cached row wins; only when there is none is the network asked.
                            s = EmptyUtils.isNotEmpty(chatOtherUser) ? chatOtherUser.getUserInfo() : OkhttpRequest.getOtherUserInfoById(personId, code).string();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return s;
                    }

                    @Override
                    public void onResult(String s) {
                        if (EmptyUtils.isNotEmpty(s)) {
                            doGetJyUserInfoResult(personId, s, callBack);
                        } else {
                            if (callBack != null) {
                                callBack.doNext(null);
                            }
                        }
                    }
                });
            }
        } catch (Exception e1) {
            if (callBack != null) {
                callBack.doNext(null);
            }
        }
    }

    /**
     * Parses the text as a JyUser and accepts it only with the ok result; it then rewrites the
     * ChatOtherUser row even when the text came from that same row, so each read through here
     * resets updateTime and keeps checkUpdate from refreshing that row for the next eight hours.
     */
    private void doGetJyUserInfoResult(final String personId, String rsp, CallBack<JyUser> callBack) {
        try {
            JyUser otherUser = JyUser.parseJSONNotSave(rsp);
            if (otherUser == null || !EyuApplication.I.getString(R.string.response_ok).equals(otherUser.getResult())) {
                throw new Exception();
            } else {
                ChatOtherUser chatOtherUser = new ChatOtherUser();
                chatOtherUser.personId = personId;
                chatOtherUser.userInfo = rsp;
                chatOtherUser.createTime = System.currentTimeMillis();
                chatOtherUser.updateTime = System.currentTimeMillis();
                DbManager.getDaoSession().getChatOtherUserDao().insertOrReplace(chatOtherUser);

                if (callBack != null) {
                    callBack.doNext(otherUser);
                }
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.doNext(null);
            }
        }
    }

    /**
     * Fully synchronous lookup: an empty id gives null, the session user's own id returns the
     * session user, and any other id goes through the currentThread path with its blocking
     * database and network steps.
     */
    public void getJyUserInfoOnCurrentThread(final String personId, final String loginPlatFormCode, final CallBack<JyUser> callBack) {
        if (EmptyUtils.isEmpty(personId)) {
            if (callBack != null) {
                callBack.doNext(null);
            }
        } else {
            if (personId.equals(EyuApplication.I.getJyUser().getPersonid())) {
                if (callBack != null) {
                    callBack.doNext(EyuApplication.I.getJyUser());
                }
            } else {
                getJyUserInfo(true, personId, loginPlatFormCode, callBack);
            }
        }
    }

    public static String formatStr(String str) {
        return str == null ? "" : str;
    }

    public void checkUpdate() {
        // Rows last updated more than eight hours ago are stale: 1000 * 60 * 60 * 8 is 28,800,000
        // ms subtracted from now.
        final long time = System.currentTimeMillis() - 1000 * 60 * 60 * 8;
        // The whole refresh pass runs on ThreadUtil's executor, off the caller's thread; any
        // exception stops the rest of the pass and is only printed.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dao == null) {
                        dao = DbManager.getDaoSession(EyuApplication.I).getChatUserDao();
                    }
                    List<ChatUser> chatUsers = dao.queryBuilder().where(ChatUserDao.Properties.UpdateTime.lt(time)).list();
                    if (chatUsers != null && !chatUsers.isEmpty()) {
                        // Stale ChatUser rows are sent ten at a time; with 23 rows count is
                        // ceil(2.3) = 3, giving index ranges 0–9, 10–19 and 20–22.
                        int perSize = 10;
                        int count = (int) Math.ceil(chatUsers.size() * 1.0 / perSize);
                        for (int i = 0; i < count; i++) {
                            List<ChatUser> list = new ArrayList<>();
                            for (int index = i * perSize; index < Math.min((i + 1) * perSize, chatUsers.size()); index++) {
                                list.add(chatUsers.get(index));
                            }
                            // Each batch subscribes on the io scheduler and returns at once, so
                            // the batch requests can be in flight together.
                            batchQueryUserAndReplace(list, dao);
                        }
                    }
                    if (otherUserDao == null) {
                        otherUserDao = DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao();
                    }
                    List<ChatOtherUser> chatOtherUsers = otherUserDao.queryBuilder().where(ChatOtherUserDao.Properties.UpdateTime.lt(time)).list();
                    if (chatOtherUsers != null && !chatOtherUsers.isEmpty()) {
                        for (ChatOtherUser chatOtherUser : chatOtherUsers) {
                            // ChatOtherUser rows are refreshed one request per row rather than in
                            // batches.
                            queryOtherUserAndReplace(chatOtherUser, otherUserDao);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes only the name and mobnum of up to ten ChatUser rows with one list request; it does
     * nothing when the list is empty or the session user has no aamif URL.
     */
    private void batchQueryUserAndReplace(List<ChatUser> list, final ChatUserDao dao) throws Exception {
        if (list != null && !list.isEmpty()) {
            if (jyUser == null || EmptyUtils.isEmpty(jyUser.getAamifUrl())) {
                return;
            }
            List<String> strings = new ArrayList<>();
            final Map<String, ChatUser> map = new HashMap<>();
            for (ChatUser user : list) {
                // The id sent is read from the stored "userinfo" JSON, not from the row key; a row
                // without "userinfo" throws here and the exception escapes to checkUpdate, ending
                // that pass.
                String personId = new JSONObject(user.getUserInfo()).optJSONObject("userinfo").optString("personid");
                strings.add(personId);
                map.put(personId, user);
            }
            // Clears the chunk list passed in; from here on the map is the only holder of this
            // batch's rows.
            list.clear();
            HashMap<String, Object> param = new HashMap<>();
            // The ids are sent as an array under "personids".
            param.put("personids", strings.toArray());
            HttpApi.Instanse().getTimService(jyUser.getAamifUrl()).getUserInfoList(param).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseBody>() {
                @Override
                public void doOnNext(ResponseBody result) {
                    try {
                        String rsp = result.string();
                        JSONObject dataJs = new JSONObject(rsp);
                        if (dataJs != null && EyuApplication.I.getString(R.string.response_ok).equals(dataJs.optString("result"))) {
                            JSONArray array = dataJs.optJSONArray("userinfolist");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String personid = object.optString("personid");
                                    // Entries for ids not in this batch are ignored.
                                    if (map.containsKey(personid)) {
                                        String name = object.optString("name");
                                        String mobnum = object.optString("mobnum");
                                        ChatUser chatUser = map.get(personid);
                                        JSONObject data = new JSONObject(chatUser.getUserInfo());
                                        JSONObject userJs = data.optJSONObject("userinfo");
                                        userJs.put("name", name);
                                        userJs.put("mobnum", mobnum);
                                        data.put("userinfo", userJs);
                                        // Only rows present in the reply get a new updateTime; the
                                        // rest keep their old one and are picked again by the next
                                        // checkUpdate.
                                        chatUser.updateTime = System.currentTimeMillis();
                                        chatUser.userInfo = data.toString();
                                        map.put(personid, chatUser);
                                    }
                                }
                                List<ChatUser> chatUsers = new ArrayList<>();
                                // Every row of the batch is written back, changed or not, in a
                                // single insertOrReplaceInTx transaction.
                                for (Map.Entry<String, ChatUser> entry : map.entrySet()) {
                                    chatUsers.add(entry.getValue());
                                }
                                dao.insertOrReplaceInTx(chatUsers);
                                map.clear();
                                chatUsers.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }
            });
        }
    }

    /**
     * Re-fetches one ChatOtherUser row by its stored personid and, on an ok reply, replaces the
     * row's whole userInfo with the new response.
     */
    private void queryOtherUserAndReplace(final ChatOtherUser user, final ChatOtherUserDao dao) throws Exception {
        if (user != null) {
            // The 10 ms pause spaces out the one-per-row requests; 50 stale rows hold the worker
            // for at least 500 ms.
            Thread.sleep(10);
            String personId = new JSONObject(user.getUserInfo()).optJSONObject("userinfo").optString("personid");
            if (jyUser == null || EmptyUtils.isEmpty(jyUser.getAamifUrl())) {
                return;
            }
            HttpApi.Instanse().getTimService(HttpActions.EDU_MESSAGER).getOtherUserInfoById(personId, jyUser.getPlatformCode())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        public void doOnNext(ResponseBody result) {
                            try {
                                String rsp = result.string();
                                OtherUser otherUser = OtherUser.parseJSON(rsp);
                                if (otherUser != null && EyuApplication.I.getString(R.string.response_ok).equals(otherUser.getResult())) {
                                    // The new response replaces the stored JSON entirely, and
                                    // updateTime moves to now so the row is not stale for eight
                                    // hours.
                                    user.updateTime = System.currentTimeMillis();
                                    user.userInfo = rsp;
                                    dao.insertOrReplace(user);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        }
    }

    /**
     * 删除某个特定用户缓存
     * @param personid
     */
    public void removeUser(String personid) {
        // Clears the id from all three caches, so the next lookup has to fetch it again.
        if (EyuApplication.userMap.get(personid) != null) {
            EyuApplication.userMap.remove(personid);
        }
        ChatUser.deleteByUserId(personid, dao);
        ChatOtherUser.deleteByUserId(personid);
    }

    /**
     * Re-reads the DAOs and session user, so the long-lived singleton picks up whatever DbManager
     * and the application return now.
     */
    public void reset() {
        dao = DbManager.getDaoSession(EyuApplication.I).getChatUserDao();
        otherUserDao = DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao();
        jyUser = EyuApplication.I.getJyUser();
    }

    /**
     * Picks the attachment menu in getOperatesByType.
     */
    public enum ChatType {
        C2C, GROUP, SERVER
    }

    /**
     * matches() must cover the whole string: six digits then one or more word characters, so
     * "123456abc" passes while "12345abc" fails. The first six characters are later read as the
     * login platform code and the rest as the personId.
     */
    public static boolean isC2CIdentifierValidate(String identifier) {
        return !EmptyUtils.isEmpty(identifier) && identifier.matches("\\d{6}\\w+");
    }

    /**
     * 判断会话是否需要显示(过滤系统会话和群控制会话)
     *
     * @param identifier
     * @return
     */
    public static boolean isNeedShowConversation(String identifier) {
        // Returns false for the five system identifiers listed and true for everything else, a
        // null identifier included; the list is rebuilt on every call.
        List<String> list = new ArrayList<>();
        list.add("friendcircle");       //朋友圈
        list.add("groupalt");
        list.add("customerservice");    //客服
        list.add("nodisturb");          //请勿打扰
        list.add("groupinvite");        //群邀请
        return !list.contains(identifier);
    }

    /**
     * Cache-only lookup with no network call: userMap, then the first ChatOtherUser row for the
     * id, otherwise null; the row hit is not put into userMap.
     */
    public static JyUser getUserById(String personId) {
        try {
            if (EyuApplication.userMap.get(personId) != null) {
                return EyuApplication.userMap.get(personId);
            }
            List<ChatOtherUser> list = DbManager.getDaoSession(EyuApplication.I).getChatOtherUserDao()
                    .queryBuilder().where(ChatOtherUserDao.Properties.PersonId.eq(personId)).list();
            if (!EmptyUtils.isEmpty(list)) {
                return JyUser.parseJSONNotSave(list.get(0).getUserInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * callBack is called without a null check, so it must be non-null; it is never called when the
     * sender is empty or six characters or fewer.
     */
    public void getUserName(final TIMMessage timMessage, final CallBack<String> callBack) {
        String sender = timMessage.getSender();
        if (!EmptyUtils.isEmpty(sender) && sender.length() > 6) {
            // Drops the six-character login platform code prefix to leave the personId.
            String personId = sender.substring(6);
            JyUser jyUser = getUserById(personId);
            if (jyUser != null && !EmptyUtils.isEmpty(jyUser.getName())) {
                callBack.doNext(jyUser.getName());
            } else {
                // With no cached name, the IM SDK supplies the sender's nickname, or null on
                // error.
                timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {
                        callBack.doNext(null);
                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        callBack.doNext(timUserProfile.getNickName());
                    }
                });
            }
        }
    }

    /**
     * 获取用户头像地址
     *
     * @param personId
     * @param loginPlatformCode
     * @param platformCode
     * @return
     */
    public static String getUserHeadUrl(String personId, String loginPlatformCode, String platformCode) {
        // Builds the avatar URL; for personId "42", loginPlatformCode "100001" and an empty
        // platformCode the result is EDU_MESSAGER +
        // "usermanage/queryHead.action?loginPlatformCode=100001&diandino=42".
        StringBuilder builder = new StringBuilder(HttpActions.EDU_MESSAGER + "usermanage/queryHead.action");
        String s = EmptyUtils.isEmpty(loginPlatformCode) ? EyuApplication.I.getJyUser().getLoginPlatformCode() : loginPlatformCode;
        builder.append("?").append("loginPlatformCode").append("=").append(s);
        if (!EmptyUtils.isEmpty(platformCode)) {
            builder.append("&").append("platformCode").append("=").append(platformCode);
        }
        builder.append("&").append("diandino").append("=").append(personId);
        return builder.toString();
    }

    /**
     * Same URL without a platformCode parameter.
     */
    public static String getUserHeadUrl(String personId, String loginPlatformCode) {
        return getUserHeadUrl(personId, loginPlatformCode, "");
    }

    public static void getUserNameFromTIM(final List<TIMGroupMemberInfo> timGroupMemberInfos, final CallBack<List<Contact>> callBack) {
        // Returns without calling back when the list is empty or no member has a valid identifier.
        if (EmptyUtils.isEmpty(timGroupMemberInfos)) return;
        // Keyed by identifier, so a member listed twice is asked for once and matched back to its
        // profile below.
        final Map<String, TIMGroupMemberInfo> map = new HashMap<>();
        for (TIMGroupMemberInfo memberInfo : timGroupMemberInfos) {
            if (ChatUtils.isC2CIdentifierValidate(memberInfo.getUser())) {
                map.put(memberInfo.getUser(), memberInfo);
            }
        }
        if (EmptyUtils.isEmpty(map)) return;
        List<String> params = new ArrayList<>();
        for (Map.Entry<String, TIMGroupMemberInfo> entry : map.entrySet()) {
            params.add(entry.getKey());
        }
        TIMFriendshipManager.getInstance().getUsersProfile(params, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.doNext(null);
                }
            }

            @Override
            public void onSuccess(final List<TIMUserProfile> timUserProfiles) {
                if (callBack != null) {
                    if (!EmptyUtils.isEmpty(timUserProfiles)) {
                        // Each profile becomes a Contact inside FlowableCreator, and the finished
                        // list is passed to the callback in onResult; an empty profile list means
                        // no callback.
                        FlowableCreator.create(new FlowableCreator.OnWork<List<Contact>>() {
                            @Override
                            public List<Contact> work() {
                                List<Contact> contacts = new ArrayList<>();
                                for (TIMUserProfile profile : timUserProfiles) {
                                    String identifier = profile.getIdentifier();
                                    final Contact contact = new Contact();
                                    contact.setPersonId(identifier.substring(6));
                                    contact.setLoginPlatformCode(identifier.substring(0, 6));
                                    if (!EmptyUtils.isEmpty(profile.getNickName())) {
                                        contact.setName(profile.getNickName());
                                    } else {
                                        // This lookup runs synchronously, so its callback has set
                                        // the name before the contact is added to the list.
                                        ChatUtils.getInstance().getJyUserInfoOnCurrentThread(contact.getPersonId(), contact.getLoginPlatformCode(), new CallBack<JyUser>() {
                                            @Override
                                            public void doNext(JyUser jyUser) {
                                                if (jyUser != null) {
                                                    contact.setName(jyUser.getName());
                                                }
                                            }
                                        });
                                    }
                                    //设置群成员角色
                                    TIMGroupMemberInfo info = map.get(identifier);
                                    // The member's role is stored as its string form.
                                    contact.setType(String.valueOf(info.getRole()));
                                    //设置用户类型
                                    String userType = "";
                                    try {
                                        // The "usertype" custom field is decoded as UTF-8; when it
                                        // is absent the exception is caught and userType stays
                                        // empty, which triggers the lookup below.
                                        byte[] userTypeByte = profile.getCustomInfo().get("usertype");
                                        userType = new String(userTypeByte, "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (EmptyUtils.isEmpty(userType)) {
                                        ChatUtils.getInstance().getJyUserInfoOnCurrentThread(contact.getPersonId(), contact.getLoginPlatformCode(), new CallBack<JyUser>() {
                                            @Override
                                            public void doNext(JyUser jyUser) {
                                                if (jyUser != null) {
                                                    contact.setUserType(jyUser.getUsertype());
                                                }
                                            }
                                        });
                                    } else {
                                        contact.setUserType(userType);
                                    }

                                    //设置群成员自定义字段
                                    if (EmptyUtils.isNotEmpty(info.getCustomInfo())) {
                                        // Unlike usertype, this field is decoded with the platform
                                        // default charset.
                                        byte[] bytes = info.getCustomInfo().get("MemberDefined1");
                                        if (bytes != null) {
                                            String memberDefined1 = new String(bytes);
                                            contact.setMemberDefined1(memberDefined1);
                                        }
                                    }
                                    contacts.add(contact);
                                }
                                return contacts;
                            }

                            @Override
                            public void onResult(List<Contact> contacts) {
                                callBack.doNext(contacts);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * identifier must follow the six-digit prefix format; nothing is called back when the SDK
     * returns an empty profile list.
     */
    public static void getUserNameFromTIMById(final String identifier, final CallBack<String> callBack) {
        TIMFriendshipManager.getInstance().getUsersProfile(ArraysUtil.asList(identifier), true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.doNext(null);
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (callBack != null) {
                    if (!EmptyUtils.isEmpty(timUserProfiles)) {
                        String nickName = timUserProfiles.get(0).getNickName();
                        if (EmptyUtils.isEmpty(nickName)) {
                            // Falls back to the app's own profile lookup, splitting the identifier
                            // into personId and login platform code; a null user gives "".
                            ChatUtils.getInstance().getJyUserInfo(identifier.substring(6), identifier.substring(0, 6), new CallBack<JyUser>() {
                                @Override
                                public void doNext(JyUser jyUser) {
                                    callBack.doNext(jyUser == null ? "" : jyUser.getName());
                                }
                            });
                        } else {
                            callBack.doNext(nickName);
                        }
                    }
                }
            }
        });
    }

    /**
     * type must be non-null, since a switch on a null enum throws NullPointerException.
     */
    public static List<MoreGridAdapter.Operates> getOperatesByType(ChatType type) {
        List<MoreGridAdapter.Operates> operates = new ArrayList<>();
        switch (type) {
            case C2C:
                operates.add(MoreGridAdapter.Operates.IMAGE);
                operates.add(MoreGridAdapter.Operates.VIDEO);
                operates.add(MoreGridAdapter.Operates.VOICE);
                operates.add(MoreGridAdapter.Operates.FILE);
                break;
            case GROUP:
                operates.add(MoreGridAdapter.Operates.IMAGE);
                operates.add(MoreGridAdapter.Operates.VIDEO);
                operates.add(MoreGridAdapter.Operates.VOICE);
                operates.add(MoreGridAdapter.Operates.FILE);
                // Groups get the INQUIRE operation only when the student pages are not shown.
                if (!PageShowUtils.shouldShowStudentPage()) {
                    operates.add(MoreGridAdapter.Operates.INQUIRE);
                }
                break;
            case SERVER:
                operates.add(MoreGridAdapter.Operates.IMAGE);
                operates.add(MoreGridAdapter.Operates.PHOTO);
                break;
        }
        return operates;
    }

    /**
     * Sends a GET to the contact v7 service only when a callback exists; the converter reads the
     * whole reply body as one UserInfo and the listener passes its data on.
     */
    public void getUserInfoV7(LifecycleProvider provider, String userId, CallBack<UserInfo> callBack) {
        if (callBack != null) {
            ApiRequest.build(provider)
                    .url(EyuApplication.I.getJyUser().getContactV7Url(), "user/api/user/get-user-info?user_id=" + userId)
                    .get()
                    .converter(response -> {
                        ApiResponse<UserInfo> apiResponse = new ApiResponse<>();
                        UserInfo userInfo = MGson.newGson().fromJson(response, UserInfo.class);
                        apiResponse.data = userInfo;
                        return apiResponse;
                    })
                    .listener(response -> callBack.doNext(response.data))
                    .request();

        }
    }

    /**
     * Holder class whose static field is created on first access, giving lazy, once-only creation
     * of the singleton.
     */
    static class Chat {
        private static ChatUtils INSTANCE = new ChatUtils();
    }

    /**
     * Single callback for every lookup here; failures call doNext with null instead of a separate
     * error method.
     */
    public interface CallBack<T> {
        void doNext(T t);
    }
}
