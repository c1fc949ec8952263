package net.cylalix.app.eyu.ui.netdisk;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.SPUtils;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads files, one request each, to a person's netdisk folder or a textbook chapter. The uploads
 * not yet done are kept in SPUtils, so readCacheList() takes them up again after a restart or a
 * failed attempt. A finished upload posts RxBus event 1, on which the resource lists reload.
 */
public class NetdiskUploadManager {

    private static final NetdiskUploadManager INSTANCE = new NetdiskUploadManager();
    private static final String KEY = "netdisk_upload_list";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Gson gson = new Gson();
    /** Ids of the uploads under way. */
    final Set<String> running = new HashSet<>();

    static class Task {
        String id;
        String path;
        String personId;
        String chapterId;
        String catalogId;
    }

    public static NetdiskUploadManager instance() {
        return INSTANCE;
    }

    /**
     * Uploads the files for personId: into chapterId when it is given, else into the netdisk folder catalogId.
     */
    public synchronized void upload(List<String> paths, String personId, String chapterId, String catalogId) {
        List<Task> tasks = cache();
        for (String path : paths) {
            Task task = new Task();
            task.id = UUID.randomUUID().toString();
            task.path = path;
            task.personId = personId;
            task.chapterId = chapterId;
            task.catalogId = catalogId;
            tasks.add(task);
        }
        SPUtils.Instance().putString(KEY, gson.toJson(tasks));
        readCacheList();
    }

    /**
     * Starts every kept upload that is not under way.
     */
    public synchronized void readCacheList() {
        for (Task task : cache()) {
            if (running.add(task.id)) {
                start(task);
            }
        }
    }

    private List<Task> cache() {
        return new ArrayList<>(Arrays.asList(gson.fromJson(SPUtils.Instance().getString(KEY, "[]"), Task[].class)));
    }

    private void start(final Task task) {
        File file = new File(task.path);
        HttpUrl.Builder url = HttpUrl.get(HttpActions.NETDISK_CMS_GATEWAY + "/cms-gateway/resource/upload").newBuilder()
                .addQueryParameter("personId", task.personId)
                .addQueryParameter("fileName", file.getName());
        if (task.chapterId != null) {
            url.addQueryParameter("chapterId", task.chapterId);
        } else {
            url.addQueryParameter("catalogId", task.catalogId);
        }
        RequestBody body = RequestBody.create(MediaType.get("application/octet-stream"), file);
        CLIENT.newCall(new Request.Builder().url(url.build()).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(task, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Kept for another attempt when the server fails; an answer, even a refusal, ends it.
                finish(task, response.isSuccessful() ? response.body().string() : null);
            }
        });
    }

    private synchronized void finish(Task task, String answer) {
        running.remove(task.id);
        if (answer == null) {
            return;
        }
        List<Task> tasks = cache();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).id.equals(task.id)) {
                tasks.remove(i);
            }
        }
        SPUtils.Instance().putString(KEY, gson.toJson(tasks));
        try {
            if ("000000".equals(new JSONObject(answer).optString("result"))) {
                RxBus.postEvent(1);
            } else {
                Log.e("upload refused: " + answer);
            }
        } catch (Exception e) {
            Log.e("upload answer: " + e);
        }
    }
}
