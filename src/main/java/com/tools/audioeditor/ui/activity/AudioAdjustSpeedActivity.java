/*
 * Reuses the volume screen's flow but reads its seek bar as a tempo, then runs an FFmpeg tempo
 * command on the chosen file. Slider moves reach setVolume, which keeps mAudioSpeed. Tapping
 * adjust pauses playback, names an output in the temp folder, and hands the command to
 * FFmpegKitInvoke.asyncCommand. Its callbacks drive the shared progress dialog on the UI thread.
 * Only a completed run fills mOutPath, which the save button requires after the membership check
 * before it opens the save dialog.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.FileNameUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.StringUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ToastUtils;

/**
 * 调整速度：0.5x 到 2x，音调不变（FFmpeg atempo）。调整音量页的布局与流程（播放、保存、退出），只换了滑块的含义和命令。
 */
public class AudioAdjustSpeedActivity extends AudioAdjustVolumeActivity {

    /**
     * Seek bar 0..15 is speed 0.5x..2.0x in steps of 0.1; 5 is 1.0x.
     */
    public static final int MAX_SPEED = 15;
    /**
     * Starts at 1.0x, matching the initial progress of 5 that initView sets.
     */
    private float mAudioSpeed = 1.0f;

    public static void start(Context context, AudioBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", bean);
        IntentUtils.startActivity(context, AudioAdjustSpeedActivity.class, bundle, "bundle");
    }

    @Override
    public void initView() {
        // Must run first: the parent sets up the views and mAudioBean that are read below. With no
        // bean, the speed setup is skipped.
        super.initView();
        if (mAudioBean == null) {
            return;
        }
        mTitleName.setText(R.string.audio_speed);
        mAdjust.setText(R.string.audio_speed);
        // Max 15 with progress 5 means 1.0x. setVolume(5) is called directly so the label reads
        // 1.0x before the slider is touched.
        mSeekBar.setMax(MAX_SPEED);
        mSeekBar.setProgress(5);
        setVolume(5);
    }

    /**
     * The volume screen's seek bar reports here; on this screen it sets the speed.
     */
    @Override
    public void setVolume(int progress) {
        // Float division maps progress to 0.5 to 2.0 in steps of 0.1: progress 0 gives 5/10 = 0.5,
        // 5 gives 1.0, and 15 gives 2.0.
        mAudioSpeed = (progress + 5) / 10f;
        mVolume.setText(getString(R.string.speed_x, String.valueOf(mAudioSpeed)));
    }

    /**
     * mOutPath is set only on success, so a cancelled or failed run keeps the previous result.
     */
    public void executeCmd(AudioBean audioBean, float speed, String outPath) {
        String cmd = FFmpegKitUtils.getAudioSpeed(audioBean.filePath, speed, outPath);
        LogerUtils.d("cmd========速度调整=====================" + cmd);
        // The output runs for the source duration divided by the speed.
        long total = (long) (TimeUtils.getMsFromTime(audioBean.duration) / speed);
        // The captured total is the dialog's denominator. For example, a 60000 ms source at 2.0x
        // gives a total of 30000.
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                // Each callback posts its UI work through runOnUiThread, because the dialog and
                // toasts must be touched on the main thread.
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    mOutPath = outPath;
                    ToastUtils.showShort(AppApplication.getInstance(),
                            StringUtils.getString(R.string.add_speed_complete));
                });
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> mProgressDialog.updateProgress(progress, total));
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String errorMsg) {
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.add_speed_error));
                });
            }
        });
    }

    /**
     * Adjust and save are this screen's own; every other control is the volume screen's.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.adjust) {
            // Any running playback is paused and the play button updated before processing starts.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                setPlayState(false);
            }
            String fileName = "变速_" + FileUtils.getFileNameWithoutSuffix(mAudioBean.filePath);
            // The output is named after the source with a "变速_" prefix and keeps the source format
            // as suffix. FileNameUtils.availableFileName then derives the final path from it.
            final String outPath = FileNameUtils.availableFileName(
                    SDCardUtils.getAudioTempPath() + "/" + fileName + "." + mAudioBean.format);
            // Cancelling from the progress dialog asks for confirmation first. Only after
            // confirming is the dialog closed and the running FFmpeg command stopped.
            mProgressDialog.showProgressDialog(this, getString(R.string.speed_adding),
                    () -> DialogUtils.showCancelDialog(this, () -> {
                        mProgressDialog.dismiss();
                        FFmpegKitInvoke.stopCommand();
                    }));
            // Uses the speed at the time of the tap, so a later slider move needs another adjust.
            executeCmd(mAudioBean, mAudioSpeed, outPath);
        } else if (id == R.id.savebtn) {
            // Membership is checked before the result check, so a non-member sees the purchase
            // dialog even when nothing has been adjusted yet.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            if (TextUtils.isEmpty(mOutPath)) {
                ToastUtils.showLong(mContext, R.string.please_adjust_speed_first);
                return;
            }
            showSaveDialog(this, mOutPath);
        } else {
            super.onClick(view);
        }
    }
}
