/*
 * Runs one HTTP request per call on a shared OkHttp client. The subclass turns the body into T on
 * OkHttp's worker thread, and the outcome goes to the listener on the main thread. For each
 * request, OnStart runs first on the caller's thread, then exactly one of OnError or OnEnd follows
 * once the request finishes.
 */
package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads one URL and hands the parsed answer to its listener, on the main thread.
 */
public abstract class AbstractWebLoadManager<T> {

    /**
     * One client for every manager instance, so all of them share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when each result arrives, so setting it to null before then drops that callback.
     */
    private OnWebLoadListener<T> listener;

    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnError(String error);

        void OnEnd(T result);
    }

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Posts the parameters as a form.
     */
    public void startLoad(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        load(new Request.Builder().url(url).post(form.build()).build());
    }

    /**
     * Sends the parameters in the query string.
     */
    public void startLoadGet(String url, Map<String, String> params) {
        // HttpUrl.get throws on the caller's thread for a malformed URL, before OnStart runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // OkHttp adds a parameter with a null value as a bare name with no "=value".
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        load(new Request.Builder().url(builder.build()).get().build());
    }

    private void load(Request request) {
        if (listener != null) {
            // Runs synchronously on the calling thread before the request is queued.
            listener.OnStart();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IOException's message may be null, so OnError can receive null.
                post(e.getMessage(), null, true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // For example, a 404 reaches OnError as "HTTP 404", and the body is not
                    // parsed.
                    post("HTTP " + response.code(), null, true);
                    return;
                }
                T result;
                try {
                    // paserJSON runs on OkHttp's worker thread, not the main thread. Anything it
                    // throws turns into OnError carrying e.toString().
                    result = paserJSON(response.body().string());
                } catch (Exception e) {
                    post(e.toString(), null, true);
                    return;
                }
                post(null, result, false);
            }
        });
    }

    private void post(final String error, final T result, final boolean failed) {
        // Moves delivery to the main looper, so listener callbacks may update views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failed) {
                    listener.OnError(error);
                } else {
                    listener.OnEnd(result);
                }
            }
        });
    }

    /**
     * Called with the whole body as text. Whatever it returns, null included, is passed to OnEnd.
     */
    protected abstract T paserJSON(String string);
}
