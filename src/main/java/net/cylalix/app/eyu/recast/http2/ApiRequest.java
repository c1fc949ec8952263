/*
 * A fluent builder for one GET on the shared OkHttp client. The body is read and converted on an
 * io thread, and the result goes to the listener on the main thread while the lifecycle provider
 * allows it. Call url, converter and listener before request; without a converter the call fails
 * and the failure is only logged.
 */
package net.cylalix.app.eyu.recast.http2;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.log.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A request on base + path: the body is converted on the io thread and the listener gets the
 * result on the main thread while the provider lives. A failed request reaches no listener.
 */
public class ApiRequest<T> {

    /**
     * Shared by every ApiRequest.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Converter<T> {
        ApiResponse<T> convert(String response) throws Exception;
    }

    public interface Listener<T> {
        void onResponse(ApiResponse<T> response);
    }

    private final LifecycleProvider provider;
    private final Request.Builder builder = new Request.Builder();
    private Converter<T> converter;
    private Listener<T> listener;

    private ApiRequest(LifecycleProvider provider) {
        this.provider = provider;
    }

    /**
     * Starts as ApiRequest<Object>; converter() then changes the type.
     */
    public static ApiRequest<Object> build(LifecycleProvider provider) {
        return new ApiRequest<>(provider);
    }

    public ApiRequest<T> url(String base, String path) {
        builder.url(base.endsWith("/") ? base + path : base + "/" + path);
        return this;
    }

    public ApiRequest<T> get() {
        // Request.Builder already uses GET by default, so this call only makes the method
        // explicit.
        builder.get();
        return this;
    }

    /**
     * Sets the converter, which also fixes the type of the answer.
     */
    @SuppressWarnings("unchecked")
    public <R> ApiRequest<R> converter(Converter<R> converter) {
        // Reuses the same instance under the new type parameter, so any listener set before this
        // call stays attached.
        ApiRequest<R> request = (ApiRequest<R>) this;
        request.converter = converter;
        return request;
    }

    public ApiRequest<T> listener(Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request() {
        // The body is converted whatever the HTTP status, since the code never checks it. Throwing
        // converters and I/O errors go to the error log below.
        Flowable.fromCallable(() -> converter.convert(CLIENT.newCall(builder.build()).execute().body().string()))
                .subscribeOn(Schedulers.io())
                .compose(provider.<ApiResponse<T>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Read at delivery time, so the listener can be set after request() is called.
                    if (listener != null) {
                        listener.onResponse((ApiResponse<T>) response);
                    }
                }, t -> Log.e("request failed: " + t));
    }
}
