package net.cylalix.app.eyu.ui.contact_v7.memberManage.bean;

/**
 * A member as the contact v7 user api describes it.
 */
public class UserInfo {
    public String user_id;
    public String name;
    public String mobnum;
    public String usertype;
}
