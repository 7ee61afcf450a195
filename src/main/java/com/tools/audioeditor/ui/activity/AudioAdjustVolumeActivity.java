/*
 * Lets the user change the loudness of one audio file by a whole-number amount from -25 to +25,
 * render the change with FFmpeg into a temp file, and then copy that result into the audio
 * directory under a name they choose. initView reads the AudioBean from the launch bundle and
 * wires the views, and the seek bar feeds setVolume, which keeps mAddVolume current. The adjust
 * button passes that value to executeCmd, whose completion callback sets mOutPath. mOutPath is the
 * shared state: while it is empty, saving is refused and leaving needs no confirmation. The save
 * dialog's handler copies the file on a worker thread, and playback time reaches the screen as
 * RxBus PlayTime events.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.PlayTime;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.playaudio.AudioPlayer;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioAdjustVolumeViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.FileNameUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.StringUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.HandlerUtils;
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
 * The base class supplies the layout through getLayoutView, the view model type, mContext and the
 * RxBus registration that registerRxBus turns on.
 */
public class AudioAdjustVolumeActivity extends AbsLifecycleActivity<AudioAdjustVolumeViewModel>
        implements View.OnClickListener {

    ImageView mBack;
    TextView mTitleName;
    TextView mSaveBtn;

    SeekBar mSeekBar;
    ImageView mVolumeAdd;
    ImageView mVolumereduce;
    TextView mFileName;
    ImageView mPlayBtn;
    TextView mPlayCurrTime;
    TextView mPlayTotalTime;
    ProgressBar mProgressBar;

    TextView mVolume;
    TextView mAdjust;

    AudioBean mAudioBean;
    private boolean isStop = false;
    private Thread mThread = null;
    private boolean isPlaying = false;
    AudioPlayer mAudioPlayer;

    /**
     * Current change taken from the seek bar: progress minus 25, so it stays within -25..+25 while
     * the bar stays within 0..MAX_VOLUME.
     */
    private int mAddVolume = 0;
    /**
     * Seek bar maximum; half of it (25) is the neutral position that setVolume treats as a change
     * of zero.
     */
    public static final int MAX_VOLUME = 50;
    /**
     * Path of the last successfully rendered temp file, set only in executeCmd's onComplete; a
     * non-empty value enables saving and makes back or leaving ask for confirmation first.
     */
    String mOutPath;
    final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();
    private long mAudioTotalTime;

    /**
     * Launches without a bundle, so initView finds no AudioBean, shows the get_audio_fail toast
     * and finishes the screen.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioAdjustVolumeActivity.class);
    }

    /**
     * The bean travels as a Serializable under "audioBean" inside a bundle stored under the extra
     * key "bundle"; initView reads both keys back, so they must match.
     */
    public static void start(Context context, AudioBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", bean);
        IntentUtils.startActivity(context, AudioAdjustVolumeActivity.class, bundle, "bundle");
    }

    @Override
    public void initView() {
        // Empties the temp directory before any new output is written, so names left from an
        // earlier visit cannot push availableFileName onto numbered variants.
        SDCardUtils.cleanDirectory(SDCardUtils.getAudioTempPath());
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        // Without a bean there is no path or format to work on, so the screen closes before any
        // view is bound.
        if (mAudioBean == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }

        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mSaveBtn = findViewById(R.id.savebtn);
        mSeekBar = findViewById(R.id.seekBar);
        mVolumeAdd = findViewById(R.id.speedadd);
        mVolumereduce = findViewById(R.id.speedreduce);
        mFileName = findViewById(R.id.filename);
        mPlayBtn = findViewById(R.id.play);
        mPlayCurrTime = findViewById(R.id.currTime);
        mPlayTotalTime = findViewById(R.id.totalTime);
        mProgressBar = findViewById(R.id.progressBar);
        mVolume = findViewById(R.id.speed);
        mAdjust = findViewById(R.id.adjust);

        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mVolumeAdd.setOnClickListener(this);
        mVolumereduce.setOnClickListener(this);
        mAdjust.setOnClickListener(this);

        mSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);

        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.audio_adjust_volume);

        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));

        // The duration is integer-divided by 1000 before formatting, so a value of 185400 shows as
        // 185 whole units and the remainder is dropped.
        mAudioTotalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        setDuration((int) (mAudioTotalTime / 1000));

        // The seek bar's middle position means no volume change
        setVolume(25);
        // The label was already set to +0 by setVolume(25) above; the listener is attached only
        // after setProgress, so this first setProgress does not call setVolume.
        mSeekBar.setMax(MAX_VOLUME);
        mSeekBar.setProgress(MAX_VOLUME / 2);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the +/- buttons alike, because it ignores fromUser.
                setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        initAudioPlayer();
        mProgressBar.setProgress(0);
        // The bar's maximum is the bean's duration string converted by getMsFromTime; updateTime
        // later sets progress from PlayTime.currentTime on the same bar.
        int maxProgress = (int) TimeUtils.getMsFromTime(mAudioBean.duration);
        mProgressBar.setMax(maxProgress);

        // Makes the system back gesture follow the same rule as the back button: confirm only
        // while an unsaved result exists.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!TextUtils.isEmpty(mOutPath)) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The preview player is created once and always plays the source file, not the adjusted
     * output.
     */
    private void initAudioPlayer() {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer();
            mAudioPlayer.setTarget(new File(mAudioBean.filePath));
            // When playback ends, the icon returns to play and the progress bar is reset to zero
            // with its maximum set again from the duration.
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    setPlayState(false);
                    mProgressBar.setProgress(0);
                    int maxProgress = (int) TimeUtils.getMsFromTime(mAudioBean.duration);
                    mProgressBar.setMax(maxProgress);
                }
            });
        }
    }

    public void setPlayState(boolean isPlaying) {
        mPlayBtn.setImageResource(isPlaying ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    /**
     * The default name is the temp output's file name without its extension, for example the "音量_"
     * prefix plus the source name, with any number that availableFileName added.
     */
    public void showSaveDialog(AppCompatActivity activity, String outFilePath) {
        String defaultFileName = FileUtils.getFileNameWithoutSuffix(outFilePath);
        InputDialog.build()
                .setInputText(defaultFileName)
                .setMessage(null)
                .setOkButton(R.string.ok, this::OnInputDialogButtonClickListener)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                    }
                }).setCancelButton(R.string.cancel)
                .show();
    }


    /**
     * In this DialogX OK callback, returning true keeps the input dialog open so the name can be
     * corrected; only the final return false, reached after the copy is scheduled, lets it close.
     */
    public boolean OnInputDialogButtonClickListener(BaseDialog baseDialog, View v, String inputStr) {
        LogerUtils.d("音频文件名======================" + inputStr);
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showShort(this, R.string.file_name_not_null, 2, 0, 0);
            return true;
        }

        // Checks the name without an extension; the source file's format is added as the extension
        // below.
        boolean correct = com.tools.base.lib.utils.FileUtils.correctNameWithoutSuff(inputStr);
        if (!correct) {
            ToastUtils.showShort(this, R.string.lllegal_file_name, 2, 0, 0);
            return true;
        }

        String targetPath = SDCardUtils.getAduioPath();
        final File targetFile = new File(targetPath + "/" + inputStr + "." + mAudioBean.format);
        // An existing file of that name is never overwritten; the user must choose another name.
        if (targetFile.exists()) {
            ToastUtils.showShort(this, R.string.file_name_exists, 2, 0, 0);
            return true;
        }
        WaitDialog.show(R.string.saveing);
        ThreadUtils.startThread(() -> {
            // Copies the temp file rather than moving it; an empty returned path is treated as a
            // failed copy in the posted block.
            final String outPath = com.tools.base.lib.utils.FileUtils.copyFile(mOutPath, targetFile.getAbsolutePath());
            // The result is handled on the main thread because it touches dialogs, the player and
            // activity navigation.
            HandlerUtils.post(() -> {
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    mAudioPlayer.release();
                }
                if (TextUtils.isEmpty(outPath)) {
                    WaitDialog.dismiss();
                    ToastUtils.showLong(mContext, R.string.save_error);
                } else {
                    // On success the copied file opens in PlayMusicActivity as a one-item list,
                    // "get_audio_list" is posted on RxBus, the use count goes up and this screen
                    // finishes.
                    mOutPath = outPath;
                    AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(mOutPath), true);
                    List<AudioBean> mData = new ArrayList<>();
                    mData.add(audioBean);
                    PlayMusicActivity.start(this, mData, audioBean, false);
                    WaitDialog.dismiss();
                    RxBus.getDefault().post("get_audio_list");
                    SettingUtils.addUseCount();
                    finish();
                }
            });
        });
        return false;
    }

    /**
     * Turns a seek bar position into a signed change, for example 30 becomes "+5" and 20 becomes
     * "-5"; the signed text is shown in the label and parsed back into mAddVolume, which accepts a
     * leading plus.
     */
    public void setVolume(int progress) {
        int addVolume = progress - 25;
        String tempVolume = "";
        if (addVolume >= 0) {
            tempVolume = "+" + addVolume;
        } else {
            tempVolume = addVolume + "";
        }
        mAddVolume = Integer.parseInt(tempVolume);
        LogerUtils.d("addVolume===========================" + mAddVolume);
        mVolume.setText(String.format(getString(R.string.volume_db), tempVolume + ""));
    }

    /**
     * Builds the FFmpeg command from the source path, the change and the output path, then runs it
     * asynchronously; the callbacks switch to the UI thread before touching the dialog or fields.
     */
    public void executeCmd(AudioBean audioBean, int addVolume, String outPath) {
        String cmd = FFmpegKitUtils.getAddVolume(audioBean.filePath, addVolume, outPath);
        LogerUtils.d("cmd========音量调整=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("音量调整=============================完成");
                // mOutPath moves to the new file only here, so a cancelled or failed run leaves
                // the previous result, if any, still available to save.
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    mOutPath = outPath;
                    ToastUtils.showShort(AppApplication.getInstance(),
                            StringUtils.getString(R.string.add_volume_complete));
                });
            }

            @Override
            public void onProgress(int progress) {
                // Progress is shown against the bean's duration converted by getMsFromTime.
                runOnUiThread(() -> mProgressDialog.updateProgress(progress,
                        TimeUtils.getMsFromTime(audioBean.duration)));
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("音量调整==========已取消===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String errorMsg) {
                runOnUiThread(() -> {
                    LogerUtils.d("音量调整==========失败===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.add_volume_error));
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.adjust) {
            // Playback is paused and released before rendering starts.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                mAudioPlayer.release();
            }

            String fileName = "音量_" + FileUtils.getFileNameWithoutSuffix(mAudioBean.filePath);
            // The result goes to the temp directory under a name per source, numbered when an
            // earlier result holds it, in the source's format. The temp directory is emptied when
            // this screen opens and when it is destroyed, so unsaved output never outlives the
            // screen.
            final String outPath = FileNameUtils.availableFileName(SDCardUtils.getAudioTempPath() + "/"
                    + fileName + "." + mAudioBean.format);
            // The progress dialog's cancel action first asks for confirmation, then dismisses the
            // dialog and stops the running FFmpeg command.
            mProgressDialog.showProgressDialog(this, getString(R.string.volume_adding),
                    () -> DialogUtils.showCancelDialog(this, () -> {
                        mProgressDialog.dismiss();
                        FFmpegKitInvoke.stopCommand();
                    }));
            // Uses mAddVolume as it is at the moment of the click; later seek bar moves need
            // another adjust run.
            executeCmd(mAudioBean, mAddVolume, outPath);
        } else if (id == R.id.speedadd) {
            int progress = mSeekBar.getProgress();
            // setProgress clamps to 0..MAX_VOLUME, so pressing plus at 50 or minus at 0 changes
            // nothing; any other press fires onProgressChanged and updates the label.
            mSeekBar.setProgress(progress + 1);
        } else if (id == R.id.speedreduce) {
            int progress = mSeekBar.getProgress();
            mSeekBar.setProgress(progress - 1);
        } else if (id == R.id.savebtn) {

            // The membership check comes before the empty-result check, so a user who cannot use
            // the feature sees the purchase dialog even with nothing rendered yet.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }

            if (TextUtils.isEmpty(mOutPath)) {
                ToastUtils.showLong(mContext, R.string.please_adjust_volume_first);
                return;
            }

            showSaveDialog(this, mOutPath);
        } else if (id == R.id.back) {
            if (!TextUtils.isEmpty(mOutPath)) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (id == R.id.play) {
            // Chooses among three states: playing pauses, a running but paused player resumes, and
            // anything else starts from position 0; the icon then shows the state the player
            // reports afterwards.
            if (mAudioPlayer != null) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else if (mAudioPlayer.isRunning()) {
                    mAudioPlayer.resume();
                } else {
                    mAudioPlayer.start(0);
                }
                setPlayState(mAudioPlayer.isPlaying());
            }
        }
    }

    /**
     * The dialog's labels are reversed from the usual roles: the cancel slot, labelled exit,
     * finishes the screen, and the OK slot, labelled cancel, only closes the dialog.
     */
    public void showExitDialog() {
        UniversalDialog cardDialog = new UniversalDialog(mContext);
        cardDialog.setTitle(getString(R.string.notice));
        cardDialog.setMessage(getString(R.string.not_save_bg));
        cardDialog.setCancelText(mContext.getString(R.string.exit_bg));
        cardDialog.setCancelClickListener(view -> {
            cardDialog.dismiss();
            finish();
        });
        cardDialog.setOkText(getString(R.string.cancel));
        cardDialog.setOkClickListener(view -> cardDialog.dismiss());
        cardDialog.show();
    }

    private void setDuration(int totalTime) {
        String timeTotal = TimeUtils.formatTime(totalTime);
        mPlayTotalTime.setText(timeTotal);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_adjust_volume;
    }

    /**
     * Stops and releases the player, then empties the temp directory, which discards any rendered
     * result that was never saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        isStop = true;
        SDCardUtils.cleanDirectory(SDCardUtils.getAudioTempPath());
    }


    /**
     * Returning true makes the base class register this screen on RxBus, which is how updateTime
     * receives PlayTime events.
     */
    @Override
    protected boolean registerRxBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so the time label and progress bar can be updated directly; a
     * null event is ignored.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime playTime) {
        if (playTime != null) {
            mPlayCurrTime.setText(TimeUtils.formatTimeRorLong((int) playTime.currentTime));
            mProgressBar.setProgress((int) playTime.currentTime);
        }
    }
}
