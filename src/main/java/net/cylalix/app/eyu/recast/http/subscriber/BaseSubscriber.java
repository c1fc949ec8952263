/*
 * A reactive-streams Subscriber that requests every item up front and passes each one to doOnNext.
 * When asked, and only with a BaseActivity context, it shows a loading dialog at subscribe time
 * and hides it when the stream ends either way.
 */
package net.cylalix.app.eyu.recast.http.subscriber;

import android.content.Context;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Takes every item of a Flowable and hands it to doOnNext; with showLoading and a BaseActivity
 * context it shows the loading dialog until the stream ends.
 */
public abstract class BaseSubscriber<T> implements Subscriber<T> {

    protected Context mContext;
    private final boolean showLoading;

    public BaseSubscriber() {
        // Without a context no dialog is shown.
        this(null, false);
    }

    public BaseSubscriber(Context context) {
        this(context, false);
    }

    public BaseSubscriber(Context context, boolean showLoading) {
        this.mContext = context;
        this.showLoading = showLoading;
    }

    public abstract void doOnNext(T t);

    @Override
    public void onSubscribe(Subscription s) {
        // Runs on the subscribing thread, which should be the main thread for the dialog to show.
        if (showLoading && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showDialog();
        }
        // Without a request, a Flowable sends nothing. Long.MAX_VALUE asks for an unbounded number
        // of items.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        // Errors are only logged; subclasses see no failure unless they override onError.
        Log.e("request failed: " + t);
        dismiss();
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        // Matches the check in onSubscribe, so a dialog is only dismissed when one was shown.
        if (showLoading && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissdialog();
        }
    }
}
