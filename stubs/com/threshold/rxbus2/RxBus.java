// Stand-in for RxBus of the RxBus library com.threshold.rxbus2 (not served by a registry here), built on RxJava 2.
package com.threshold.rxbus2;

import android.util.Log;

import com.threshold.rxbus2.annotation.RxSubscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: {@link #register(Object)} subscribes each one-parameter method of the object annotated with
 * {@link RxSubscribe} to the posted events its parameter type accepts, called on the annotation's thread.
 */
public class RxBus {

    private static final String TAG = "RxBus";
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();

    static {
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
    }

    private static volatile RxBus defaultBus;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new IdentityHashMap<>();

    public static RxBus getDefault() {
        if (defaultBus == null) {
            synchronized (RxBus.class) {
                if (defaultBus == null) {
                    defaultBus = new RxBus();
                }
            }
        }
        return defaultBus;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscriptions.containsKey(subscriber);
    }

    public synchronized void register(Object subscriber) {
        if (subscriptions.containsKey(subscriber)) return;
        CompositeDisposable disposables = new CompositeDisposable();
        for (Class<?> cls = subscriber.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                RxSubscribe subscribe = method.getAnnotation(RxSubscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) continue;
                method.setAccessible(true);
                Class<?> type = method.getParameterTypes()[0];
                Class<?> boxed = BOXES.containsKey(type) ? BOXES.get(type) : type;
                disposables.add(bus.filter(boxed::isInstance)
                        .observeOn(subscribe.observeOnThread().scheduler())
                        .subscribe(event -> deliver(subscriber, method, event)));
            }
        }
        subscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) disposables.dispose();
    }

    private void deliver(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Logged, so that one failing receiver does not end its subscription.
            Log.e(TAG, "receiver failed: " + method, e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }
}
