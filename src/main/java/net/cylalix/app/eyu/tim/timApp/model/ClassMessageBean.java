package net.cylalix.app.eyu.tim.timApp.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A discussion of the logged-in user, named by its subject.
 */
public class ClassMessageBean {

    /** The discussions GroupUtils.loadGroups fetched, by group id. */
    public static final Map<String, ClassMessageBean> cache = new ConcurrentHashMap<>();

    public String groupid;
    public String subject;

    /**
     * The cached discussion, or null.
     */
    public static ClassMessageBean getClassMessageBeanById(String groupId) {
        return cache.get(groupId);
    }
}
