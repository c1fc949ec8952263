/*
 * A plain bean for one member as the database stores it. It has getters and setters for the stored
 * columns, plus two public fields, isLinkMember and linkInfos, that callers fill in directly.
 * Nothing here checks values: every field may be null until set.
 */
package net.cylalix.app.eyu.db;

import java.util.ArrayList;

import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;

/**
 * A member of a class or group.
 */
public class Contact {
    /**
     * A boxed Long, so it stays null until setId is called.
     */
    private Long id;
    private String personId;
    private String loginPlatformCode;
    private String name;
    private String type;
    private String userType;
    private String memberDefined1;
    /**
     * childId, classid, zimu and pinYin can only be written through this class; none of them has a
     * getter.
     */
    private String childId;
    private String classid;
    private String zimu;
    private String pinYin;
    /**
     * Public and set directly by callers. It defaults to false.
     */
    public boolean isLinkMember;
    /**
     * Has no initializer, so it is null until a caller assigns a list.
     */
    public ArrayList<StudentLinkInfo> linkInfos;

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    public void setLoginPlatformCode(String loginPlatformCode) {
        this.loginPlatformCode = loginPlatformCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMemberDefined1() {
        return memberDefined1;
    }

    public void setMemberDefined1(String memberDefined1) {
        this.memberDefined1 = memberDefined1;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
