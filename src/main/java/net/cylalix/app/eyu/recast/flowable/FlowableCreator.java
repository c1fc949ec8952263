/*
 * Runs one blocking job off the main thread and delivers its value back on the main thread. An
 * optional lifecycle binding stops delivery once the screen's lifecycle ends.
 */
package net.cylalix.app.eyu.recast.flowable;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Runs work() on the io scheduler and hands its value, null included, to onResult() on the main
 * thread.
 */
public class FlowableCreator {

    /**
     * work() runs on an io thread, so it must not touch views. onResult runs on the main thread.
     */
    public interface OnWork<T> {
        T work();

        void onResult(T t);
    }

    public static <T> void create(OnWork<T> onWork) {
        // Not bound to any lifecycle, so onResult still runs after the caller's screen is gone.
        flowable(onWork).subscribe(consumer(onWork), error());
    }

    public static <T> void create(LifecycleProvider provider, OnWork<T> onWork) {
        // bindToLifecycle ends the stream at the provider's matching lifecycle event, so onResult
        // may never run.
        flowable(onWork).compose(provider.<List<T>>bindToLifecycle()).subscribe(consumer(onWork), error());
    }

    private static <T> Flowable<List<T>> flowable(final OnWork<T> onWork) {
        return Flowable.create(new FlowableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(FlowableEmitter<List<T>> e) {
                // Wrapped, since Rx carries no null value.
                e.onNext(Collections.singletonList(onWork.work()));
                // Completes right after the single item, so the BUFFER strategy never holds more
                // than one value.
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Consumer<List<T>> consumer(final OnWork<T> onWork) {
        return new Consumer<List<T>>() {
            @Override
            public void accept(List<T> t) {
                // Unwraps the singleton list. For example, work() returning null gives [null], and
                // get(0) gives onResult(null).
                onWork.onResult(t.get(0));
            }
        };
    }

    private static Consumer<Throwable> error() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors from work(), and from onResult too, end up here and are only printed;
                // onResult is not called for them.
                throwable.printStackTrace();
            }
        };
    }
}
