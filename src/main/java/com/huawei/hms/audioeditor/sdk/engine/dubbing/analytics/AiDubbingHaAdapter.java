/*
 * Keeps one shared tracker of in-progress dubbing analytics records, each keyed by a request hash.
 * A record is created by beginEvent, filled field by field by updateEvent according to an event
 * type, and finally tagged, removed and posted by endEvent. Every one of these three methods
 * ignores an empty hash and does nothing until startModule has been called, and updates or ends
 * for a hash without a record are dropped. stopModule discards all pending records, so records
 * begun before a stop are never posted.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.hianalytics.SharedPreferencesAiDubbing;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventAiDubbing;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAiDubbingInfo;
import com.huawei.hms.audioeditor.sdk.internal.DubbingVoiceStyles;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.HashMap;
import java.util.Map;

public class AiDubbingHaAdapter {

    /**
     * Because this is always true, the assertion block in endEvent never runs.
     */
    private static final boolean assertionsDisabled = true;
    private boolean started = false;

    private Map<String, EventAiDubbingInfo> pendingEvents = new HashMap<>();

    /**
     * The instance is created once, by JVM class initialization, the first time getInstance
     * touches this holder.
     */
    private static class InstanceHolder {
        private static final AiDubbingHaAdapter instance = new AiDubbingHaAdapter();
    }

    public static AiDubbingHaAdapter getInstance() {
        return InstanceHolder.instance;
    }

    public void stopModule() {
        if (!started) {
            return;
        }
        SmartLog.i("HaAdapter", "Stop ha module");
        pendingEvents.clear();
        started = false;
    }

    public void startModule(Context context) {
        if (started) {
            return;
        }
        SmartLog.i("HaAdapter", "Start ha module");
        started = true;
    }

    public void beginEvent(String hash) {

        if (TextUtils.isEmpty(hash)) {
            return;
        }

        if (!started) {
            return;
        }
        EventAiDubbingInfo info = new EventAiDubbingInfo();
        // A second beginEvent for the same hash replaces the earlier record, discarding anything
        // already filled in.
        pendingEvents.put(hash, info);
    }

    public void endEvent(String hash, boolean sdk) {
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        if (!started) {
            return;
        }
        if (!pendingEvents.containsKey(hash) || pendingEvents.get(hash) == null) {
            return;
        }

        SmartLog.i("HaAdapter", "Post Event [" + hash + "]");

        EventAiDubbingInfo info = pendingEvents.get(hash);
        if (!assertionsDisabled) {
            if (!(info != null)) {
                throw new AssertionError();
            }
        }
        // sdk true tags the record "base" and false tags it "stream".
        if (sdk) {
            info.setInterfaceType("base");
        } else {
            info.setInterfaceType("stream");
        }
        // remove returns the record and deletes it in one step, so a repeated endEvent for the
        // same hash finds nothing and returns early.
        HianalyticsEventAiDubbing.postEvent(pendingEvents.remove(hash));
        // Resets the stored flag that the dispatcher reads just before calling endEvent, so the
        // next request defaults to "stream" unless the flag is set again.
        SharedPreferencesAiDubbing.getInstance().setAiDubbing(HAEApplication.getInstance().getAppContext(), false);
    }

    // 更新事件对象的参数
    public void updateEvent(String hash, int eventType, Bundle bundle) {
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        if (!started) {
            return;
        }
        if (!pendingEvents.containsKey(hash)) {
            return;
        }
        EventAiDubbingInfo info = pendingEvents.get(hash);
        if (info == null) {
            return;
        }
        // Type 1 marks start, 2 marks end, 5 records success, 6 records an error code and 0
        // records the request parameters; any other type, such as 3, changes nothing.
        switch (eventType) {
            case 1:
                info.setStartTime(System.currentTimeMillis());
                info.setTimeStamp(System.currentTimeMillis());
                break;
            case 2:
                info.setEndTime(System.currentTimeMillis());
                break;
            case 5:
                // A missing key reads as false, which records failure.
                boolean result = bundle.getBoolean("result");
                if (result) {
                    // Only success writes "0"; a failure keeps whatever detail was set earlier,
                    // for example the code stored by a prior type 6 update.
                    info.setResultDetail("0");
                }
                info.setSuccess(result);
                break;
            case 6:
                // A missing key reads as 0, giving resultDetail "0".
                int errCode = bundle.getInt("errCode");
                info.setResultDetail(String.valueOf(errCode));
                break;
            case 0:
                info.setLanguage(bundle.getString("language"));
                // 内置音色名需要先映射后再传给Ha
                String voiceName = bundle.getString("voiceName");
                // Voice names found in styleMap are reported as their mapped value; any other
                // name, including null, is reported as given.
                if (DubbingVoiceStyles.styleMap.containsKey(voiceName)) {
                    info.setStyle(DubbingVoiceStyles.styleMap.get(voiceName));
                } else {
                    info.setStyle(voiceName);
                }
                info.setTextLength(bundle.getInt("textLen"));
                info.setFormat(bundle.getString("format"));
                // true gives action type 1; false or a missing key gives 2.
                info.setActionType(bundle.getBoolean("actionType") ? 1 : 2);
                info.setTempo(bundle.getString("tempo"));
                info.setVolume(bundle.getString("volume"));
                break;
            default:
                break;
        }
    }
}
