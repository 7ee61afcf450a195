package com.huawei.hms.audioeditor.sdk;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The editor's engine thread; pause, seek and stop tasks are posted to its handler.
 */
class AudioEngineThread extends HandlerThread {
    private Handler handler;

    AudioEngineThread(String name) {
        super(name);
    }

    synchronized Handler getHandler() {
        if (handler == null && getLooper() != null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
