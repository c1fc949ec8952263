package net.cylalix.app.eyu.ui.register.model;

/**
 * A child linked to the parent.
 */
public class ApplyInfo {
    public String personid;
    public String name;
    public String classId;
    public String className;
}
