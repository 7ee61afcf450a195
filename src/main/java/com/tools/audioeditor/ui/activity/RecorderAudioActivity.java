/*
 * Records audio through the shared RecorderHelper singleton and a RecorderService, and shows a
 * live waveform, the elapsed time and the state of the record, delete and save buttons. After
 * microphone-permission and free-space checks, the record button toggles between start, pause and
 * resume. The helper reports each state back through onStateChange and each amplitude through
 * onAudioAmp, while RxBus delivers RecorderTime ticks to updateTime. Saving and deleting both go
 * through stopRecorder. The isDelete flag, set before the stop, decides whether the STOP state
 * renames the take to the name chosen in showInputDialog and opens it in PlayMusicActivity, or
 * deletes it instead.
 */
package com.tools.audioeditor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.permission.PermissionLists;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.audiorecorder.utils.IntArrayList;
import com.tools.audioeditor.audiorecorder.widget.WaveformView;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.RecorderTime;
import com.tools.audioeditor.recorder.RecordDataListener;
import com.tools.audioeditor.recorder.RecordState;
import com.tools.audioeditor.recorder.RecordStateListener;
import com.tools.audioeditor.recorder.RecorderHelper;
import com.tools.audioeditor.service.RecorderService;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.viewmodel.RecorderAudioViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.DateUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecorderAudioActivity extends AbsLifecycleActivity<RecorderAudioViewModel> implements View.OnClickListener, RecordStateListener, RecordDataListener {
    ImageView mBack;
    TextView mTitleName;
    ImageButton mDeleteBtn;
    ImageButton mRecordBtn;
    ImageButton mStopBtn;
    TextView mTimeText;

    WaveformView mWaveformView;
    TextView mTextState;
    /**
     * isStart is true only while actively recording and isPause only while paused; both are false
     * when idle or after stopRecorder. recording() reads them to choose between pause, resume and
     * start.
     */
    private boolean isStart = false;
    private boolean isPause = false;
    /**
     * Set just before stopRecorder when the take is to be discarded. saveRecorder reads it on STOP
     * to pick deletion over saving, then clears it.
     */
    private boolean isDelete = false;
    /**
     * Absolute target path chosen in the save dialog, such as the audio directory plus
     * "/Lecture.wav"; saveRecorder renames the recorded file to it.
     */
    private String mSaveFilePaht = "";
    /**
     * Becomes true on any record press and false after a delete; while true, leaving the screen
     * asks whether to save.
     */
    public boolean isNeedSave = false;
    /**
     * Set when discarding on the way out, so deleteRecorder skips its deletion toast.
     */
    private boolean exit = false;
    /**
     * Pixel widths for the time label in its short and hour-long formats, measured once in
     * initTimeWidth.
     */
    private int mSmallWidth = 0;
    private int mLargeWidth = 0;

    /**
     * 启动录音的Activity方法
     **/
    public static void start(Context context) {
        IntentUtils.startActivity(context, RecorderAudioActivity.class);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitleName = (TextView) findViewById(R.id.titleName);
        mDeleteBtn = (ImageButton) findViewById(R.id.btn_record_delete);
        mRecordBtn = (ImageButton) findViewById(R.id.btn_record);
        mStopBtn = (ImageButton) findViewById(R.id.btn_record_stop);
        mWaveformView = (WaveformView) findViewById(R.id.record);
        mTimeText = (TextView) findViewById(R.id.txt_progress);
        mTextState = (TextView) findViewById(R.id.txt_state);
        mBack.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.audio_record);
        initRecord();
        initTimeWidth();
        mWaveformView.showRecording();
        // Both system back and the title-bar back button (through onBackPressed) land here. While
        // recording, the user must confirm discarding. With an unsaved take they are offered save
        // or discard. Otherwise the screen simply closes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isStart) {
                    showRecordingDialog();
                } else {
                    if (isNeedSave) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.colorAccent)
                    .navigationBarColor(R.color.colorAccent)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * Registers this activity on the singleton and replays its current state into the buttons and
     * flags. A screen reopened while the service is still recording or paused therefore shows the
     * right controls, and the next record press pauses or resumes instead of starting over.
     */
    private void initRecord() {
        //注册状态监听
        RecorderHelper.getInstance().setRecordStateListener(this);
        RecorderHelper.getInstance().setRecordDataListener(this);
        onStateChange(RecorderHelper.getInstance().getState());
        isStart = RecorderHelper.getInstance().getState() == RecordState.RECORDING;
        isPause = RecorderHelper.getInstance().getState() == RecordState.PAUSE;
    }

    private void initTimeWidth() {
        // Measured with the label's own paint from sample strings, plus 10 px of slack, so the
        // width depends only on the format in use and not on the digits shown.
        mSmallWidth = (int) this.mTimeText.getPaint().measureText("00:00.00") + 10;
        mLargeWidth = (int) this.mTimeText.getPaint().measureText("00:00:00.00") + 10;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.btn_record) {
            // Without microphone permission the press only requests it; recording starts from the
            // grant callback instead.
            if (!PermissionsUtils.hasPermission(mContext, PermissionLists.getRecordAudioPermission())) {
                requestRecorderPermission();
            } else {
                startRecording();
            }

        } else if (id == R.id.btn_record_delete) {
            showDeleteDialog();
        } else if (id == R.id.btn_record_stop) {
            // Saving requires an entitled user. Otherwise the purchase dialog is shown and the
            // paused take is left as it is.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            showInputDialog();
        }

    }

    public void requestRecorderPermission() {
        // Request code 0x08 goes to the permission helper. A grant starts recording at once. A
        // permanent refusal leads to the dialog pointing at system settings, and a one-time
        // refusal only shows a toast.
        PermissionsUtils.requestPermission(mContext, PermissionLists.getRecordAudioPermission(), 0x08, (grantedList, deniedList) -> {
            if (!grantedList.isEmpty()) {
                startRecording();
            } else {
                if (PermissionsUtils.isDoNotAskAgainPermission((Activity) mContext, PermissionLists.getRecordAudioPermission())) {
                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                    showNoRecorderPermissionDialog();
                } else {
                    ToastUtils.showLong(mContext, R.string.no_record_permission);
                }
            }
        });
    }

    private void showNoRecorderPermissionDialog() {
        UniversalDialog universalDialog = new UniversalDialog(mContext);
        universalDialog.setTitle(getString(R.string.open_recorder_permission));
        universalDialog.setMessage(getString(R.string.recorder_permission_fail_hint));
        universalDialog.setOkText(mContext.getString(R.string.to_open_permission));
        universalDialog.setOkClickListener(v -> {
            universalDialog.dismiss();
            PermissionsUtils.startPermissionActivity(mContext, PermissionLists.getRecordAudioPermission());
        });
        universalDialog.setCancelClickListener(v -> universalDialog.dismiss());
        universalDialog.show();

    }

    public void showDeleteDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.delete_current_record)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    //  删除录音
                    isDelete = true;
                    stopRecorder();
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    private void deleteRecorder() {
        // Deletes whatever file the helper is currently writing, off the main thread, then resets
        // the timer, waveform and unsaved flag to an empty take.
        FileUtils.deleteFileForBackground(RecorderHelper.getInstance().getCurrentPath());
        if (!exit) {
            ToastUtils.showShort(mContext, R.string.record_delete);
        }
        RecorderTime recorderTime = new RecorderTime(0L);
        updateTime(recorderTime);
        // Posts the string event "get_audio_list" on RxBus after 500 ms, so subscribers reload the
        // audio list.
        HandlerUtils.postDelayed(() -> RxBus.getDefault().post("get_audio_list"), 500L);
        LogerUtils.d("录音文件已删除========================" + RecorderHelper.getInstance().getCurrentPath());
        if (mWaveformView != null) {
            // The waveform is cleared and then given a fresh empty amplitude list, so the next
            // recording draws from zero.
            mWaveformView.clearRecordingData();
            mWaveformView.setRecordingData(new IntArrayList());
        }
        isNeedSave = false;
    }

    public void stopRecorder() {
        // Stops the helper first, then the service started for recording, and resets the time and
        // both state flags to idle. Callers set isDelete beforehand to decide what the resulting
        // STOP does.
        RecorderHelper.getInstance().stop();
        Intent intent = new Intent(mContext, RecorderService.class);
        mContext.stopService(intent);
        RecorderTime recorderTime = new RecorderTime(0L);
        updateTime(recorderTime);
        isPause = false;
        isStart = false;
    }

    public void startRecording() {
        try {
            // A full disk only produces a toast and nothing starts. An IllegalArgumentException
            // from the space check or from starting is logged and swallowed.
            if (FileUtils.hasAvailableSpace()) {
                recording();
            } else {
                ToastUtils.showLong(mContext, R.string.have_not_enough_space);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void recording() {
        Intent service = new Intent(mContext, RecorderService.class);
        // On API 26 and later, startForegroundService is used, which obliges the service to call
        // startForeground promptly. The service is started on every press, including pause
        // presses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(service);
        } else {
            mContext.startService(service);
        }
        // Toggle trace: idle goes to start and isStart true, a second press pauses with isPause
        // true and isStart false, and a third press resumes because isPause is still true. Every
        // press marks the take as needing a save.
        if (isStart) {
            isNeedSave = true;
            RecorderHelper.getInstance().pause();
            isPause = true;
            isStart = false;
        } else {
            if (isPause) {
                isNeedSave = true;
                RecorderHelper.getInstance().resume();
            } else {
                isNeedSave = true;
                RecorderHelper.getInstance().start();
            }
            isStart = true;
        }
    }

    /**
     * 更新录音的时间
     **/
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(RecorderTime recorderTime) {
        // Called both from RxBus ticks on the main thread and directly with 0 to reset the
        // display. An 8-character result such as "01:23.45" gets the short width, and anything
        // else, such as an 11-character hour format, gets the wide one.
        if (recorderTime != null && mTimeText != null) {
            String time = DateUtils.formartTime(recorderTime.time);
            if (time.length() == 8) {
                mTimeText.setWidth(mSmallWidth);
            } else {
                mTimeText.setWidth(mLargeWidth);
            }
            mTimeText.setText(time);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_recorder_audio;
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    public void showExitDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.you_have_not_save_file)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.yes_save, (baseDialog, v) -> {
                    // Returning true keeps this dialog open while the purchase dialog shows; false
                    // closes it and moves on to naming the file.
                    if (!AppApplication.getUserInfoManager().canUse()) {
                        BuyVipDialog.showDialog(mContext);
                        return true;
                    }
                    showInputDialog();
                    return false;
                })
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setCancelButton(R.string.no_save, new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // "Don't save" discards: isDelete routes the STOP to deletion, and exit
                        // silences the deletion toast.
                        isDelete = true;
                        exit = true;
                        stopRecorder();
                        finish();
                        return false;
                    }
                })
                .setOtherButton(R.string.cancel)
                .show();
    }

    public void showRecordingDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.recording_or_exit)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.exit_, (baseDialog, v) -> {
                    // Leaving mid-recording always discards the take, in the same way as the exit
                    // dialog's "don't save".
                    isDelete = true;
                    exit = true;
                    stopRecorder();
                    finish();
                    return false;
                })
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setCancelButton(R.string.cancel, new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void finish() {
        super.finish();
        release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is a singleton, so clearing both listeners stops it from calling back into
        // this destroyed activity and its views.
        RecorderHelper.getInstance().setRecordStateListener(null);
        RecorderHelper.getInstance().setRecordDataListener(null);
        release();
    }

    private void release() {
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void cancleKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStateChange(RecordState state) {
        // Each state sets the record icon, the visibility of the delete and save buttons and the
        // state label. Delete and save are visible only in PAUSE and STOP, and the screen is kept
        // on only while RECORDING.
        switch (state) {
            case IDLE:
                LogerUtils.d("devtag", "空闲中========================");
                mRecordBtn.setImageResource(R.drawable.ic_record_main);
                this.mDeleteBtn.setVisibility(View.INVISIBLE);
                this.mStopBtn.setVisibility(View.INVISIBLE);
                mTextState.setVisibility(View.INVISIBLE);
                mTextState.setText("");
                cancleKeepScreenOn();
                break;
            case RECORDING:
                LogerUtils.d("devtag", "录音中========================");
                mRecordBtn.setImageResource(R.drawable.ic_pause_circle_filled);
                this.mDeleteBtn.setVisibility(View.INVISIBLE);
                this.mStopBtn.setVisibility(View.INVISIBLE);
                mTextState.setVisibility(View.VISIBLE);
                mTextState.setText(R.string.audio_recording);
                keepScreenOn();
                break;
            case PAUSE:
                LogerUtils.d("devtag", "暂停中========================");
                mRecordBtn.setImageResource(R.drawable.ic_record_main);
                this.mDeleteBtn.setVisibility(View.VISIBLE);
                this.mStopBtn.setVisibility(View.VISIBLE);
                mTextState.setVisibility(View.VISIBLE);
                mTextState.setText(R.string.pause);
                cancleKeepScreenOn();
                break;
            case STOP:
                LogerUtils.d("devtag", "录音结束========================");
                mRecordBtn.setImageResource(R.drawable.ic_record_main);
                this.mDeleteBtn.setVisibility(View.VISIBLE);
                this.mStopBtn.setVisibility(View.VISIBLE);
                mTextState.setVisibility(View.INVISIBLE);
                mTextState.setText("");
                // STOP is where a stop turns into either a save or a delete, depending on
                // isDelete.
                saveRecorder();
                cancleKeepScreenOn();
                break;
            default:
                break;
        }
    }

    private void saveRecorder() {
        // Save path: the current file is renamed to mSaveFilePaht, wrapped in an AudioBean, and
        // opened alone in PlayMusicActivity. The list refresh is then posted and this screen
        // closes.
        if (!isDelete) {
            FileUtils.rename(RecorderHelper.getInstance().getCurrentPath(), mSaveFilePaht);
            LogerUtils.d("录音文件已保存========================" + mSaveFilePaht);
            //录音完成之后保存到该文件夹
            AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(mSaveFilePaht),true);
            List<AudioBean> listData=new ArrayList<>();
            listData.add(audioBean);
            PlayMusicActivity.start(mContext, listData, audioBean, false);
            RecorderTime recorderTime = new RecorderTime(0L);
            updateTime(recorderTime);
            HandlerUtils.postDelayed(() -> RxBus.getDefault().post("get_audio_list"), 500L);
            finish();
        } else {
            // The flag is cleared before deleting, so a later stop saves by default.
            isDelete = false;
            deleteRecorder();
        }
    }

    public void showInputDialog() {
        String mFileName = RecorderHelper.getInstance().getCurrentFileName();
        // Drops the last four characters, the extension, so "rec_001.wav" becomes "rec_001". The
        // current name must be at least four characters long, or substring throws.
        mFileName = mFileName.substring(0, mFileName.length() - 4);
        LogerUtils.d("文件名称=======================================" + mFileName);
        String finalMFileName = mFileName;
        InputDialog.build()
                .setTitle(R.string.save_file)
                .setInputText(mFileName)
                .setMessage(null)
                .setOkButton(R.string.ok, (baseDialog, v, inputText) -> {
                    // Each failed check returns true, which keeps the dialog open for another try:
                    // an empty name, a name the base FileUtils rejects, or a clash with an
                    // existing file.
                    if (TextUtils.isEmpty(inputText)) {
                        ToastUtils.showShort(mContext, R.string.file_name_not_null, 2, 0, 0);
                        return true;
                    }
                    if (!com.tools.base.lib.utils.FileUtils.correctNameWithoutSuff(inputText)) {
                        ToastUtils.showShort(mContext, R.string.lllegal_file_name);
                        return true;
                    }
                    // The take is always saved as name + ".wav" in the app's audio directory.
                    File file = new File(SDCardUtils.getAduioPath() + "/" + inputText + ".wav");
                    mSaveFilePaht = file.getAbsolutePath();
                    // The unchanged default name is accepted even if a file with that name exists.
                    // A different name that already exists is refused.
                    if (!TextUtils.equals(finalMFileName, inputText) && file.exists()) {
                        ToastUtils.showShort(mContext, R.string.file_name_exists, 2, 0, 0);
                        //文件名称存在
                        return true;
                    }
                    //新增使用量
                    SettingUtils.addUseCount();
                    // Stopping here triggers the STOP state, and with isDelete false saveRecorder
                    // renames the take to mSaveFilePaht.
                    stopRecorder();
                    return false;
                })
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_record_input) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    @Override
    public void onError(String message) {
        ToastUtils.showShort(mContext, R.string.record_fail);
    }

    @Override
    public void onData(byte[] data) {

    }

    @Override
    public void onAudioAmp(int amp) {
        // Each amplitude reported by the helper is appended to the waveform as it arrives.
        mWaveformView.addRecordAmp(amp);
    }
}
