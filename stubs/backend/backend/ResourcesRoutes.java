package backend;

/*
 * Stand-in for the netdisk's cms-gateway: creating a person's netdisk, resource lists (a person's
 * netdisk, the newest of all theirs, a textbook chapter's by type), the textbook catalogue and a
 * resource's download url, uploads and the uploaded files at that url. Data: seed.json's "netdisks"
 * (the person ids that have one), "resources" and "textbooks"; the uploads' bytes in Backend.files.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

class ResourcesRoutes {

    static final String BASE = "/netdisk/cms-gateway/";
    /** Resources.RESOURCE_TYPR_MY_TEXTBOOK: a chapter's resources the asking person uploaded. */
    static final int TYPE_MY_TEXTBOOK = 1;
    static final int RECENT_COUNT = 10;

    static void register(Map<String, Backend.Route> routes) {
        routes.put(BASE + "netdisk/create", ResourcesRoutes::create);
        routes.put(BASE + "resource/list", ResourcesRoutes::list);
        routes.put(BASE + "textbook/list", (b, r) -> data(b.data.get("textbooks")));
        routes.put(BASE + "resourceDetail/", ResourcesRoutes::detail);
        routes.put(BASE + "resource/upload", ResourcesRoutes::upload);
        routes.put("/netdisk/files/", ResourcesRoutes::file);
    }

    static JsonObject data(JsonElement data) {
        JsonObject answer = Backend.answer(Backend.OK, "成功");
        answer.add("data", data);
        return answer;
    }

    static boolean hasNetdisk(Backend b, String personId) {
        return b.data.getAsJsonArray("netdisks").contains(new JsonPrimitive(personId));
    }

    static Object create(Backend b, Backend.Request r) {
        String personId = r.json.get("personId").getAsString();
        if (b.user(personId) == null) {
            return Backend.answer("000404", "用户不存在");
        }
        if (hasNetdisk(b, personId)) {
            return Backend.answer("01001403", "网盘已存在");
        }
        b.data.getAsJsonArray("netdisks").add(personId);
        return Backend.answer(Backend.OK, "创建成功");
    }

    /** personId: their netdisk, or with recent=1 the newest of all theirs; chapterId and type: that chapter's. */
    static Object list(Backend b, Backend.Request r) {
        String personId = r.param("personId");
        String chapterId = r.param("chapterId");
        boolean recent = "1".equals(r.param("recent"));
        if (chapterId == null && !recent && !hasNetdisk(b, personId)) {
            return Backend.answer("01001404", "网盘不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("resources")) {
            JsonObject res = e.getAsJsonObject();
            boolean own = res.get("personId").getAsString().equals(personId);
            if (chapterId != null) {
                int type = Integer.parseInt(r.param("type"));
                if (res.has("chapterId") && res.get("chapterId").getAsString().equals(chapterId)
                        && res.get("type").getAsInt() == type && (type != TYPE_MY_TEXTBOOK || own)) {
                    found.add(res);
                }
            } else if (own && (recent || res.has("catalogId"))) {
                found.add(res);
            }
        }
        if (recent) {
            found.sort((x, y) -> y.get("time").getAsString().compareTo(x.get("time").getAsString()));
            found = found.subList(0, Math.min(RECENT_COUNT, found.size()));
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return data(list);
    }

    /** The body is the file; fileName, personId and chapterId (a "my textbook" one) or catalogId (a netdisk folder). */
    static Object upload(Backend b, Backend.Request r) {
        String personId = r.param("personId");
        String chapterId = r.param("chapterId");
        String fileName = r.param("fileName");
        if (b.user(personId) == null) {
            return Backend.answer("000404", "用户不存在");
        }
        if (chapterId == null && !hasNetdisk(b, personId)) {
            return Backend.answer("01001404", "网盘不存在");
        }
        JsonArray resources = b.data.getAsJsonArray("resources");
        JsonObject res = new JsonObject();
        res.addProperty("resId", "u" + (resources.size() + 1));
        res.addProperty("personId", personId);
        if (chapterId != null) {
            res.addProperty("chapterId", chapterId);
            res.addProperty("type", TYPE_MY_TEXTBOOK);
        } else {
            res.addProperty("catalogId", r.param("catalogId"));
        }
        int dot = fileName.lastIndexOf('.');
        res.addProperty("title", dot > 0 ? fileName.substring(0, dot) : fileName);
        res.addProperty("fileExt", dot > 0 ? fileName.substring(dot + 1) : "");
        res.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        resources.add(res);
        b.files.put(res.get("resId").getAsString(), r.bytes);
        return data(res);
    }

    /** An uploaded file, at the download url detail hands out (resId.ext); 404 for a resource with no file. */
    static Object file(Backend b, Backend.Request r) {
        String name = r.rest("/netdisk/files/");
        byte[] bytes = b.files.get(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        return bytes == null ? new MockResponse().setResponseCode(404)
                : new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(bytes));
    }

    static JsonObject resource(Backend b, String resId) {
        return b.find("resources", "resId", resId, null, null);
    }

    static Object detail(Backend b, Backend.Request r) {
        JsonObject res = resource(b, r.rest(BASE + "resourceDetail/"));
        if (res == null) {
            return Backend.answer("01001404", "资源不存在");
        }
        JsonObject detail = res.deepCopy();
        detail.addProperty("downloadUrl", b.baseUrl() + "netdisk/files/" + res.get("resId").getAsString() + "."
                + res.get("fileExt").getAsString().toLowerCase());
        return data(detail);
    }
}
