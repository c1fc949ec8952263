package backend;

/*
 * Stand-in for the backend's children addresses: the linked-children list, binding a child by
 * account and renaming a linked child. Links live in seed.json's "links" (parent, personid, name).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ChildrenRoutes {

    static void register(Map<String, Backend.Route> routes) {
        routes.put("/aamif/rest/linked/", ChildrenRoutes::linked);
        routes.put("/aamif/rest/link/bind", ChildrenRoutes::bind);
        routes.put("/aamif/rest/link/rename", ChildrenRoutes::rename);
    }

    /** The parent's links, entries start (inclusive) to end (exclusive). */
    static Object linked(Backend b, Backend.Request r) {
        String parent = r.rest("/aamif/rest/linked/");
        if (b.user(parent) == null) {
            return Backend.answer("000404", "用户不存在");
        }
        int start = Integer.parseInt(r.param("start"));
        int end = Integer.parseInt(r.param("end"));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : b.data.getAsJsonArray("links")) {
            JsonObject link = e.getAsJsonObject();
            if (link.get("parent").getAsString().equals(parent)) {
                if (index >= start && index < end) {
                    JsonObject item = new JsonObject();
                    item.add("personid", link.get("personid"));
                    item.add("name", link.get("name"));
                    list.add(item);
                }
                index++;
            }
        }
        JsonObject answer = Backend.answer(Backend.OK, "成功");
        answer.add("list", list);
        return answer;
    }

    static Object bind(Backend b, Backend.Request r) {
        String parent = r.json.get("personid").getAsString();
        JsonObject child = b.userByAccount(r.json.get("account").getAsString());
        if (b.user(parent) == null || child == null || !"0".equals(child.get("usertype").getAsString())) {
            return Backend.answer("000404", "学生账号不存在");
        }
        String personid = child.get("personid").getAsString();
        if (link(b, parent, personid) != null) {
            return Backend.answer("000409", "已绑定该孩子");
        }
        JsonObject link = new JsonObject();
        link.addProperty("parent", parent);
        link.addProperty("personid", personid);
        link.add("name", child.get("name"));
        b.data.getAsJsonArray("links").add(link);
        return Backend.answer(Backend.OK, "绑定成功");
    }

    static Object rename(Backend b, Backend.Request r) {
        JsonObject link = link(b, r.json.get("personid").getAsString(), r.json.get("userId").getAsString());
        String name = r.json.get("name").getAsString().trim();
        if (link == null) {
            return Backend.answer("000404", "未绑定该孩子");
        }
        if (name.isEmpty()) {
            return Backend.answer("000400", "姓名不能为空");
        }
        link.addProperty("name", name);
        return Backend.answer(Backend.OK, "修改成功");
    }

    static JsonObject link(Backend b, String parent, String personid) {
        return b.find("links", "parent", parent, "personid", personid);
    }
}
