/*
 * Cuts segments out of an audio file passed in as a serialized AudioBean, then lets the user save
 * the result under a new name. initView hands the file to AudioCutLayout and asks the view model
 * for a SoundFile. Results come back through RxBus handlers on the main thread: soundFileResult
 * feeds the layout, and deleteFinish swaps in the cut file and reloads it. isNeedSave, set after a
 * cut, sends both back paths to the exit dialog. That dialog can open the name dialog, whose save
 * result arrives as "cut_audio_progress" events. The cache and temp directories are emptied both
 * on start and in onDestroy.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.AudioSegmentBean;
import com.tools.audioeditor.cut.AudioCutLayout;
import com.tools.audioeditor.cut.SoundFile;
import com.tools.audioeditor.event.AudioCutCompleteEvent;
import com.tools.audioeditor.event.CutAudioEvent;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.viewmodel.AudioCutViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.ViewUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:音频裁切
 *
 **/
public class AudioCutActivity extends AbsLifecycleActivity<AudioCutViewModel> {
    /**
     * Extra key for the outer Bundle; KEY_INTENT_FILE_PATH keys the whole serialized AudioBean
     * inside it, and initView reads the same two-level nesting.
     */
    public static final String KEY_INTENT_BUNDLE = "key_bundle";
    public static final String KEY_INTENT_FILE_PATH = "file_path";

    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INTENT_FILE_PATH, audioBean);
        IntentUtils.startActivity(context, AudioCutActivity.class, bundle, KEY_INTENT_BUNDLE);
    }

    private AudioBean mAudioBean;
    /**
     * Only deleteFinish sets this, so an untouched file exits without a prompt.
     */
    public boolean isNeedSave = false; //是否需要保存文件
    /**
     * Measured duration; the code divides it by 1000 before giving it to the layout and the cut
     * call, e.g. 125400 becomes 125.
     */
    private long mAudioTotalTime; //音频总时长
    ImageView mBack;
    TextView mTitleName;
    TextView mFileName;
    AudioCutLayout mAudioCutLayout;
    ImageView mQuestion; //帮助


    @Override
    public void initView() {

        // Empties both working directories before anything is loaded; onDestroy empties them
        // again.
        mViewModel.cleanCatch(SDCardUtils.getAudioCatchPath());
        mViewModel.cleanCatch(SDCardUtils.getAudioTempPath());
        Bundle bundle = getIntent().getBundleExtra(KEY_INTENT_BUNDLE);
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable(KEY_INTENT_FILE_PATH);
        }
        // Covers a missing bundle and a missing bean; the return keeps the view setup below from
        // dereferencing a null bean.
        if (mAudioBean == null) {
            ToastUtils.showShort(AudioCutActivity.this, R.string.get_audio_fail);
            finish();
            return;
        }
        // The suffix test ignores case. The early return leaves every view field null, which is
        // why onDestroy checks mAudioCutLayout for null.
        if (mAudioBean.fileName.toLowerCase().endsWith("flac")) {
            showChangeDialog();
            return;
        }

        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mFileName = findViewById(R.id.filename);
        mAudioCutLayout = findViewById(R.id.audiocutlayout);
        mQuestion = findViewById(R.id.btn);

        // Same rule as the system back callback below: prompt only when a cut result has not been
        // saved.
        mBack.setOnClickListener((v) -> {
            if (isNeedSave) {
                showExitDialog();
            } else {
                finish();
            }
        });

        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.audio_cut);
        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));

        mQuestion.setVisibility(View.VISIBLE);
        mQuestion.setImageResource(R.drawable.ic_question);
        mQuestion.setOnClickListener((v) -> {
            QuestionActivity.start(mContext);
        });

        loadAudioData();
        // The callback is tied to this activity's lifecycle and is created enabled, so it handles
        // every back press while the activity is started.
        getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback (true){

            @Override
            public void handleOnBackPressed() {
                if (isNeedSave) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Both buttons close the activity. Returning false lets DialogX dismiss the dialog as usual.
     */
    public void showChangeDialog() {
        MessageDialog.build().setTitle(R.string.notice).setMessage(R.string.not_support_flac).setTheme(DialogX.THEME.LIGHT).setCancelable(true).setStyle(IOSStyle.style()).setOkButton(R.string.change, (dialog, v) -> {
            finish();
            return false;
        }).
                setCancelButton(R.string.cancel, new OnDialogButtonClickListener<MessageDialog>()
        {
            @Override
            public boolean onClick(MessageDialog dialog, View v)
            {
                finish();
                return false;
            }
        }).show();

    }

    /**
     * Runs on first load and again after each cut, always from the current mAudioBean. The
     * SoundFile request is asynchronous, and its result reaches the layout through
     * soundFileResult.
     */
    private void loadAudioData() {
        mAudioTotalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        mAudioCutLayout.setTotalTime(mAudioTotalTime / 1000);
        // The label comes from the bean's stored duration, while the numeric total above comes
        // from the player measurement.
        mAudioCutLayout.setTotalTimeText(mAudioBean.duration);
        mAudioCutLayout.setFilePaht(mAudioBean.filePath);
        mAudioCutLayout.initAudioTimeLayout(this);
        getSoundFile(mAudioBean.filePath);
    }

    /**
     * Handles a finished cut. It marks the work unsaved, closes the wait dialog opened by
     * interceptMultAudio and rebuilds the bean from the new file. It clears the layout's positions
     * before reloading, so the view is rebuilt for the new file.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void deleteFinish(AudioCutCompleteEvent event) {
        if (event != null) {
            isNeedSave = true;
            LogerUtils.d("删除成功新文件名============================" + event.path);
            WaitDialog.dismiss();
            File file = new File(event.path);
            mAudioBean = AudioBeanUtils.createAudioBean(file, false);
            mAudioCutLayout.cleanPosition();
            loadAudioData();
        }
    }

    /**
     * 获取soundFile
     * @param path 裁切的文件
     */
    public void getSoundFile(String path) {
        mViewModel.loadSoundFile(AudioCutActivity.this, path);
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void soundFileResult(SoundFile soundFile) {
        // Null results are ignored, leaving the layout without a waveform.
        if(soundFile != null){
            mAudioCutLayout.setSoundFile(AudioCutActivity.this, soundFile);
        }
    }

    /**
     * 执行裁切操作
     * @param segmentsList
     */
    public void interceptMultAudio(List<AudioSegmentBean> segmentsList) {
        WaitDialog.show(R.string.deleteing);
        // The cast binds before the division, so the long is narrowed to int first and then
        // divided, e.g. 125400 gives 125 seconds.
        mViewModel.interceptMultAudio(mAudioBean.filePath, segmentsList, (int) mAudioTotalTime / 1000);
    }

    /**
     * 显示保存对话框
     *
     */
    public void showSaveDialog(String ountFileName, OnInputDialogButtonClickListener onInputDialogButtonClickListener) {
        View customView = ViewUtils.inflateView(AudioCutActivity.this, R.layout.dialog_separate);
        LinearLayout.LayoutParams layoutParams = ViewUtils.getLinearLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        customView.setLayoutParams(layoutParams);
        InputDialog.build().setInputText(ountFileName).setMessage(null).setOkButton(R.string.ok, onInputDialogButtonClickListener).setTheme(DialogX.THEME.LIGHT).setCancelable(false)
                .setStyle(IOSStyle.style()).setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {
                    @Override
                    public void onBind(MessageDialog nameDialog, View v) {
                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Returning true keeps the input dialog open so the user can correct the name. The target is
     * the audio directory plus name, a dot and the bean's format, e.g. "clip" with "mp3" gives
     * ".../clip.mp3".
     */
    public boolean OnInputDialogButtonClickListener(BaseDialog baseDialog, View v, String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showShort(AudioCutActivity.this, R.string.file_name_not_null, 2, 0, 0);
            return true;
        } else if (!FileUtils.correctNameWithoutSuff(inputStr)) {
            ToastUtils.showShort(AudioCutActivity.this, R.string.lllegal_file_name, 2, 0, 0);
            return true;
        }
        File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mAudioBean.format);
        if (file.exists()) {
            ToastUtils.showShort(AudioCutActivity.this, R.string.file_name_exists, 2, 0, 0);
            return true;
        }
        WaitDialog.show(R.string.saveing);
        mViewModel.saveFile(mAudioBean.filePath, file.getAbsolutePath());

        // Events that are not finished are ignored. On finish it opens the player on a one-item
        // list, posts "get_audio_list" so the audio list reloads, counts a use and closes this
        // screen.
        registerSubscriber("cut_audio_progress", CutAudioEvent.class).observe(this,event -> {
            if (event != null) {
                if (event.isFinish) {
                    WaitDialog.dismiss();
                    AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(event.fielPath), true);
                    List<AudioBean> list = new ArrayList<>();
                    list.add(audioBean);
                    PlayMusicActivity.start(mContext, list, audioBean, false);
                    RxBus.getDefault().post("get_audio_list");
                    LogerUtils.d("保存成功=========================================================" + file.getAbsolutePath());
                    SettingUtils.addUseCount();
                    finish();
                }
            }
        });
        // False lets the dialog close once saving has started.
        return false;
    }

    public void showExitDialog() {
        MessageDialog.build().setTitle(R.string.notice).setMessage(R.string.not_save).setTheme(DialogX.THEME.LIGHT).setCancelable(true).setStyle(IOSStyle.style()).setOkButton(R.string.yes_save, (dialog, v) -> {
                    // Users who fail canUse get the purchase dialog, and returning true keeps the
                    // exit dialog open.
                    if(!AppApplication.getUserInfoManager().canUse()) {
                        BuyVipDialog.showDialog(mContext);
                        return true;
                    }
                    showSaveDialog(getOuntFileName(), this::OnInputDialogButtonClickListener);
                    return false;
        }).setButtonOrientation(1)
                .setCancelButton(R.string.no_save, new OnDialogButtonClickListener<MessageDialog>()
                {
            @Override
            public boolean onClick(MessageDialog dialog, View v)
            {
                // Discards the cut result by closing without saving.
                finish();
                return false;
            }
        }).setOtherButton(R.string.cancel).show();
    }

    /**
     * A fixed prefix followed by a date string built from the current time, used as the suggested
     * save name.
     */
    public String getOuntFileName() {
        return "剪辑_" + ConvertMp3Utils.getStrDate(System.currentTimeMillis());
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_cut;
    }

    @Override
    protected void onDestroy() {
        // The layout is null when initView returned early for a missing bean or a FLAC file.
        if (mAudioCutLayout != null) {
            mAudioCutLayout.releaseView();
        }
        super.onDestroy();
        mViewModel.cleanCatch(SDCardUtils.getAudioCatchPath());
        mViewModel.cleanCatch(SDCardUtils.getAudioTempPath());
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }
}
