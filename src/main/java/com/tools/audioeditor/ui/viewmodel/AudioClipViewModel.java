/*
 * Lets the clip screen load a file through the repository on an IO thread, then split or delete
 * pieces through the same repository. getWaveformData posts progress, then the waveform, then the
 * done or failed event.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.event.WaveformLoadingEvent;
import com.tools.audioeditor.ui.data.AuidoClipRepository;
import com.tools.base.lib.base.AbsViewModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.schedulers.Schedulers;

/**
 * Clip screen: loads the audio into the editor off the main thread and edits it. Loading reports
 * WaveformLoadingEvent (0 progress in percent, 1 done, 2 failed) and the waveform as a
 * CopyOnWriteArrayList on RxBus.
 */
public class AudioClipViewModel extends AbsViewModel<AuidoClipRepository> {

    public AudioClipViewModel(@NonNull Application application) {
        super(application);
    }

    public void getWaveformData(Context context, String path) {
        Schedulers.io().scheduleDirect(() -> {
            // A one-element array lets the lambda update the last posted percent; starting at -1
            // makes the first report, even 0, go out.
            int[] percent = {-1};
            List<HAEAudioVolumeObject> waveData = mRepository.loadAudio(context, path, (decodedMs, totalMs) -> {
                // Integer percent: 2500 of 10000 ms gives 25, and repeated equal percents are
                // posted once. A total of 0 or less reads as 0.
                int now = totalMs <= 0 ? 0 : (int) (decodedMs * 100 / totalMs);
                if (now != percent[0]) {
                    percent[0] = now;
                    RxBus.getDefault().post(new WaveformLoadingEvent(0, now, 100));
                }
            });
            if (waveData == null || waveData.isEmpty()) {
                RxBus.getDefault().post(new WaveformLoadingEvent(2, 0, 100));
                return;
            }
            // The waveform is posted as its own copy before the done event, so a listener that
            // handles done already has the data.
            RxBus.getDefault().post(new CopyOnWriteArrayList<>(waveData));
            RxBus.getDefault().post(new WaveformLoadingEvent(1, 100, 100));
        });
    }

    public List<HAEAsset> splitAudio(long timeMs, HAEAsset piece) {
        return mRepository.splitAudio(timeMs, piece);
    }

    public boolean deleteAudio(HAEAsset piece) {
        return mRepository.deleteAudio(piece);
    }

    public void release() {
        mRepository.release();
    }
}
