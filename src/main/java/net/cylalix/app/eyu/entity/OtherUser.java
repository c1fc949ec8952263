/*
 * Reads another user's name and mobile number from a JSON answer with org.json.
 */
package net.cylalix.app.eyu.entity;

import org.json.JSONObject;

/**
 * Another user as the messager's user info describes it: {"result":..,"userinfo":{..}}.
 */
public class OtherUser {

    private String result;
    private String name;
    private String mobnum;

    /**
     * Null when the text is no JSON.
     */
    public static OtherUser parseJSON(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject info = object.optJSONObject("userinfo");
            OtherUser user = new OtherUser();
            // Taken from the outer object whether or not userinfo is present.
            user.result = object.optString("result");
            // Without a userinfo object, name and mobnum stay null. With one, a missing key gives
            // "".
            if (info != null) {
                user.name = info.optString("name");
                user.mobnum = info.optString("mobnum");
            }
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    public String getResult() {
        return result;
    }

    public String getName() {
        return name;
    }

    public String getMobnum() {
        return mobnum;
    }
}
