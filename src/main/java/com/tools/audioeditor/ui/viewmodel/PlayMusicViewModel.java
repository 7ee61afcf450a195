/*
 * Formats the player screen's times and drives a rotating disc image. A single ObjectAnimator is
 * kept and reused while the same ImageView is the target. stopAnimation only pauses it, and
 * onCleared cancels and drops it, so the animation does not outlive the view model.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DurationUtils;
import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

/**
 * The player screen's times and the disc image that turns while the audio plays.
 */
public class PlayMusicViewModel extends AbsViewModel<AbsRepository> {

    private ObjectAnimator mAnimator;

    public PlayMusicViewModel(@NonNull Application application) {
        super(application);
    }

    public String getTotalTime(String path) {
        // The media player's duration is cast to int milliseconds before it is formatted.
        return stringForTime((int) ConvertMp3Utils.getAudioDuratioRorMediaPlayer(path));
    }

    public String stringForTime(int ms) {
        return DurationUtils.stringForTime(ms);
    }

    /** Turns the image, one turn in 10 s; after a stop it goes on from where it stood. */
    public void startAnimation(Activity activity, ImageView imageView) {
        // With the same target, a paused animation resumes and a running one is left alone, so
        // repeated calls never restart it from 0 degrees.
        if (mAnimator != null && mAnimator.getTarget() == imageView) {
            if (mAnimator.isPaused()) {
                mAnimator.resume();
            }
            return;
        }
        // A different target first pauses the old animator, which is then replaced rather than
        // cancelled.
        stopAnimation();
        mAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        mAnimator.setDuration(10000);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Linear interpolation with infinite repeats gives a constant speed of 36 degrees per
        // second.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            // Pausing keeps the current angle, so a later startAnimation on the same view resumes
            // from it.
            mAnimator.pause();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mAnimator != null) {
            // Cancel ends the animation for good; the field is then nulled so that a later start
            // builds a new animator.
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
