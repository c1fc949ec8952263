package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/*
 * Stand-in for the backend's account addresses: change password and unbind phone.
 */
class AccountRoutes {

    static void register(Map<String, Backend.Route> routes) {
        routes.put("/edu_messager/usermanage/changePwd.action", AccountRoutes::changePwd);
        routes.put("/edu_messager/usermanage/unbindPhone.action", AccountRoutes::unbindPhone);
    }

    /** The session login handed this user. */
    private static boolean inSession(JsonObject user, Backend.Request r) {
        return ("session-" + user.get("personid").getAsString()).equals(r.param("usessionid"));
    }

    static Object changePwd(Backend b, Backend.Request r) {
        JsonObject user = b.user(r.param("personid"));
        if (user == null || !inSession(user, r)) {
            return Backend.answer("000103", "登录已失效");
        }
        if (!user.get("password").getAsString().equals(r.param("oldpwd"))) {
            return Backend.answer("000101", "旧密码错误");
        }
        user.addProperty("password", r.param("newpwd"));
        return Backend.answer(Backend.OK, "成功");
    }

    /** An account and password, or a third-party login type and uid, name the user. */
    static Object unbindPhone(Backend b, Backend.Request r) {
        JsonObject user = null;
        if (r.param("username") != null) {
            user = b.userByAccount(r.param("username"));
            if (user != null && !user.get("password").getAsString().equals(r.param("password"))) {
                user = null;
            }
        } else {
            for (JsonElement e : b.data.getAsJsonArray("thirdAccounts")) {
                JsonObject third = e.getAsJsonObject();
                if (third.get("opertype").getAsString().equals(r.param("opertype"))
                        && third.get("thirdaccount").getAsString().equals(r.param("thirdaccount"))) {
                    user = b.user(third.get("personid").getAsString());
                }
            }
        }
        if (user == null || !user.get("loginPlatformCode").getAsString().equals(r.param("loginPlatformCode"))) {
            return Backend.answer("000101", "账号或密码错误");
        }
        if (!inSession(user, r)) {
            return Backend.answer("000103", "登录已失效");
        }
        user.addProperty("mobnum", "");
        return Backend.answer(Backend.OK, "成功");
    }
}
