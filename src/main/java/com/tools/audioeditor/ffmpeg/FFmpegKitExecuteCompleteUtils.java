package com.tools.audioeditor.ffmpeg;

import android.content.Context;

import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.base.lib.utils.SettingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the FFmpeg tool screens do with a finished result: open it in the player, have the audio
 * lists reload and count one use.
 */
public class FFmpegKitExecuteCompleteUtils {

    public static void toPlayMusicActivity(Context context, String outPath) {
        AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(outPath), true);
        List<AudioBean> list = new ArrayList<>();
        list.add(audioBean);
        PlayMusicActivity.start(context, list, audioBean, false);
        RxBus.getDefault().post("get_audio_list");
        SettingUtils.addUseCount();
    }
}
