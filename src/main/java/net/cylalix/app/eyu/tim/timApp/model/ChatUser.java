/*
 * Caches one user's info as a greenDAO row keyed by person id, with its creation and update times.
 * This is the same shape as ChatOtherUser, but deletion goes through a DAO the caller passes in.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import net.cylalix.app.eyu.recast.db.greendao.ChatUserDao;

/**
 * A user from the aamif user endpoint, cached as its whole reply (result + userinfo).
 */
@Entity
public class ChatUser {
    /**
     * Being the primary key, the person id allows one cached row per person.
     */
    @Id
    public String personId;
    public String userInfo;
    public long createTime;
    public long updateTime;

    public ChatUser(String personId, String userInfo, long createTime, long updateTime) {
        this.personId = personId;
        this.userInfo = userInfo;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public ChatUser() {
    }

    /**
     * The caller chooses the DAO, and so the database session. An id with no row changes nothing.
     */
    public static void deleteByUserId(String personId, ChatUserDao dao) {
        dao.deleteByKey(personId);
    }

    public String getPersonId() {
        return this.personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
