package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.tools.audioeditor.playaudio.AudioPlayer;
import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

import java.io.File;

/**
 * Preview of one file for the tool screens: play, pause, resume, stop. AudioPlayer posts the
 * PlayTime events the screens show.
 */
public class AudioPlayViewModel extends AbsViewModel<AbsRepository> {

    protected AudioPlayer mAudioPlayer;
    /** Where the next playMusic starts, ms. */
    protected int mStartPosition;

    public AudioPlayViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 播放 path，从头或从 seek 到的位置开始
     *
     * @return 是否开始播放
     */
    public boolean playMusic(String path, MediaPlayer.OnCompletionListener listener) {
        stopPlay();
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setTarget(new File(path));
        mAudioPlayer.setOnCompletionListener(listener);
        boolean started = mAudioPlayer.start(mStartPosition);
        mStartPosition = 0;
        return started;
    }

    public boolean isPlaying() {
        return mAudioPlayer != null && mAudioPlayer.isPlaying();
    }

    /**
     * 已开始且未停止，暂停时也为 true
     */
    public boolean isRunning() {
        return mAudioPlayer != null && mAudioPlayer.isRunning();
    }

    public void pause() {
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    public void resume() {
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }

    /**
     * 停止并丢弃播放器，下次 playMusic 重新加载文件
     */
    public void stopPlay() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopPlay();
    }
}
