/*
 * Classifies group ids by prefix and refreshes the shared caches of ordinary groups and
 * discussions from the messaging service. loadGroups replaces both caches in one pass and then
 * reports success on the main thread. The CommonGroupBean and ClassMessageBean lookups, and
 * ChatActivity's title, read what it stores.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group ids: IM-assigned ones (@TGS#..) are ordinary groups, discuss_.. ones discussions.
 */
public class GroupUtils {

    /**
     * A null id is neither kind of group.
     */
    public static boolean isOrdinaryGroup(String groupId) {
        return groupId != null && groupId.startsWith("@TGS#");
    }

    public static boolean isDiscussion(String groupId) {
        return groupId != null && groupId.startsWith("discuss_");
    }

    /**
     * Fetches the logged-in user's groups and discussions into their caches; callBack gets on the
     * main thread whether that worked.
     */
    public static void loadGroups(final ChatUtils.CallBack<Boolean> callBack) {
        HttpApi.Instanse().getTimService(HttpActions.EDU_MESSAGER).getGroupList(EyuApplication.I.getJyUser().getPersonid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        // ok is decided by the result field alone, before the list is read.
                        boolean ok = false;
                        try {
                            JSONObject object = new JSONObject(result.string());
                            ok = EyuApplication.I.getString(R.string.response_ok).equals(object.optString("result"));
                            JSONArray list = object.optJSONArray("grouplist");
                            // Both caches are cleared only when the reply is ok and has a
                            // grouplist, so a failed fetch keeps the old entries.
                            if (ok && list != null) {
                                // Between this clear and the refill, a lookup from another thread
                                // can find nothing.
                                CommonGroupBean.cache.clear();
                                ClassMessageBean.cache.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    // The whole group object is mapped with Gson, so only the
                                    // fields present on the bean class are kept.
                                    String group = list.getJSONObject(i).toString();
                                    String groupId = list.getJSONObject(i).optString("groupid");
                                    // Only ids starting with discuss_ go to the discussion cache;
                                    // every other id, including an empty one, goes to the group
                                    // cache. For example, "discuss_12" becomes a ClassMessageBean
                                    // and "@TGS#abc" a CommonGroupBean.
                                    if (isDiscussion(groupId)) {
                                        ClassMessageBean.cache.put(groupId, MGson.newGson().fromJson(group, ClassMessageBean.class));
                                    } else {
                                        CommonGroupBean.cache.put(groupId, MGson.newGson().fromJson(group, CommonGroupBean.class));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An error partway through the list leaves the entries already added
                            // and keeps ok as it was set.
                            e.printStackTrace();
                        }
                        callBack.doNext(ok);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A network error reports false and leaves the caches untouched.
                        callBack.doNext(false);
                    }
                });
    }
}
