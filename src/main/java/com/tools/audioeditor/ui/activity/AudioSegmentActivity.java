/*
 * Splits one audio file into several files with FFmpeg, either into pieces of a typed length in
 * seconds or into a typed number of equal pieces. The audio arrives as an AudioBean inside the
 * launch intent's bundle, and initView shows its name and length. The radio group sets
 * segmentType, which picks the branch that segment() takes. segment() runs only after the save
 * button passes the canUse check, and it builds an FFmpeg command and runs it asynchronously while
 * a progress dialog is shown. Preview playback goes through the view model, and PlayTime events on
 * the RxBus move the time label and progress bar.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.PlayTime;
import com.tools.audioeditor.ffmpeg.FFmpegKitExecuteCompleteUtils;
import com.tools.audioeditor.ffmpeg.FFmpegKitInvoke;
import com.tools.audioeditor.ffmpeg.FFmpegKitListener;
import com.tools.audioeditor.ffmpeg.FFmpegKitUtils;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.FFmpegExecuteProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioSegmentViewModel;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.StringUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：音频分段
 */
public class AudioSegmentActivity extends AbsLifecycleActivity<AudioSegmentViewModel>
        implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    ImageView mBack;
    TextView mSaveBtn;
    TextView mFileName;
    ImageView mPlayBtn;
    TextView mPlayCurrTime;
    TextView mPlayTotalTime;
    ProgressBar mProgressBar;
    /**
     * Length in milliseconds: setDuration gets it divided by 1000, and it is the progress bar
     * maximum that PlayTime positions are compared against.
     */
    private long mAudioTotalTime;
    private AudioBean mAudioBean;
    private RadioGroup mGroup;

    private TextView mSegmentDes;
    private TextView mSecond;
    private EditText mEditor;

    /**
     * Set only by the radio group listener and read only in segment(), so it stays 0 (by length)
     * until the user picks the count option.
     */
    private int segmentType = 0; //0 按时长分段 1 按个数分段

    /**
     * One dialog instance is reused for every run and is dismissed on completion, cancel, error or
     * invalid input.
     */
    private final FFmpegExecuteProgressDialog mProgressDialog = new FFmpegExecuteProgressDialog();

    /**
     * Passes no bundle, so initView finds no AudioBean, shows a toast and finishes the activity.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioSegmentActivity.class);
    }

    /**
     * The keys "audioBean" and "bundle" must match the ones initView reads back with
     * getBundleExtra and getSerializable.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, AudioSegmentActivity.class, bundle, "bundle");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_segment;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        // Returns before any view lookup, so on this path no listener is attached and no field
        // except mAudioBean is touched.
        if (mAudioBean == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }

        mBack = findViewById(R.id.back);
        mSaveBtn = findViewById(R.id.savebtn);
        mFileName = findViewById(R.id.filename);
        mPlayBtn = findViewById(R.id.play);
        mPlayCurrTime = findViewById(R.id.currTime);
        mPlayTotalTime = findViewById(R.id.totalTime);
        mProgressBar = findViewById(R.id.progressBar);

        mSegmentDes = findViewById(R.id.segmentDes);
        mSecond = findViewById(R.id.second);
        mEditor = findViewById(R.id.editor);

        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));
        // For example, 95,500 ms shows as 95 s in the total label, and the progress bar runs from
        // 0 to 95,500.
        mAudioTotalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        setDuration((int) (mAudioTotalTime / 1000));
        mProgressBar.setMax((int) mAudioTotalTime);

        mGroup = findViewById(R.id.radioGroup);
        // Count mode hides the seconds unit because the input there is a number of pieces, not a
        // length.
        mGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.byTime) {// 按时长
                LogerUtils.d("选中了===============================按时长分段");
                segmentType = 0;
                mSegmentDes.setText(R.string.every_file);
                mSecond.setVisibility(View.VISIBLE);
            }
            else if (checkedId == R.id.byCount) { // 按个数
                LogerUtils.d("选中了===============================按个数分段");
                segmentType = 1;
                mSegmentDes.setText(R.string.audio_count);
                mSecond.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 切割
     */
    public void segment() {
        // Output names are this prefix plus "_" plus a piece index, e.g. "分段_song_0" for the first
        // piece.
        String fileName = "分段_" + FileUtils.getFileNameWithoutSuffix(mAudioBean.filePath);
        // Any preview playback is stopped first so it does not keep playing while the file is
        // processed.
        if (mViewModel.isRunning()) {
            mViewModel.stopPlay();
        }
        String editor = mEditor.getText().toString().trim();
        // The dialog opens before the input is checked, so both validation branches below dismiss
        // it again. Its cancel action asks for confirmation, then closes the dialog and stops the
        // running command.
        mProgressDialog.showProgressDialog(this, getString(R.string.audio_processing), () -> DialogUtils.showCancelDialog(AudioSegmentActivity.this, () -> {
            mProgressDialog.dismiss();
            FFmpegKitInvoke.stopCommand();
        }));

        if (segmentType == 0) {
            // 按时长分段
            if (TextUtils.isEmpty(editor)) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(this, R.string.input_file_time, 2,0,0);
                return;
            }
            // The trimmed input goes to the command builder unchanged as a string of seconds, with
            // no numeric check here.
            executeCmdByTime(mAudioBean.filePath,
                    editor,
                    SDCardUtils.getAduioPath() + "/" + fileName + "_",
                    mAudioBean.format);
        }
        else {
            // 按个数分段
            if (TextUtils.isEmpty(editor) || Integer.parseInt(editor) == 0) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(this, R.string.input_audio_count, 2,0,0);
                return;
            }
            // Zero was rejected above, so the division below never divides by zero.
            List<String> timeList = new ArrayList<>();
            int second = 0, nowTime = 0;
            // Example: 95,500 ms split into 4 gives 95 / 4 = 23 s. The loop runs 4 − 1 = 3 times
            // and adds "23", "46" and "69". The integer remainder lies after the last time, from
            // 69 s to 95 s.
            second = (int) (mAudioTotalTime / 1000 / Integer.parseInt(editor));
            nowTime = second;
            for (int i = 0; i < Integer.parseInt(editor) - 1; i++) {
                timeList.add(nowTime + "");
                nowTime = nowTime + second;
            }
            executeCmdByCount(mAudioBean.filePath,
                    timeList,
                    SDCardUtils.getAduioPath() + "/" + fileName + "_",
                    mAudioBean.format);
        }
    }

    /**
     * 按时长分段
     */
    public void executeCmdByTime(String filePath, String time, String outPutFile, String format) {
        // Each callback posts its work with runOnUiThread, because the dialog and toasts must be
        // updated on the main thread. On completion the player opens only the first piece,
        // outPutFile + "0." + format.
        String cmd = FFmpegKitUtils.segmentByTime(filePath, time, outPutFile, format);
        LogerUtils.d("cmd========音频分段=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("按时长分段=============================完成");
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    FFmpegKitExecuteCompleteUtils.toPlayMusicActivity(mContext, outPutFile + "0." + format);
                });
            }

            @Override
            public void onProgress(int progres) {
                // The dialog gets the total length in milliseconds, parsed from the bean's
                // duration string, alongside the raw progress value.
                runOnUiThread(() -> mProgressDialog.updateProgress(progres,TimeUtils.getMsFromTime(mAudioBean.duration)));
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("按时长分段==========已取消===================");
                    mProgressDialog.dismiss();
                    // Cancelling from the dialog already dismissed it, so this second dismiss runs
                    // on a dialog that is already closed.
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    LogerUtils.d("按时长分段==========失败===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.segment_error));
                });
            }
        });
    }

    /**
     * 按个数分段
     */
    public void executeCmdByCount(String filePath, List<String> mediaArray, String outPutFile, String format) {
        // Takes the same path as executeCmdByTime; only the command builder and the log text
        // differ.
        String cmd =FFmpegKitUtils.segmentByCount(filePath,mediaArray,outPutFile,format);
        LogerUtils.d("cmd========按个数分段=====================" + cmd);
        FFmpegKitInvoke.asyncCommand(cmd, new FFmpegKitListener() {
            @Override
            public void onComplete() {
                LogerUtils.d("按个数分段=============================完成");
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    // The first piece is named with index 0, the same as in the by-length branch.
                    FFmpegKitExecuteCompleteUtils.toPlayMusicActivity(mContext, outPutFile + "0." + format);
                });
            }

            @Override
            public void onProgress(int progres) {
                runOnUiThread(() -> mProgressDialog.updateProgress(progres,TimeUtils.getMsFromTime(mAudioBean.duration)));
            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    LogerUtils.d("按个数分段==========已取消===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), "已取消");
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    LogerUtils.d("按个数分段==========失败===================");
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(AppApplication.getInstance(), StringUtils.getString(R.string.segment_error));
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.savebtn) {
            // Users who fail the canUse check get the VIP dialog, and no segmenting is started.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            segment();
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.play) {
            // Covers three states: playing pauses, paused but running resumes, and stopped starts
            // over through playMusic. After each change the icon is set from the player's new
            // isPlaying state.
            if (mViewModel.isPlaying()) {
                mViewModel.pause();
                setPlayState(mViewModel.isPlaying());
            } else {
                if (mViewModel.isRunning()) {
                    mViewModel.resume();
                    setPlayState(mViewModel.isPlaying());
                } else {
                    playMusic();
                }
            }
        }
    }

    /**
     * 播放音乐
     */
    public void playMusic() {
        // The view model's return value is taken as "started playing" and sets the icon. This
        // activity is passed in as the completion listener.
        setPlayState(mViewModel.playMusic(mAudioBean.filePath, this));
    }

    public void setPlayState(boolean state) {
        // The pause icon shows while audio plays, and the play icon otherwise.
        mPlayBtn.setImageResource(state ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    /**
     * Takes whole seconds, not milliseconds.
     */
    private void setDuration(int time) {
        String mFormatTime = TimeUtils.formatTime(time);
        mPlayTotalTime.setText(mFormatTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() below also calls release, so on this path release runs twice.
        mViewModel.release();
        finish();
    }

    @Override
    public void finish() {
        // Back, the initView failure and onDestroy all come through here, so each of them releases
        // playback.
        super.finish();
        mViewModel.release();
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime object) {
        if (object != null) {
            long currentTime = object.currentTime;
            mPlayCurrTime.setText(TimeUtils.formatTimeRorLong((int) currentTime));
            mProgressBar.setProgress((int) currentTime);
        }
    }

    @Override
    protected boolean registerRxBus() {
        // Returning true lets the RxBus deliver PlayTime events to updateTime.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the icon and the bar, but the current time label keeps its last value.
        setPlayState(false);
        mProgressBar.setProgress(0);
    }
}
