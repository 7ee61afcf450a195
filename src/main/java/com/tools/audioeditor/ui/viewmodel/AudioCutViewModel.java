/*
 * Runs FFmpeg through FFmpegKitInvoke for the cut screen: it decodes a file to raw PCM and builds
 * a SoundFile from it, removes time ranges into a temp file, and copies a result to its
 * destination. Results go out on RxBus (SoundFile, AudioCutCompleteEvent) or LiveBus
 * (CutAudioEvent), and FFmpeg failures go through Listener.onError, which closes the wait dialog
 * and shows a toast on the main thread.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioSegmentBean;
import com.tools.audioeditor.cut.SoundFile;
import com.tools.audioeditor.event.AudioCutCompleteEvent;
import com.tools.audioeditor.event.CutAudioEvent;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.utils.AudioCatchUtils;
import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;
import com.tools.base.lib.event.LiveBus;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 音频裁切：FFmpeg 解码出波形数据，去掉选中的时间段，保存结果
 */
public class AudioCutViewModel extends AbsViewModel<AbsRepository> {

    public AudioCutViewModel(@NonNull Application application) {
        super(application);
    }

    public void cleanCatch(String dir) {
        AudioCatchUtils.cleanCatch(dir);
    }

    /**
     * 解码成 8kHz 单声道 PCM，算出波形后在 RxBus 上发出 SoundFile
     */
    public void loadSoundFile(Activity activity, String path) {
        // The timestamped name keeps two loads from sharing one PCM file; the file is deleted once
        // parsed.
        File pcm = new File(SDCardUtils.getAudioCatchPath(), "wave_" + System.currentTimeMillis() + ".pcm");
        pcm.getParentFile().mkdirs();
        // Decodes to signed 16-bit little-endian mono at SoundFile.SAMPLE_RATE with video dropped,
        // the raw form handed to SoundFile.fromPcm; quoting keeps paths with spaces intact.
        String cmd = "-y -i \"" + path + "\" -vn -ac 1 -ar " + SoundFile.SAMPLE_RATE + " -f s16le -acodec pcm_s16le \""
                + pcm.getAbsolutePath() + "\"";
        FFmpegKitInvoke.asyncCommand(cmd, new Listener() {
            @Override
            public void onComplete() {
                try {
                    RxBus.getDefault().post(SoundFile.fromPcm(pcm));
                } catch (IOException e) {
                    // A parse failure takes the same error path as an FFmpeg failure.
                    onError(e.getMessage());
                } finally {
                    pcm.delete();
                }
            }
        });
    }

    /**
     * 去掉 segments 中的时间段，结果写到临时目录，完成后发出 AudioCutCompleteEvent
     *
     * @param totalSeconds 原音频总秒数
     */
    public void interceptMultAudio(String path, List<AudioSegmentBean> segments, int totalSeconds) {
        StringBuilder removed = new StringBuilder();
        // Each segment becomes a between(t,start,end) term, and the terms are joined with '+',
        // which acts as OR here. Start and end are ordered, so segments of 1–2 s and 5–3 s give
        // between(t,1.000,2.000)+between(t,3.000,5.000).
        for (AudioSegmentBean segment : segments) {
            if (removed.length() > 0) {
                removed.append('+');
            }
            // Locale.US keeps the decimal separator a dot; a comma would break the filter
            // expression.
            removed.append(String.format(Locale.US, "between(t,%.3f,%.3f)",
                    Math.min(segment.startSeconds, segment.endSeconds), Math.max(segment.startSeconds, segment.endSeconds)));
        }
        String suffix = path.substring(path.lastIndexOf('.'));
        File out = new File(SDCardUtils.getAudioTempPath(), "cut_" + System.currentTimeMillis() + suffix);
        out.getParentFile().mkdirs();
        // aselect keeps only samples outside every range, and asetpts=N/SR/TB rebuilds timestamps
        // from the sample count so the kept parts play back to back.
        String cmd = "-y -i \"" + path + "\" -vn -af \"aselect='not(" + removed + ")',asetpts=N/SR/TB\" \""
                + out.getAbsolutePath() + "\"";
        LogerUtils.d("cmd========裁切=====================" + cmd + " total " + totalSeconds);
        FFmpegKitInvoke.asyncCommand(cmd, new Listener() {
            @Override
            public void onComplete() {
                RxBus.getDefault().post(new AudioCutCompleteEvent(out.getAbsolutePath()));
            }
        });
    }

    /**
     * 把裁切结果复制到 dest，完成后在 LiveBus "cut_audio_progress" 发出 CutAudioEvent
     */
    public void saveFile(String src, String dest) {
        new Thread(() -> {
            // Runs on a worker thread. An empty path from copyFile means the copy failed, and the
            // toast is then posted to the main thread.
            String saved = FileUtils.copyFile(src, dest);
            if (saved.isEmpty()) {
                HandlerUtils.post(() -> ToastUtils.showShort(getApplication(), R.string.save_fail));
                return;
            }
            LiveBus.getDefault().subscribe("cut_audio_progress", CutAudioEvent.class).postValue(new CutAudioEvent(saved, true));
        }).start();
    }

    private abstract class Listener implements FFmpegKitListener {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(String errorMessage) {
            LogerUtils.d("裁切==========失败===================" + errorMessage);
            HandlerUtils.post(() -> {
                WaitDialog.dismiss();
                ToastUtils.showShort(getApplication(), R.string.save_fail);
            });
        }
    }
}
