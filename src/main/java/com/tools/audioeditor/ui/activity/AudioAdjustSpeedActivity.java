package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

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
 * 调整速度：0.5x 到 2x，音调不变（FFmpeg atempo）。与调整音量页同一布局、同一流程。
 */
public class AudioAdjustSpeedActivity extends AbsLifecycleActivity<AudioAdjustVolumeViewModel>
        implements View.OnClickListener {

    ImageView mBack;
    TextView mTitleName;
    TextView mSaveBtn;

    SeekBar mSeekBar;
    ImageView mSpeedAdd;
    ImageView mSpeedReduce;
    TextView mFileName;
    ImageView mPlayBtn;
    TextView mPlayCurrTime;
    TextView mPlayTotalTime;
    ProgressBar mProgressBar;

    TextView mSpeed;
    TextView mAdjust;

    private AudioBean mAudioBean;
    private AudioPlayer mAudioPlayer;

    /**
     * Seek bar 0..15 is speed 0.5x..2.0x in steps of 0.1; 5 is 1.0x.
     */
    public static final int MAX_SPEED = 15;
    private float mAudioSpeed = 1.0f;
    private String mOutPath;
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();

    public static void start(Context context, AudioBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", bean);
        IntentUtils.startActivity(context, AudioAdjustSpeedActivity.class, bundle, "bundle");
    }

    @Override
    public void initView() {
        SDCardUtils.cleanDirectory(SDCardUtils.getAudioTempPath());
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        if (mAudioBean == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }

        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mSaveBtn = findViewById(R.id.savebtn);
        mSeekBar = findViewById(R.id.seekBar);
        mSpeedAdd = findViewById(R.id.speedadd);
        mSpeedReduce = findViewById(R.id.speedreduce);
        mFileName = findViewById(R.id.filename);
        mPlayBtn = findViewById(R.id.play);
        mPlayCurrTime = findViewById(R.id.currTime);
        mPlayTotalTime = findViewById(R.id.totalTime);
        mProgressBar = findViewById(R.id.progressBar);
        mSpeed = findViewById(R.id.speed);
        mAdjust = findViewById(R.id.adjust);

        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mSpeedAdd.setOnClickListener(this);
        mSpeedReduce.setOnClickListener(this);
        mAdjust.setOnClickListener(this);

        mSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);

        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.audio_speed);
        mAdjust.setText(R.string.audio_speed);

        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));
        long totalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        mPlayTotalTime.setText(TimeUtils.formatTime((int) (totalTime / 1000)));

        mSeekBar.setMax(MAX_SPEED);
        mSeekBar.setProgress(5);
        setSpeed(5);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSpeed(progress);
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
        mProgressBar.setMax((int) TimeUtils.getMsFromTime(mAudioBean.duration));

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

    private void initAudioPlayer() {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer();
            mAudioPlayer.setTarget(new File(mAudioBean.filePath));
            mAudioPlayer.setOnCompletionListener(mediaPlayer -> {
                setPlayState(false);
                mProgressBar.setProgress(0);
            });
        }
    }

    public void setPlayState(boolean isPlaying) {
        mPlayBtn.setImageResource(isPlaying ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    public void setSpeed(int progress) {
        mAudioSpeed = (progress + 5) / 10f;
        mSpeed.setText(getString(R.string.speed_x, String.valueOf(mAudioSpeed)));
    }

    public void showSaveDialog(String outFilePath) {
        InputDialog.build()
                .setInputText(FileUtils.getFileNameWithoutSuffix(outFilePath))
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
     * Returning true keeps the input dialog open so the name can be corrected.
     */
    public boolean OnInputDialogButtonClickListener(BaseDialog baseDialog, View v, String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showShort(this, R.string.file_name_not_null, 2, 0, 0);
            return true;
        }
        if (!com.tools.base.lib.utils.FileUtils.correctNameWithoutSuff(inputStr)) {
            ToastUtils.showShort(this, R.string.lllegal_file_name, 2, 0, 0);
            return true;
        }
        final File targetFile = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mAudioBean.format);
        if (targetFile.exists()) {
            ToastUtils.showShort(this, R.string.file_name_exists, 2, 0, 0);
            return true;
        }
        WaitDialog.show(R.string.saveing);
        ThreadUtils.startThread(() -> {
            final String outPath = com.tools.base.lib.utils.FileUtils.copyFile(mOutPath, targetFile.getAbsolutePath());
            HandlerUtils.post(() -> {
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                }
                WaitDialog.dismiss();
                if (TextUtils.isEmpty(outPath)) {
                    ToastUtils.showLong(mContext, R.string.save_error);
                } else {
                    mOutPath = outPath;
                    AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(mOutPath), true);
                    List<AudioBean> list = new ArrayList<>();
                    list.add(audioBean);
                    PlayMusicActivity.start(this, list, audioBean, false);
                    RxBus.getDefault().post("get_audio_list");
                    SettingUtils.addUseCount();
                    finish();
                }
            });
        });
        return false;
    }

    /**
     * mOutPath is set only on success, so a cancelled or failed run keeps the previous result.
     */
    public void executeCmd(AudioBean audioBean, float speed, String outPath) {
        String cmd = FFmpegKitUtils.getAudioSpeed(audioBean.filePath, speed, outPath);
        LogerUtils.d("cmd========速度调整=====================" + cmd);
        // The output runs for the source duration divided by the speed.
        long total = (long) (TimeUtils.getMsFromTime(audioBean.duration) / speed);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.adjust) {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                setPlayState(false);
            }
            String fileName = "变速_" + FileUtils.getFileNameWithoutSuffix(mAudioBean.filePath);
            final String outPath = SDCardUtils.getAudioTempPath() + "/" + fileName + "." + mAudioBean.format;
            mProgressDialog.showProgressDialog(this, getString(R.string.speed_adding),
                    () -> DialogUtils.showCancelDialog(this, () -> {
                        mProgressDialog.dismiss();
                        FFmpegKitInvoke.stopCommand();
                    }));
            executeCmd(mAudioBean, mAudioSpeed, outPath);
        } else if (id == R.id.speedadd) {
            mSeekBar.setProgress(mSeekBar.getProgress() + 1);
        } else if (id == R.id.speedreduce) {
            mSeekBar.setProgress(mSeekBar.getProgress() - 1);
        } else if (id == R.id.savebtn) {
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            if (TextUtils.isEmpty(mOutPath)) {
                ToastUtils.showLong(mContext, R.string.please_adjust_speed_first);
                return;
            }
            showSaveDialog(mOutPath);
        } else if (id == R.id.back) {
            if (!TextUtils.isEmpty(mOutPath)) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (id == R.id.play) {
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
        dialog.setOkClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_adjust_volume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        SDCardUtils.cleanDirectory(SDCardUtils.getAudioTempPath());
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime playTime) {
        if (playTime != null) {
            mPlayCurrTime.setText(TimeUtils.formatTimeRorLong((int) playTime.currentTime));
            mProgressBar.setProgress((int) playTime.currentTime);
        }
    }
}
