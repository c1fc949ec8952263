/*
 * Holds a user as parsed from the backend's JSON with org.json. optString gives "" for a missing
 * key and optBoolean gives false, so absent fields become empty values rather than nulls. Classes
 * are flattened to one joined name plus the first class's id, and departments are collected into a
 * list.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user as the backend describes it in a "userinfo" object.
 */
public class JyUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The result code of the answer the user came from.
     */
    private String result;
    private String personid;
    private String name;
    private String account;
    private String usertype;
    private String aamifUrl;
    private String loginPlatformCode;
    private String platformCode;
    private String contactV7Url;
    private boolean openProvincialResources;
    private String mobnum;
    private String gender;
    private String organame;
    private String classname;
    private String classid;
    private String positions;
    /**
     * Starts empty and is filled in place while parsing.
     */
    private ArrayList<String> depts = new ArrayList<>();

    /**
     * Parses {"result":..,"userinfo":{..}}; the user is not saved. Null when the text is no JSON.
     */
    public static JyUser parseJSONNotSave(String json) {
        try {
            // Any parse failure, including one thrown inside the userinfo parse, is caught below
            // and gives null.
            JSONObject object = new JSONObject(json);
            JSONObject info = object.optJSONObject("userinfo");
            // With no userinfo object, the user has only result set and every other field null.
            JyUser user = info == null ? new JyUser() : parseJSONNotSave(info);
            // Overwrites the result that parseJSONNotSave(JSONObject) read from inside userinfo,
            // so the outer result wins.
            user.result = object.optString("result");
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a bare userinfo object; the user is not saved.
     */
    public static JyUser parseJSONNotSave(JSONObject info) {
        JyUser user = new JyUser();
        // Read from inside userinfo itself; the string overload later replaces it with the outer
        // result.
        user.result = info.optString("result");
        user.personid = info.optString("personid");
        user.name = info.optString("name");
        user.account = info.optString("account");
        user.usertype = info.optString("usertype");
        user.aamifUrl = info.optString("aamifUrl");
        user.loginPlatformCode = info.optString("loginPlatformCode");
        user.platformCode = info.optString("platformCode");
        user.contactV7Url = info.optString("contactV7Url");
        user.openProvincialResources = info.optBoolean("openProvincialResources");
        user.mobnum = info.optString("mobnum");
        user.gender = info.optString("gender");
        user.organame = info.optString("organame");
        user.positions = info.optString("positions");
        // Every class's name, joined by "、".
        JSONArray classes = info.optJSONArray("classlist");
        StringBuilder classname = new StringBuilder();
        // For example, [{"classname":"A"},{"classname":"B"}] gives "A、B". A missing classlist
        // gives "".
        for (int i = 0; classes != null && i < classes.length(); i++) {
            classname.append(i > 0 ? "、" : "").append(classes.optJSONObject(i).optString("classname"));
        }
        user.classname = classname.toString();
        // The first class's id.
        user.classid = classes != null && classes.length() > 0 ? classes.optJSONObject(0).optString("classid") : "";
        JSONArray depts = info.optJSONArray("deptlist");
        // Each entry adds its "deptname", or "" when that key is missing.
        for (int i = 0; depts != null && i < depts.length(); i++) {
            user.depts.add(depts.optJSONObject(i).optString("deptname"));
        }
        return user;
    }

    public String getResult() {
        return result;
    }

    public String getPersonid() {
        return personid;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getAamifUrl() {
        return aamifUrl;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getContactV7Url() {
        return contactV7Url;
    }

    public boolean isOpenProvincialResources() {
        return openProvincialResources;
    }

    public String getMobnum() {
        return mobnum;
    }

    public String getGender() {
        return gender;
    }

    public String getOrganame() {
        return organame;
    }

    public String getClassname() {
        return classname;
    }

    public String getClassid() {
        return classid;
    }

    public String getPositions() {
        return positions;
    }

    public ArrayList<String> getDepts() {
        // Returns the live list, so changes a caller makes show up in this user.
        return depts;
    }
}
