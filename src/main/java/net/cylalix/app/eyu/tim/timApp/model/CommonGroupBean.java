package net.cylalix.app.eyu.tim.timApp.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;

/**
 * An ordinary group of the logged-in user.
 */
public class CommonGroupBean {

    /** The groups GroupUtils.loadGroups fetched, by group id. */
    public static final Map<String, CommonGroupBean> cache = new ConcurrentHashMap<>();

    public String groupid;
    public String groupName;

    public String getGroupName() {
        return groupName;
    }

    /**
     * The cached group, or null. A callBack gets the group too, after fetching the groups when it
     * is not cached (null when it is not one of them).
     */
    public static CommonGroupBean getGroupBeanById(final String groupId, final ChatUtils.CallBack<CommonGroupBean> callBack) {
        CommonGroupBean bean = cache.get(groupId);
        if (callBack != null) {
            if (bean != null) {
                callBack.doNext(bean);
            } else {
                GroupUtils.loadGroups(ok -> callBack.doNext(cache.get(groupId)));
            }
        }
        return bean;
    }
}
