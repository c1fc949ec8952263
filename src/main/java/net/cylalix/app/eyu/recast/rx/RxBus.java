package net.cylalix.app.eyu.recast.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Hands posted events to every current subscriber, on the posting thread.
 */
public class RxBus {

    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void postEvent(Object event) {
        BUS.onNext(event);
    }

    public static Observable<Object> toObservable() {
        return BUS;
    }
}
