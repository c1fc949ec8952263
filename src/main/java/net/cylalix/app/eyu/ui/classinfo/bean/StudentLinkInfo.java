/*
 * Holds one parent–student link as a greenDAO entity. Its fields are public and also reachable
 * through getter/setter pairs, and _id is the string key built from its three parts.
 */
package net.cylalix.app.eyu.ui.classinfo.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A parent (personid, name) linked to the student userId in class classId; _id is class + student
 * + parent.
 */
@Entity
public class StudentLinkInfo {
    @Id
    public String _id;
    public String classId;
    public String userId;
    public String personid;
    public String name;

    /**
     * Sets all five fields at once; the empty constructor below leaves them null, to be set one at
     * a time.
     */
    public StudentLinkInfo(String _id, String classId, String userId, String personid, String name) {
        this._id = _id;
        this.classId = classId;
        this.userId = userId;
        this.personid = personid;
        this.name = name;
    }

    public StudentLinkInfo() {
    }

    public String get_id() {
        return this._id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPersonid() {
        return this.personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
