/*
 * Stand-in for the WeiXinRecorded library's RxJavaUtil (com.zhaoss.weixinrecorded, not served here),
 * over RxJava 2: run() does work off the main thread and reports back on it; loop() ticks on the main
 * thread at a fixed period while a condition holds.
 */
package com.zhaoss.weixinrecorded.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxJavaUtil {

    /**
     * doInBackground runs on an I/O thread; onFinish (with its result, null included) or onError
     * then runs on the main thread.
     */
    public static <T> Disposable run(final OnRxAndroidListener<T> listener) {
        // RxJava carries no nulls: the result travels in a one-element array.
        return Observable.<Object[]>create(emitter -> {
            T result;
            try {
                result = listener.doInBackground();
            } catch (Throwable e) {
                emitter.tryOnError(e);
                return;
            }
            emitter.onNext(new Object[] {result});
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(box -> {
                    @SuppressWarnings("unchecked")
                    T result = (T) box[0];
                    listener.onFinish(result);
                }, listener::onError);
    }

    /**
     * Every periodMillis asks takeWhile (off the main thread); while it answers true, onExecute runs
     * on the main thread. Once it answers false, onFinish runs on the main thread; a throw goes to
     * onError. Disposing the result stops the loop.
     */
    public static Disposable loop(long periodMillis, final OnRxLoopListener listener) {
        return Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
                .takeWhile(tick -> Boolean.TRUE.equals(listener.takeWhile()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> listener.onExecute(), listener::onError, listener::onFinish);
    }

    public interface OnRxAndroidListener<T> {
        T doInBackground() throws Throwable;

        void onFinish(T result);

        void onError(Throwable e);
    }

    public interface OnRxLoopListener {
        Boolean takeWhile() throws Exception;

        void onExecute();

        void onFinish();

        void onError(Throwable e);
    }
}
