// Stand-in for the EventThread enum of the RxBus library com.threshold.rxbus2 (not served by a registry here).
package com.threshold.rxbus2.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The thread an @RxSubscribe method is called on. */
public enum EventThread {
    MAIN, NEW, IO, COMPUTATION, TRAMPOLINE, SINGLE;

    public Scheduler scheduler() {
        switch (this) {
            case MAIN:
                return AndroidSchedulers.mainThread();
            case NEW:
                return Schedulers.newThread();
            case COMPUTATION:
                return Schedulers.computation();
            case TRAMPOLINE:
                return Schedulers.trampoline();
            case SINGLE:
                return Schedulers.single();
            default:
                return Schedulers.io();
        }
    }
}
