package com.tools.base.lib.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed event bus over LiveData. An event goes to the observers there when it is posted, once each; an observer
 * added later does not get earlier events. postValue may be called from any thread and delivers every value.
 */
public class LiveBus {

    private static final LiveBus mInstance = new LiveBus();
    private final Map<Object, BusLiveData<?>> mBus = new HashMap<>();

    public static LiveBus getDefault() {
        return mInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> subscribe(Object eventKey, Class<T> tClass) {
        BusLiveData<?> liveData = mBus.get(eventKey);
        if (liveData == null) {
            liveData = new BusLiveData<T>();
            mBus.put(eventKey, liveData);
        }
        return (MutableLiveData<T>) liveData;
    }

    private static class BusLiveData<T> extends MutableLiveData<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private int mVersion;

        @Override
        public void setValue(T value) {
            mVersion++;
            super.setValue(value);
        }

        @Override
        public void postValue(T value) {
            MAIN.post(() -> setValue(value));
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            int startVersion = mVersion;
            super.observe(owner, value -> {
                if (mVersion > startVersion) observer.onChanged(value);
            });
        }
    }
}
