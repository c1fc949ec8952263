package net.cylalix.app.eyu.ui.classinfo.api;

/**
 * Told when a contact load starts and handed its data when it ends.
 */
public interface ContactCallBack<T> {
    void onStart();

    void onEnd(T t);
}
