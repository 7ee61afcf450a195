/*
 * Denoises an audio file and lets the user play the original or the result, then save it under a
 * new name. initView copies files from outside the app into the temp directory, so the work runs
 * on that copy. The view model writes the output to the same directory and reports through
 * "de_noise" FFmpegProgressEvents. The finished event stores mDenoiseFilePath, whose non-empty
 * value marks unsaved output, switches playback to it and makes back prompt. PlayTime events drive
 * the time label and progress bar. Saving copies the output into the audio directory, and playback
 * stops and the temp directory is emptied on destroy.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.FFmpegProgressEvent;
import com.tools.audioeditor.event.PlayTime;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioDenoisingViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.AudioCatchUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioDenoisingActivity extends AbsLifecycleActivity<AudioDenoisingViewModel> implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    /**
     * No bundle is attached, so initView finds no bean, shows a toast and finishes.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioDenoisingActivity.class);
    }

    /**
     * The "bundle" and "audioBean" keys must match the ones initView reads.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, AudioDenoisingActivity.class, bundle, "bundle");
    }

    ImageView mBack;
    TextView mTitleName;
    TextView mSaveBtn;
    TextView mFileName;
    ImageView mPlayBtn;
    TextView mPlayCurrTime;
    TextView mPlayTotalTime;
    ProgressBar mProgressBar;
    TextView mDenoise;

    private AudioBean mAudioBean;
    /**
     * Set after the first completed run; later taps on denoise only repeat the completion toast.
     */
    private boolean isNoise = false;

    private long mAudioTotalTime;
    /**
     * Output path from the finished event. When set, play uses it, save is allowed and back
     * prompts.
     */
    private String mDenoiseFilePath;

    /**
     * One dialog instance is reused for every run. It is closed on completion, on a confirmed
     * cancel or by a "dismiss" bus message.
     */
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();

    /**
     * Keeps the "de_noise" observer from being registered again on later denoise taps, e.g. after
     * a cancelled run.
     */
    private boolean mDenoiseObserved = false;

    @Override
    public void initView() {
        // Empties the temp directory before copyFileToTemp puts the working copy there.
        cleanCatch(SDCardUtils.getAudioTempPath());//清除缓存
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        if (mAudioBean == null) {
            ToastUtils.showShort(AudioDenoisingActivity.this, R.string.get_audio_fail);
            finish();
            return;
        }

        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mSaveBtn = findViewById(R.id.savebtn);
        mFileName = findViewById(R.id.filename);
        mPlayBtn = findViewById(R.id.play);
        mPlayCurrTime = findViewById(R.id.currTime);
        mPlayTotalTime = findViewById(R.id.totalTime);
        mProgressBar = findViewById(R.id.progressBar);
        mDenoise = findViewById(R.id.denoise);

        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mDenoise.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.audio_denoising);
        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));
        // The bar's maximum uses the same raw units as PlayTime.currentTime. The total label gets
        // the value divided by 1000, e.g. 95000 gives 95.
        mAudioTotalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        mProgressBar.setMax((int) mAudioTotalTime);
        setDuration((int) (mAudioTotalTime / 1000));

        copyFileToTemp();
        // With output pending it shows the exit dialog. Otherwise it disables itself so the
        // dispatcher's re-dispatch reaches the default handling instead of this callback, then
        // stops playback.
        getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(!TextUtils.isEmpty(mDenoiseFilePath)) {
                    showExitDialog();
                }else {
                    this.setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    release();
                }
            }
        });

    }

    /**
     * Files outside the app are copied into the temp directory under the same name, and the bean
     * is rebuilt and pointed at the copy. App files are used where they are.
     */
    private void copyFileToTemp() {
        AudioCatchUtils.cleanCatch(SDCardUtils.getAudioTempPath());
        if (!mAudioBean.isAppFile) {
            LogerUtils.d("不是私有目录===================================path===" + mAudioBean.filePath);
            String path = SDCardUtils.getAudioTempPath() + File.separator + mAudioBean.fileName;
            LogerUtils.d("新文件目录  ===================================path===" + path);
            long time = System.currentTimeMillis();
            FileUtils.copyFileTo(mAudioBean.filePath, path);
            LogerUtils.d("自制文件耗时======================================" + (System.currentTimeMillis() - time));
            mAudioBean = AudioBeanUtils.createAudioBean(mAudioBean);
            mAudioBean.filePath = path;
        }

    }

    /**
     * 显示保存对话框
     *
     */
    public void showSaveDialog(String denoiseFilePath) {
        // The suggested name comes from the field, while the saved suffix comes from the
        // parameter; the only caller passes the same path to both.
        String ountFileName = com.tools.audioeditor.utils.FileUtils.getFileNameWithoutSuffix(mDenoiseFilePath);

        InputDialog.build().setInputText(ountFileName).setMessage(null).setOkButton(R.string.ok, (dialog, v, inputStr) -> {
            // Returning true keeps the dialog open while the name is empty, illegal or already
            // used.
            if (TextUtils.isEmpty(inputStr)) {
                ToastUtils.showShort(AudioDenoisingActivity.this, R.string.file_name_not_null, 2, 0, 0);
                return true;
            } else if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                ToastUtils.showShort(AudioDenoisingActivity.this, R.string.lllegal_file_name, 2, 0, 0);
                return true;
            }
            File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr + com.tools.audioeditor.utils.FileUtils.getFileSuffix(denoiseFilePath));
            if (file.exists()) {
                ToastUtils.showShort(AudioDenoisingActivity.this, R.string.file_name_exists, 2, 0, 0);
                return true;
            }
            LogerUtils.d("保存文件名为==============================" + file.getAbsolutePath());

            // The copy, player launch, "get_audio_list" post, use count and finish run on a worker
            // thread. The dialog closes at once because the lambda returns false right away.
            ThreadUtils.startThread(() -> {
                FileUtils.copyFileTo(denoiseFilePath, file.getAbsolutePath());
                AudioBean audioBeanTemp = AudioBeanUtils.createAudioBean(new File(file.getAbsolutePath()), true);
                List<AudioBean> list = new ArrayList<>();
                list.add(audioBeanTemp);
                PlayMusicActivity.start(mContext, list, audioBeanTemp, false);
                SettingUtils.addUseCount();
                RxBus.getDefault().post("get_audio_list");//保存成功之后刷新音频列表
                finish();
            });
            return false;
        }).setTheme(DialogX.THEME.LIGHT).setCancelable(false)
                .setStyle(IOSStyle.style()).setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {
                    @Override
                    public void onBind(MessageDialog nameDialog, View v) {
                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.denoise:
                // Users who fail canUse get the purchase dialog and no denoising.
                if(!AppApplication.getUserInfoManager().canUse()) {
                    BuyVipDialog.showDialog(mContext);
                    return;
                }

                if (isNoise) {
                    ToastUtils.showShort(AudioDenoisingActivity.this, R.string.denoise_complete);
                    return;
                }
                // The dialog's cancel action first asks for confirmation, then closes the dialog
                // and cancels the view model's run.
                mProgressDialog.showProgressDialog(this, getString(R.string.denoiseing),()-> {
                    DialogUtils.showCancelDialog(this,()->{
                        mProgressDialog.dismiss();
                        mViewModel.cancel();
                    });

                });
                // Stops any current playback and resets the controls, so playback does not
                // continue during processing.
                if (mViewModel.isRunning()) {
                    mViewModel.stopPlay(); //停止播放
                    setPlayState(false);
                    mProgressBar.setProgress(0);
                }

                // Output goes to the temp directory, named with a fixed prefix plus the source
                // name without its suffix.
                mViewModel.denoiseAudio(mAudioBean.filePath, SDCardUtils.getAudioTempPath(), "降噪_" + com.tools.audioeditor.utils.FileUtils.getFileNameWithoutSuffix(mAudioBean.filePath));
                if (!mDenoiseObserved) {
                mDenoiseObserved = true;
                registerSubscriber("de_noise", FFmpegProgressEvent.class).observe(this,event -> {
                    if (event != null) {
                        // On finish the bean is rebuilt around the output path but keeps the
                        // source's duration, size and format values. Playback is stopped so the
                        // next play starts the new file.
                        if (event.isFinish) {
                            isNoise = true;
                            mProgressDialog.dismiss();
                            mDenoiseFilePath = event.fielPath;
                            Log.d("jdoe", "降噪流程处理完成===================" + event.fielPath);
                            ToastUtils.showShort(AudioDenoisingActivity.this, R.string.denoise_complete);

                            mAudioBean = new AudioBean(event.fielPath, com.tools.audioeditor.utils.FileUtils.getFileNameWithSuffix(event.fielPath), mAudioBean.duration, mAudioBean.fileSize, mAudioBean.format, mAudioBean.size);
                            mViewModel.stopPlay();
                        } else {
                            // Progress is shown as event.current out of 100.
                            mProgressDialog.updateProgress(event.current, 100L);
                        }
                    }
                });
                }
                break;
            case R.id.savebtn:
                // Saving needs a finished denoise run; before that only a toast is shown.
                if (TextUtils.isEmpty(mDenoiseFilePath)) {
                    ToastUtils.showLong(AudioDenoisingActivity.this, R.string.do_not_denoise);
                    return;
                }
                showSaveDialog(mDenoiseFilePath);
                break;
            case R.id.back:
                if (!TextUtils.isEmpty(mDenoiseFilePath)) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.play:
                // A tap pauses while playing, resumes a paused but still running player, and
                // otherwise starts fresh through playMusic. The icon follows the view model's
                // state after the call.
                if (mViewModel.isPlaying()) {
                    mViewModel.pause();
                    setPlayState(mViewModel.isPlaying());
                } else if (mViewModel.isRunning()) {
                    mViewModel.resume();
                    setPlayState(mViewModel.isPlaying());
                } else {
                    playMusic();
                }
                break;
        }
    }

    /**
     * Its cancel-side button, labelled exit, discards the output and closes the activity. The
     * OK-side button, labelled cancel, only closes the dialog.
     */
    public void showExitDialog() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.notice));
        dialog.setMessage(getString(R.string.not_save_bg));
        dialog.setCancelText(mContext.getString(R.string.exit_bg));
        dialog.setCancelClickListener(view -> {
            dialog.dismiss();
            finish();
        });
        dialog.setOkText(getString(R.string.cancel));
        dialog.setOkClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void dismissDialog(String action) {
        // Other String events on the bus, such as "get_audio_list", reach this method too and are
        // ignored.
        if (TextUtils.equals(action, "dismiss")) {
            mProgressDialog.dismiss();
        }
    }

    public void playMusic() {
        // Prefers the denoised output and otherwise plays the source, which may be the temp copy.
        // The icon shows whether starting succeeded.
        String playPath = TextUtils.isEmpty(mDenoiseFilePath) ? mAudioBean.filePath : mDenoiseFilePath;
        boolean isSucess = mViewModel.playMusic(playPath, AudioDenoisingActivity.this);
        setPlayState(isSucess);
    }


    public void setPlayState(boolean isPlay) {
        mPlayBtn.setImageResource(isPlay ? R.drawable.icon_pause: R.drawable.icon_play_app);

    }

    /**
     * Takes whole seconds and formats them with TimeUtils.
     */
    private void setDuration(int curr) {
        String time = TimeUtils.formatTime(curr);
        mPlayTotalTime.setText(time);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_denoising;
    }

    /**
     * Stops playback on every exit path, including the save thread and both dialogs.
     */
    @Override
    public void finish() {
        super.finish();
        release();
    }

    private void release() {
        if(mViewModel != null) {
            mViewModel.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        // Two helpers empty the same temp directory, removing the copy and the unsaved output.
        cleanCatch(SDCardUtils.getAudioTempPath());
        AudioCatchUtils.cleanCatch(SDCardUtils.getAudioTempPath());
    }

    public void cleanCatch(String path) {
        FileUtils.deleteAllFile(path);
    }

    /**
     * Updates the current-time label and moves the bar, with currentTime narrowed to int for both.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime time){
        if(time!=null){
            mPlayCurrTime.setText(TimeUtils.formatTimeRorLong((int) time.currentTime));
            mProgressBar.setProgress((int) time.currentTime);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Resets the icon and progress so the next tap starts fresh through playMusic.
        setPlayState(false);
        mProgressBar.setProgress(0);
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }
}
