package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/*
 * Stand-in for the backend's chat addresses: contact v7 user info, the peer's do-not-disturb state,
 * the user's groups and a group's tip state, from the seed's users, groups, groupTips and disturbs.
 */
class ChatRoutes {

    static void register(Map<String, Backend.Route> routes) {
        routes.put("/contact/user/api/user/get-user-info", ChatRoutes::userInfoV7);
        routes.put("/edu_messager/disturb/getDisturb.action", ChatRoutes::disturb);
        routes.put("/edu_messager/group/list.action", ChatRoutes::groupList);
        routes.put("/edu_messager/group/getTipState.action", ChatRoutes::tipState);
    }

    /** The bare user object; {} for an unknown user. */
    static Object userInfoV7(Backend b, Backend.Request r) {
        JsonObject info = new JsonObject();
        JsonObject user = b.user(r.param("user_id"));
        if (user != null) {
            info.add("user_id", user.get("personid"));
            info.add("name", user.get("name"));
            info.add("mobnum", user.get("mobnum"));
            info.add("usertype", user.get("usertype"));
        }
        return info;
    }

    /** data.disturb: whether personid turned off messages from targetid. */
    static Object disturb(Backend b, Backend.Request r) {
        boolean disturb = b.find("disturbs", "personid", r.param("personid"), "targetid", r.param("targetid")) != null;
        JsonObject data = new JsonObject();
        data.addProperty("disturb", disturb);
        JsonObject answer = Backend.answer(Backend.OK, "成功");
        answer.add("data", data);
        return answer;
    }

    /** The groups and discussions that have personid as a member. */
    static Object groupList(Backend b, Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            if (group.remove("members").getAsJsonArray().contains(new JsonPrimitive(r.param("personid")))) {
                list.add(group);
            }
        }
        JsonObject answer = Backend.answer(Backend.OK, "成功");
        answer.add("grouplist", list);
        return answer;
    }

    /** data: the user's tip record of the group, null while there is none; a non-member is refused. */
    static Object tipState(Backend b, Backend.Request r) {
        JsonObject group = b.find("groups", "groupid", r.param("groupid"), null, null);
        if (group == null || !group.getAsJsonArray("members").contains(new JsonPrimitive(r.param("personid")))) {
            return Backend.answer("000404", "不在该群");
        }
        JsonObject tip = b.find("groupTips", "groupid", r.param("groupid"), "personid", r.param("personid"));
        JsonObject answer = Backend.answer(Backend.OK, "成功");
        answer.add("data", tip == null ? JsonNull.INSTANCE : tip);
        return answer;
    }
}
