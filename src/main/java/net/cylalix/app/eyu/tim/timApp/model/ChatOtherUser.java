/*
 * Caches one user's info as a greenDAO row keyed by person id, with its creation and update times.
 * The fields are public, and the row can also be read through the accessors.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import net.cylalix.app.eyu.recast.db.DbManager;

/**
 * A user from the messager's user info, cached as its whole reply (result + userinfo).
 */
@Entity
public class ChatOtherUser {
    /**
     * The person id is the primary key, so the table holds at most one row per person.
     */
    @Id
    public String personId;
    public String userInfo;
    public long createTime;
    public long updateTime;

    public ChatOtherUser(String personId, String userInfo, long createTime, long updateTime) {
        this.personId = personId;
        this.userInfo = userInfo;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public ChatOtherUser() {
    }

    /**
     * Deletes through the application-wide DAO session; a key with no row deletes nothing.
     */
    public static void deleteByUserId(String personId) {
        DbManager.getDaoSession().getChatOtherUserDao().deleteByKey(personId);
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
