/*
 * Registers and unregisters subscribers on EventBus's default bus, and only registers a class if
 * it or a superclass declares a @Subscribe method. Both calls check isRegistered first, so
 * repeating either one does nothing.
 */
package edu.whty.net.article.event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Registers with the default EventBus, skipping objects that have no @Subscribe method (EventBus
 * would throw for them).
 */
public class EventBusWrapper {

    public static void register(Object subscriber) {
        if (hasSubscriber(subscriber.getClass()) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static boolean hasSubscriber(Class<?> clazz) {
        // Walks up the class chain and stops before Object, so an annotated method inherited from
        // a base class still counts. getDeclaredMethods also finds private methods.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
