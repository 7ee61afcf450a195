/*
 * A Handler that turns the what codes posted by FileTransformCallback into calls on the
 * transformer's convertCallback, running them on the looper given at construction.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TransformHandler extends Handler {
    final AudioTransformer transformer;

    TransformHandler(AudioTransformer transformer, Looper looper) {
        super(looper);
        this.transformer = transformer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // progress
            case 1001:
                transformer.convertCallback.onProgress(msg.arg1);
                break;
            // failure
            case 1002:
                // Failures always reach the caller as 2007 with "inner error", whatever code the
                // transform reported.
                transformer.convertCallback.onFail(2007, "inner error");
                break;
            // cancel
            case 1004:
                if (transformer.convertCallback != null) {
                    transformer.convertCallback.onCancel();
                }
                // cancelFlag is cleared even when no convertCallback is set.
                transformer.cancelFlag.set(false);
                break;
            // success
            case 1003:
                transformer.convertCallback.onSuccess((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
