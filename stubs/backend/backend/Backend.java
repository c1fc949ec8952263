package backend;

/*
 * Stand-in for the app's backend (every HttpActions address): a small HTTP server on this
 * machine, at the host HttpActions names. It loads stubs/backend/seed.json and computes every
 * answer from that data and the request. Tests and the start runner start it.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend extends Dispatcher {

    public static final int PORT = 18080;
    public static final String OK = "000000";

    /** A handler answers one path prefix. */
    public interface Route {
        Object answer(Backend backend, Request request) throws Exception;
    }

    /** One request: its path, query, form fields, JSON body and raw body. */
    public static class Request {
        public final String path;
        public final HttpUrl url;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final JsonObject json;
        public final byte[] bytes;

        Request(RecordedRequest recorded) throws Exception {
            url = HttpUrl.get("http://localhost" + recorded.getPath());
            path = url.encodedPath();
            bytes = recorded.getBody().readByteArray();
            String body = new String(bytes, StandardCharsets.UTF_8);
            String type = recorded.getHeader("Content-Type");
            JsonObject parsed = null;
            if (type != null && type.contains("json") && !body.isEmpty()) {
                parsed = JsonParser.parseString(body).getAsJsonObject();
            } else if (type != null && type.contains("form-urlencoded") && !body.isEmpty()) {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            json = parsed;
        }

        /** A field from the form, else the query. */
        public String param(String name) {
            String value = form.get(name);
            return value != null ? value : url.queryParameter(name);
        }

        /** The path part after the prefix. */
        public String rest(String prefix) {
            return path.substring(prefix.length());
        }
    }

    private static Backend instance;

    private final MockWebServer server = new MockWebServer();
    /** Address prefix to route; a test may put its own answer, which lasts until the next reset. */
    public final Map<String, Route> routes = new LinkedHashMap<>();
    public JsonObject data;
    /** Uploaded files' bytes by resId. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Starts the server once and loads the seed data and routes afresh. */
    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            instance = new Backend();
            instance.server.setDispatcher(instance);
            instance.server.start(InetAddress.getByName("127.0.0.1"), PORT);
        }
        instance.reset();
        return instance;
    }

    public synchronized void reset() throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/backend/seed.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        files.clear();
        routes.clear();
        routes.put("/edu_messager/usermanage/login.action", Backend::login);
        routes.put("/edu_messager/usermanage/getUserInfo.action", (b, r) -> b.userAnswer(b.user(r.param("personid"))));
        routes.put("/aamif/rest/user/list", Backend::userList);
        routes.put("/aamif/rest/user/", (b, r) -> b.userAnswer(b.user(r.rest("/aamif/rest/user/"))));
        ChildrenRoutes.register(routes);
        AccountRoutes.register(routes);
        ChatRoutes.register(routes);
        ClassInfoRoutes.register(routes);
        ResourcesRoutes.register(routes);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest recorded) {
        try {
            Request request = new Request(recorded);
            for (Map.Entry<String, Route> route : routes.entrySet()) {
                if (request.path.startsWith(route.getKey())) {
                    Object answer = route.getValue().answer(this, request);
                    if (answer instanceof MockResponse) {
                        return (MockResponse) answer;
                    }
                    return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                            .setBody(answer.toString());
                }
            }
            return new MockResponse().setResponseCode(404);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The first record of the seed list whose fields equal the values (a null key2 matches all). */
    public JsonObject find(String list, String key1, String value1, String key2, String value2) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key1).getAsString().equals(value1) && (key2 == null || o.get(key2).getAsString().equals(value2))) {
                return o;
            }
        }
        return null;
    }

    /** The seed user with that personid, or null. */
    public JsonObject user(String personid) {
        return find("users", "personid", personid, null, null);
    }

    public JsonObject userByAccount(String account) {
        return find("users", "account", account, null, null);
    }

    public static JsonObject answer(String result, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("desc", desc);
        return answer;
    }

    /** A user as the app sees it: no password, addresses on this server. */
    public JsonObject userinfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("aamifUrl", baseUrl());
        info.addProperty("contactV7Url", baseUrl() + "contact/");
        return info;
    }

    public JsonObject userAnswer(JsonObject user) {
        if (user == null) {
            return answer("000404", "用户不存在");
        }
        JsonObject answer = answer(OK, "成功");
        answer.add("userinfo", userinfo(user));
        return answer;
    }

    static Object login(Backend b, Request r) {
        JsonObject user = b.userByAccount(r.param("username"));
        if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
            return answer("000101", "账号或密码错误");
        }
        JsonObject answer = b.userAnswer(user);
        answer.addProperty("usessionid", "session-" + user.get("personid").getAsString());
        answer.addProperty("identifier", user.get("platformCode").getAsString() + user.get("personid").getAsString());
        return answer;
    }

    static Object userList(Backend b, Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement id : r.json.getAsJsonArray("personids")) {
            JsonObject user = b.user(id.getAsString());
            if (user != null) {
                list.add(b.userinfo(user));
            }
        }
        JsonObject answer = answer(OK, "成功");
        answer.add("userinfolist", list);
        return answer;
    }
}
