/*
 * Applies a fade-in and/or fade-out to one audio file with FFmpeg and lets the user preview the
 * result and save it under a new name. The AudioBean arrives in the launch Bundle; initView sizes
 * the playback bar in milliseconds and the two fade sliders in whole seconds from the file's
 * duration. Starting the fade builds a command from the slider values, and the completion callback
 * (or a FadeInOrOutEvent) swaps mAudioBean to the temp output and records mFadeFilePath. That
 * non-empty path is what enables saving and triggers the exit warning. Playback runs through the
 * view model, which reports position over RxBus, and the temp directory is emptied both on entry
 * and on destroy.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.FadeInOrOutEvent;
import com.tools.audioeditor.event.PlayTime;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioFadeViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.FileNameUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.StringUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for fading audio in or out; it listens to its own clicks, player completion and all three
 * seek bars.
 */
public class AudioFadeInOrOutActivity extends AbsLifecycleActivity<AudioFadeViewModel> implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    //标题栏
    ImageView mBack;
    TextView mTitleName, mSaveBtn;
    TextView mFileName;

    //是否是降噪  是则为true 否就是false
    private boolean isNoise = false;

    //播放控制相关
    ImageView mPlayBtn;
    TextView mPlayCurrTime, mPlayTotalTime;
    /**
     * Audio length in milliseconds, used as the playback bar's maximum.
     */
    private long mAudioTotalTime;
    SeekBar mProgressBar, mInSeekBar, mOutSeekBar;
    AppCompatCheckBox mFadeInCheckBox, mFadeOutCheckBox;
    /**
     * Audio length in whole seconds, truncated, e.g. 65400 ms gives 65; it bounds both fade
     * sliders and sets where the fade-out starts.
     */
    private int mTotalTimeSecond;
    AppCompatTextView mFadeInSecond, mFadeOutSecond;
    TextView mDenoise;

    private String mFileNameStr;

    /**
     * Temp path of the last successful fade; empty until one completes, and non-empty means there
     * is an unsaved result.
     */
    private String mFadeFilePath;

    //声音淡入淡出文件
    private AudioBean mAudioBean;

    /**
     * One progress dialog reused for every FFmpeg run; the run callbacks dismiss it.
     */
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();

    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioFadeInOrOutActivity.class);
    }

    /**
     * The bean travels Serializable under "audioBean" inside a Bundle extra named "bundle", which
     * is the pair initView reads back.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, AudioFadeInOrOutActivity.class, bundle, "bundle");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_fade_in_or_out;
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    public void initView() {
        // Empties the temp directory first, so outputs left from an earlier session cannot be
        // mistaken for this one's.
        cleanCatch(SDCardUtils.getAudioTempPath());
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        // Without a bean nothing else can be set up, so the screen closes before any view is
        // bound.
        if (mAudioBean == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }
        mFileNameStr = mAudioBean.fileName;
        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mSaveBtn = findViewById(R.id.savebtn);
        mFileName = findViewById(R.id.filename);
        //播放相关
        mPlayBtn = findViewById(R.id.play);
        mPlayCurrTime = findViewById(R.id.currTime);
        mPlayTotalTime = findViewById(R.id.totalTime);
        mProgressBar = findViewById(R.id.progressBar);
        mDenoise = findViewById(R.id.fade_in_out);
        mInSeekBar = findViewById(R.id.inseekbar);
        mOutSeekBar = findViewById(R.id.outseekbar);
        mFadeInCheckBox = findViewById(R.id.fadein);
        mFadeOutCheckBox = findViewById(R.id.fadeout);
        mFadeInSecond = findViewById(R.id.fadeintext);
        mFadeOutSecond = findViewById(R.id.fadeouttext);
        //点击监听
        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        //开始淡入淡出
        mDenoise.setOnClickListener(this);
        findViewById(R.id.fadeintimeadd).setOnClickListener(this);
        findViewById(R.id.fadeintimeareduce).setOnClickListener(this);
        findViewById(R.id.fadeouttimeadd).setOnClickListener(this);
        findViewById(R.id.fadeouttimereduce).setOnClickListener(this);
        //滑块相关
        mProgressBar.getThumb().setColorFilter(getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);
        mInSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);
        mOutSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);
        mProgressBar.setOnSeekBarChangeListener(this);
        mInSeekBar.setOnSeekBarChangeListener(this);
        mOutSeekBar.setOnSeekBarChangeListener(this);
        mBack.setVisibility(View.VISIBLE);
        //设置标题
        mTitleName.setText(R.string.audio_fade);
        //设置文件名
        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));
        // Duration is read in milliseconds; the seconds value below truncates it.
        mAudioTotalTime = (int) ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        mTotalTimeSecond = ((int) mAudioTotalTime) / 1000;
        //设置进度条最大值和总的播放时间
        mProgressBar.setMax((int) mAudioTotalTime);
        mInSeekBar.setMax(mTotalTimeSecond);
        mOutSeekBar.setMax(mTotalTimeSecond);
        setDuration(mTotalTimeSecond);
        // Files under 10 seconds start with both fades at 0; longer ones default to 3 seconds
        // each, e.g. a 65 s file gives 3 s in and 3 s out.
        if (mTotalTimeSecond < 10) {
            mInSeekBar.setProgress(0);
            mOutSeekBar.setProgress(0);
        } else {
            mInSeekBar.setProgress(3);
            mOutSeekBar.setProgress(3);
        }


        // Back with an unsaved result asks for confirmation; otherwise this callback disables
        // itself and re-dispatches, so the default back handling closes the screen instead of
        // looping here.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!TextUtils.isEmpty(mFadeFilePath)) {
                    showExitDialog();
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    release();
                }
            }
        });
    }

    /**
     * Asks for a name, then copies the faded temp file into the audio directory and opens it in
     * the player.
     */
    public void showSaveDialog(String filePath) {
        // Suggested name is a fixed prefix plus the source file name without its extension.
        String defaultName = "淡出_" + FileUtils.getFileNameWithoutSuffix(mFileNameStr);
        InputDialog.build()
                .setInputText(defaultName)
                .setMessage(null)
                .setOkButton(R.string.ok, (baseDialog, v, inputStr) -> {
                    // Returning true keeps the input dialog open so the user can correct the name;
                    // only the final success path returns false.
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.showShort(this, R.string.file_name_not_null, 2, 0, 0);
                        return true;
                    }
                    if (!com.tools.base.lib.utils.FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.showShort(this, R.string.lllegal_file_name, 2, 0, 0);
                        return true;
                    }
                    // Uses the current bean's format as the extension; after a fade the bean still
                    // carries the source format.
                    File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mAudioBean.format);
                    if (file.exists()) {
                        ToastUtils.showShort(this, R.string.file_name_exists, 2, 0, 0);
                        return true;
                    }
                    LogerUtils.d("保存文件名为==============================" + file.getAbsolutePath());
                    // Copying runs off the UI thread; after it, the new file is opened in the
                    // player, the audio list is told to refresh, a use is counted and this screen
                    // closes.
                    ThreadUtils.startThread(() -> {
                        com.tools.base.lib.utils.FileUtils.copyFileTo(filePath, file.getAbsolutePath());
                        AudioBean audioBean = AudioBeanUtils.createAudioBean(file, true);
                        List<AudioBean> list = new ArrayList<>();
                        list.add(audioBean);
                        PlayMusicActivity.start(mContext, list, audioBean, false);
                        RxBus.getDefault().post("get_audio_list");
                        SettingUtils.addUseCount();
                        finish();
                    });
                    return false;
                }).setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style()).setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {

                    }
                }).setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Routes all clicks: four step buttons for the fade lengths, start fade, save, back and
     * play/pause.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fadeintimeadd) {
            // Steps one second at a time and is ignored past the audio length, e.g. at 65 with a
            // 65 s file the add does nothing.
            int progress = mInSeekBar.getProgress() + 1;
            if (progress <= mTotalTimeSecond) {
                mFadeInSecond.setText(getString(R.string.fade_time, "" + progress));
                mInSeekBar.setProgress(progress);
            }
        } else if (id == R.id.fadeintimeareduce) {
            // Lower bound is 0; a press at 0 is ignored.
            int progress = mInSeekBar.getProgress() - 1;
            if (progress >= 0) {
                mFadeInSecond.setText(getString(R.string.fade_time, "" + progress));
                mInSeekBar.setProgress(progress);
            }
        } else if (id == R.id.fadeouttimeadd) {
            int progress = mOutSeekBar.getProgress() + 1;
            if (progress <= mTotalTimeSecond) {
                mFadeOutSecond.setText(getString(R.string.fade_time, "" + progress));
                mOutSeekBar.setProgress(progress);
            }
        } else if (id == R.id.fadeouttimereduce) {
            int progress = mOutSeekBar.getProgress() - 1;
            if (progress >= 0) {
                mFadeOutSecond.setText(getString(R.string.fade_time, "" + progress));
                mOutSeekBar.setProgress(progress);
            }
        } else if (id == R.id.fade_in_out) {
            // Fading is gated on the user's entitlement; otherwise the purchase dialog is shown
            // and nothing runs.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            fadeInOrOut();
        } else if (id == R.id.savebtn) {
            // Saving needs a completed fade; before one, only a notice is shown.
            if (TextUtils.isEmpty(mFadeFilePath)) {
                ToastUtils.showLong(this, R.string.has_not_save);
            } else {
                showSaveDialog(mFadeFilePath);
            }
        } else if (id == R.id.back) {
            if (!TextUtils.isEmpty(mFadeFilePath)) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (id == R.id.play) {
            // Three states: playing pauses, paused (still running) resumes, stopped starts from
            // the current bean's file.
            if (mViewModel.isPlaying()) {
                mViewModel.pause();
                setPlayState(mViewModel.isPlaying());
            } else if (mViewModel.isRunning()) {
                mViewModel.resume();
                setPlayState(mViewModel.isPlaying());
            } else {
                playMusic();
            }
        }
    }

    /**
     * Collects the fade lengths, opens the progress dialog and starts the FFmpeg run.
     */
    public void fadeInOrOut() {
        int fadeInTime = 0, fadeOutTime = 0;
        // An unchecked box means no fade on that side, whatever its slider shows.
        if (mFadeInCheckBox.isChecked()) {
            fadeInTime = mInSeekBar.getProgress();
        }
        if (mFadeOutCheckBox.isChecked()) {
            fadeOutTime = mOutSeekBar.getProgress();
        }
        LogerUtils.d("fade in time============" + fadeInTime + ", fade out time===========" + fadeOutTime);
        // At least one side must have a nonzero length, otherwise there is nothing to apply.
        if (fadeInTime == 0 && fadeOutTime == 0) {
            ToastUtils.showLong(this, R.string.fade_time_not_0);
            return;
        }
        // Cancelling the progress dialog asks for confirmation first; confirming closes it and
        // stops the running command, which leads to onCancel.
        mProgressDialog.showProgressDialog(this, getString(R.string.fade_ing), () ->
                DialogUtils.showCancelDialog(this, () -> {
                    mProgressDialog.dismiss();
                    FFmpegKitInvoke.stopCommand();
                }));
        // Output goes to the temp directory under a prefixed copy of the source name, made unique
        // in case it already exists.
        String outpath = FileNameUtils.availableFileName(SDCardUtils.getAudioTempPath() + "/淡入淡出_" +
                FileUtils.getFileNameWithSuffix(mAudioBean.filePath));
        // Fade-out start is total seconds minus fade-out length, e.g. 65 - 3 gives a fade starting
        // at second 62.
        executeCmd(mAudioBean, "" + fadeInTime, "" + fadeOutTime, "" + (mTotalTimeSecond - fadeOutTime), outpath);
    }

    /**
     * Builds the fade command from the given values and runs it asynchronously; each callback hops
     * to the UI thread before touching views or fields.
     */
    public void executeCmd(AudioBean audioBean, String fadeInTime, String fadeOutTime, String fadeOutStartTime, String outpath) {
        String cmd = FFmpegKitUtils.getFadeInOrOutCmd(audioBean.filePath, fadeInTime, fadeOutTime, fadeOutStartTime, outpath);
        LogerUtils.d("cmd========淡入淡出=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onError(String code) {
                runOnUiThread(() -> {
                    LogerUtils.d("淡入淡出==========失败===================");
                    // On failure the earlier result, if any, stays in mFadeFilePath and mAudioBean
                    // is unchanged.
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.fade_error));
                });
            }

            @Override
            public void onComplete() {
                LogerUtils.d("淡入淡出=============================完成");
                runOnUiThread(() -> {
                    mProgressDialog.updateProgress(100L, 100L);
                    mProgressDialog.dismiss();
                    // The current bean now points at the faded output, keeping the source's
                    // duration, size and format, so preview plays the new file and a second fade
                    // is applied to this output rather than the source.
                    mFadeFilePath = outpath;
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.fade_complete));
                    AudioBean audioBean1 = new AudioBean(outpath, FileUtils.getFileNameWithSuffix(outpath),
                            mAudioBean.duration, mAudioBean.fileSize, mAudioBean.format, mAudioBean.size);
                    mAudioBean = audioBean1;
                    // Stops the old playback so the next play press opens the new file instead of
                    // resuming the previous one.
                    mViewModel.stopPlay();
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("淡入淡出==========已取消===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is measured against the source duration in milliseconds.
                runOnUiThread(() -> mProgressDialog.updateProgress(progress, TimeUtils.getMsFromTime(audioBean.duration)));
            }
        });
    }

    /**
     * Warns that the result is unsaved; the cancel-side button is labelled exit and closes the
     * screen, while the OK-side button is labelled cancel and only closes the dialog.
     */
    public void showExitDialog() {
        UniversalDialog universalDialog = new UniversalDialog(mContext);
        universalDialog.setTitle(getString(R.string.notice));
        universalDialog.setMessage(getString(R.string.not_save_bg));
        universalDialog.setCancelText(mContext.getString(R.string.exit_bg));
        universalDialog.setCancelClickListener(view -> {
            universalDialog.dismiss();
            finish();
        });
        universalDialog.setOkText(getString(R.string.cancel));
        universalDialog.setOkClickListener(view -> universalDialog.dismiss());
        universalDialog.show();
    }

    /**
     * Closes the wait dialog when the string "dismiss" is posted on RxBus; other strings are
     * ignored.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void dismissDialog(String dismiss) {
        if (TextUtils.equals(dismiss, "dismiss")) {
            WaitDialog.dismiss();
        }
    }

    /**
     * Same result handling as onComplete, for fades reported through an event; a null or failed
     * event only closes the wait dialog.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void fadeResult(FadeInOrOutEvent event) {
        WaitDialog.dismiss();
        if (event != null && event.isSuccess) {
            ToastUtils.showShort(this, R.string.fade_complete);
            mFadeFilePath = event.filePath;
            AudioBean audioBean = new AudioBean(event.filePath, FileUtils.getFileNameWithSuffix(event.filePath),
                    mAudioBean.duration, mAudioBean.fileSize, mAudioBean.format, mAudioBean.size);
            mAudioBean = audioBean;
            mViewModel.stopPlay();
        }
    }

    /**
     * Starts playback of the current bean's file and updates the button from whether it started.
     */
    public void playMusic() {
        boolean state = mViewModel.playMusic(mAudioBean.filePath, this);
        setPlayState(state);
    }

    public void setPlayState(boolean isPlay) {
        if (isPlay) {
            mPlayBtn.setImageResource(R.drawable.icon_pause);
        } else {
            mPlayBtn.setImageResource(R.drawable.icon_play_app);
        }
    }


    /**
     * Argument is in seconds, unlike the millisecond values on the playback bar.
     */
    private void setDuration(int duration) {
        String time = TimeUtils.formatTime(duration);
        mPlayTotalTime.setText(time);
    }


    /**
     * Stops playback on every finish path, including the save thread and the exit dialog.
     */
    @Override
    public void finish() {
        super.finish();
        release();
    }

    private void release() {
        if (mViewModel != null) {
            mViewModel.stopPlay();
        }
    }

    /**
     * Releases again and empties the temp directory, so a faded file that was never saved is
     * deleted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        cleanCatch(SDCardUtils.getAudioTempPath());
    }

    public void cleanCatch(String audioTempPath) {
        com.tools.base.lib.utils.FileUtils.deleteAllFile(audioTempPath);
    }


    /**
     * Player position arrives in milliseconds, matching the playback bar's maximum.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime time) {
        if (time != null) {
            mPlayCurrTime.setText(TimeUtils.formatTimeRorLong((int) time.currentTime));
            mProgressBar.setProgress((int) time.currentTime);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setPlayState(false);
        mProgressBar.setProgress(0);
    }

    /**
     * Only the fade sliders update their labels here; this also runs for the step buttons'
     * setProgress calls, so those labels are set twice.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        int id = seekBar.getId();
        if (id == R.id.inseekbar) {
            mFadeInSecond.setText(getString(R.string.fade_time, "" + seekBar.getProgress()));
        } else if (id == R.id.outseekbar) {
            mFadeOutSecond.setText(getString(R.string.fade_time, "" + seekBar.getProgress()));
        }
    }

    /**
     * Pauses while the user drags the playback bar so the position does not jump under the thumb.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.progressBar) {
            if (mViewModel.isPlaying()) {
                mViewModel.pause();
            }
        }
    }

    /**
     * After a drag, seeks to the chosen position and continues: a paused player resumes there, a
     * stopped one seeks and then starts playback.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.progressBar) {
            if (mViewModel.isPlaying()) {
                mViewModel.seekTo(seekBar.getProgress());
            } else {
                if (mViewModel.isRunning()) {
                    mViewModel.seekTo(seekBar.getProgress());
                    mViewModel.resume();
                } else {
                    mViewModel.seekTo(seekBar.getProgress());
                    playMusic();
                }
            }
        }
    }

}
