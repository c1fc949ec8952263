package backend;

/*
 * Stand-in for the backend's class-info address: a class's students, each with the parents linked
 * to it (seed.json's "links"), paged by start (inclusive) and end (exclusive), with the total count.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ClassInfoRoutes {

    static void register(Map<String, Backend.Route> routes) {
        routes.put("/aamif/rest/link/students", ClassInfoRoutes::students);
    }

    static Object students(Backend b, Backend.Request r) {
        String groupId = r.json.get("groupId").getAsString();
        int start = r.json.get("start").getAsInt();
        int end = r.json.get("end").getAsInt();
        JsonArray list = new JsonArray();
        int count = 0;
        for (JsonElement e : b.data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if ("0".equals(user.get("usertype").getAsString()) && inClass(user, groupId)) {
                if (count >= start && count < end) {
                    list.add(member(b, user, groupId));
                }
                count++;
            }
        }
        JsonObject answer = Backend.answer(Backend.OK, "成功");
        answer.addProperty("count", count);
        answer.add("userinfolist", list);
        return answer;
    }

    private static boolean inClass(JsonObject user, String groupId) {
        for (JsonElement c : user.getAsJsonArray("classlist")) {
            if (c.getAsJsonObject().get("classid").getAsString().equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject member(Backend b, JsonObject student, String groupId) {
        String personid = student.get("personid").getAsString();
        JsonObject member = new JsonObject();
        member.addProperty("personid", personid);
        member.add("name", student.get("name"));
        member.add("mobnum", student.get("mobnum"));
        member.add("gender", student.get("gender"));
        member.addProperty("groupid", groupId);
        JsonArray linked = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("links")) {
            JsonObject link = e.getAsJsonObject();
            JsonObject parent = b.user(link.get("parent").getAsString());
            if (link.get("personid").getAsString().equals(personid) && parent != null) {
                JsonObject info = new JsonObject();
                info.add("personid", parent.get("personid"));
                info.add("name", parent.get("name"));
                linked.add(info);
            }
        }
        member.add("linkedinfo", linked);
        return member;
    }
}
