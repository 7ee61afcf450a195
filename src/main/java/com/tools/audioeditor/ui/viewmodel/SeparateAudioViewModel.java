/*
 * Runs an FFmpeg command that writes a video's audio, in full or for a time range, to a file, and
 * reports progress and the result on a LiveBus channel. The output name takes the stored format as
 * its extension and is made unique before the command starts. The total duration, taken from the
 * range or from the file, turns FFmpeg's progress into a percentage.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.audioeditor.R;
import com.tools.audioeditor.event.SeparateAudioEvent;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.utils.AppSettingUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.FileNameUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;
import com.tools.base.lib.event.LiveBus;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ToastUtils;

/**
 * Extracts the audio of a video, whole or a range, with FFmpeg. Progress and the result go out on
 * LiveBus "separate_audio_progress" as SeparateAudioEvent: percent of 100 while running,
 * isFinish with the output path at the end.
 */
public class SeparateAudioViewModel extends AbsViewModel<AbsRepository> {

    public static final String EVENT_KEY = "separate_audio_progress";

    public SeparateAudioViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * @param outPath   输出路径，不带后缀；后缀为提取音频的导出格式，同名文件已存在时加序号
     * @param startTime DurationUtils.stringForTime 的时间，与 endTime 同为 null 时提取整段
     */
    public void separateAudio(String videoPath, String outPath, String startTime, String endTime) {
        // For example, outPath "/x/song" with the default format becomes "/x/song.wav", which
        // availableFileName may then number.
        String finalOutPath = FileNameUtils.availableFileName(outPath + "." + AppSettingUtils.getSeparateAudioFormat());
        // The range length is used only when both ends are given; if either end is null, the whole
        // file's duration is used.
        long total = startTime != null && endTime != null
                ? TimeUtils.getMsFromTime(endTime) - TimeUtils.getMsFromTime(startTime)
                : ConvertMp3Utils.getAudioDuratioRorMediaPlayer(videoPath);
        String cmd = FFmpegKitUtils.getAudioFromVideo(videoPath, startTime, endTime, finalOutPath);
        LogerUtils.d("cmd========提取音频=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                // Completion carries the name the command actually wrote, which may carry a number
                // that outPath lacked.
                post(new SeparateAudioEvent(true, 100, 100, 100, finalOutPath));
            }

            @Override
            public void onProgress(int progress) {
                // Progress is capped at total, so the percent never passes 100. For example, total
                // 20000 and progress 5000 give 25. An unknown duration (total 0) keeps the percent
                // at 0.
                int percent = total > 0 ? (int) (Math.min(progress, total) * 100 / total) : 0;
                post(new SeparateAudioEvent(false, 100, percent, percent, null));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String errorMessage) {
                LogerUtils.d("提取音频==========失败===================" + errorMessage);
                // On failure only a toast is shown, posted through HandlerUtils; no event goes out
                // on the channel.
                HandlerUtils.post(() -> ToastUtils.showShort(getApplication(), R.string.separate_error));
            }
        });
    }

    private void post(SeparateAudioEvent event) {
        // Each post looks up the channel by EVENT_KEY, typed as SeparateAudioEvent, so any screen
        // observing that key receives the event.
        LiveBus.getDefault().subscribe(EVENT_KEY, SeparateAudioEvent.class).postValue(event);
    }
}
