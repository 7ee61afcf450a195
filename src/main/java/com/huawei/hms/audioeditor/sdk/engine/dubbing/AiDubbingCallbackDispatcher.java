/*
 * Relays speech-synthesis callbacks from SynthesisController to the engine's progress listener and
 * mirrors some of them into the per-request analytics record that AiDubbingHaAdapter keeps under
 * the same id. Each callback returns before doing anything when the engine has no listener, so
 * analytics are only updated while a listener is registered; every callback except onSpeakerUpdate
 * also drops a null id. Lifecycle callbacks reach the listener's onEvent as numbered codes: start
 * 1, resume 2, pause 3, stop 4, synthesis start 5, synthesis end 6, synthesis complete 7.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import android.os.Bundle;
import android.util.Pair;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.engine.dubbing.analytics.AiDubbingHaAdapter;
import com.huawei.hms.audioeditor.sdk.hianalytics.SharedPreferencesAiDubbing;
import com.huawei.hms.audioeditor.sdk.core.SynthesisController;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.List;

class AiDubbingCallbackDispatcher implements SynthesisController.Callback {
    /**
     * The listener is read from the engine on every callback rather than cached, so a listener set
     * or cleared on the engine later takes effect on the next callback.
     */
    final HAEAiDubbingEngine engine;

    AiDubbingCallbackDispatcher(HAEAiDubbingEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onDispatchPause(String id) {
        // Both guards come before the analytics calls below, so a missing listener also means no
        // analytics update for this request.
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchPause;");

        // no data
        engine.mOnProgressListener.onEvent(id, 3, null);
    }

    @Override
    public void onDispatchSynthesisComplete(String id, boolean interrupted) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("interrupted", interrupted);
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchSynthesisComplete; interrupted[" + interrupted
                                                  + "]");
        // Code 7 is the only lifecycle event besides stop that carries data: the bundle holds the
        // "interrupted" flag.
        engine.mOnProgressListener.onEvent(id, 7, bundle);

        Bundle resultBundle = new Bundle();
        // Success is the inverse of interruption: an uninterrupted completion gives result true,
        // which the adapter's type 5 branch turns into resultDetail "0" and success true.
        resultBundle.putBoolean("result", !interrupted);
        // The stored flag becomes the sdk argument of endEvent, which picks interface type "base"
        // for true and "stream" for false, then writes the flag back as false.
        boolean b = SharedPreferencesAiDubbing.getInstance().getAiDubbing(HAEApplication.getInstance().getAppContext());
        // The update must come before endEvent, because endEvent removes the record from the
        // pending map and any later updateEvent for this id returns early.
        AiDubbingHaAdapter.getInstance().updateEvent(id, 5, resultBundle);
        AiDubbingHaAdapter.getInstance().endEvent(id, b);
    }

    @Override
    public void onDispatchSynthesisStart(String id) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchSynthesisStart");
        engine.mOnProgressListener.onEvent(id, 5, null);

        // no data
        Bundle bundle = new Bundle();
        // Analytics type 1 stamps the record's start time and timestamp with the current
        // wall-clock time.
        AiDubbingHaAdapter.getInstance().updateEvent(id, 1, bundle);
    }

    @Override
    public void onDispatchStop(String id, boolean interrupted) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("interrupted", interrupted);
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchStop; interrupted[" + interrupted + "]");
        engine.mOnProgressListener.onEvent(id, 4, bundle);
    }

    @Override
    public void onDispatchSynthesisEnd(String id) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchSynthesisEnd");
        engine.mOnProgressListener.onEvent(id, 6, null);

        // no data
        Bundle bundle = new Bundle();
        // Analytics type 2 stamps the record's end time.
        AiDubbingHaAdapter.getInstance().updateEvent(id, 2, bundle);
    }

    @Override
    public void onDispatchStart(String id) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchStart;");

        // no data
        engine.mOnProgressListener.onEvent(id, 1, null);

        // no data
        Bundle bundle = new Bundle();
        // Type 3 has no branch in the adapter's switch, so it falls to the default case and leaves
        // the record unchanged.
        AiDubbingHaAdapter.getInstance().updateEvent(id, 3, bundle);
    }

    @Override
    public void onDispatchResume(String id) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchResume;");
        engine.mOnProgressListener.onEvent(id, 2, null);
    }

    @Override
    public void onDispatchRangeStart(String id, int textStart, int textEnd) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine",
            "CALLBACK:[" + id + "] onDispatchRangestart[" + textStart + "," + textEnd + "];");
        // The text offsets are forwarded unchanged; they only appear here in the log, not in
        // analytics.
        engine.mOnProgressListener.onRangeStart(id, textStart, textEnd);
    }

    @Override
    public void onDispatchError(String id, HAEAiDubbingError error) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchError[" + error.getErrorId() + "] ;");
        engine.mOnProgressListener.onError(id, error);

        Bundle bundle = new Bundle();
        // The error id is stored under "errCode", which the adapter's type 6 branch copies into
        // resultDetail as a string, for example 5 becomes "5".
        bundle.putInt("errCode", error.getErrorId());
        AiDubbingHaAdapter.getInstance().updateEvent(id, 6, bundle);
    }

    @Override
    public void onDispatchWarn(String id, HAEAiDubbingWarn error) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onDispatchWarn[" + error + "];");
        engine.mOnProgressListener.onWarn(id, error);
    }

    @Override
    public void onAudioAvailable(
        String id, HAEAiDubbingAudioInfo audioInfo, int offset, Pair<Integer, Integer> rangeStart, Bundle bundle) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        if (id == null) {
            return;
        }
        SmartLog.i("HAEAiDubbingEngine", "CALLBACK:[" + id + "] onAudioAvailable, data[" + audioInfo.getAudioData().length
            + "], offset[" + offset + "], textStart[" + rangeStart.first + "], textEnd[" + rangeStart.second + "]");
        engine.mOnProgressListener.onAudioAvailable(id, audioInfo, offset, rangeStart, bundle);
    }

    @Override
    public void onSpeakerUpdate(List<HAEAiDubbingSpeaker> installedSpeakerList, List<String> installedJSList,
        List<String> fullSupportSpeakerNameList) {
        if (engine.mOnProgressListener == null) {
            return;
        }
        // Speaker lists are not tied to a request, so there is no id to check and no analytics
        // update.
        engine.mOnProgressListener.onSpeakerUpdate(installedSpeakerList, installedJSList, fullSupportSpeakerNameList);
    }
}
