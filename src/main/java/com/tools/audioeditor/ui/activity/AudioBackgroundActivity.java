/*
 * Lets the user split the chosen audio file into background (accompaniment) and vocals tracks,
 * play the source or any result, and save the results. The screen plays the file through the view
 * model. The main button starts a local separation that writes its tracks into the temp audio
 * folder. Separation starts at once if the API key helper has initialised; otherwise it waits for
 * a HuaWieKeyBean event with nextStep set, delivered over RxBus. Each result is posted to the main
 * thread and added to the list adapter. When the separation finishes, isSeparation turns on and
 * the same button saves every result. The temp folder is emptied on entry and again in onDestroy,
 * so results that were not saved last only while the screen is open.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hms.audioeditor.sdk.AudioSeparationCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioSeparationFile;
import com.huawei.hms.audioeditor.sdk.HAELocalAudioSeparationFile;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudCallBack;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.HuaWieKeyBean;
import com.tools.audioeditor.event.PlayTime;
import com.tools.audioeditor.ui.adapter.AudioSeparationBackgroundAdapter;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.viewmodel.AudioBackgroundViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.AudioCatchUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.FileNameUtils;
import com.tools.audioeditor.utils.HuaWeiApiKeyUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.FileUtils;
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
 * 消除/提取背景音
 */
public class AudioBackgroundActivity extends AbsLifecycleActivity<AudioBackgroundViewModel> implements View.OnClickListener, MediaPlayer.OnCompletionListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * View references looked up in initView; they stay null if initView returned early because no
     * AudioBean was passed.
     */
    ImageView mBack;
    TextView mTitleName;
    TextView mFileName;
    ImageView mPlayBtn;
    TextView mPlayCurrTime;
    TextView mPlayTotalTime;
    TextView mSaveBtn;
    RecyclerView mRecyclerView;
    ProgressBar mProgressBar;
    /**
     * The source audio; copyFileToTemp may replace it with a bean whose path points to a copy in
     * the temp folder, so later playback and separation read that copy.
     */
    private AudioBean mAudioBean;
    /**
     * Duration in milliseconds read from the source path; it sets the progress bar's max and,
     * divided by 1000, the length check in onClick.
     */
    private long mAudioTotalTime;
    private AudioSeparationBackgroundAdapter mBgAdapter;
    /**
     * False until a separation finishes; once true, the main button saves all results and back
     * asks before leaving instead of leaving at once.
     */
    private boolean isSeparation = false;

    /**
     * Starts the screen without an AudioBean; initView then finds no bundle, shows the
     * get-audio-fail toast and finishes.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioBackgroundActivity.class);
    }

    /**
     * The bean travels in a Bundle stored under the extra "bundle", with the key "audioBean";
     * initView reads both keys back, so they must stay in step.
     */
    public static void start(Context context, AudioBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean",bean);
        IntentUtils.startActivity(context, AudioBackgroundActivity.class,bundle,"bundle");
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_background;
    }

    /**
     * Clears the temp folder and asks for the key with false, so separation does not start yet. It
     * then exits early if no bean was passed, which leaves every view field unset.
     */
    @Override
    public void initView() {
        cleanCatch(SDCardUtils.getAudioTempPath());
        HuaWeiApiKeyUtils.getHuaWeiAppKey(this,false);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle!=null){
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        if (mAudioBean==null){
            ToastUtils.showShort(this,R.string.get_audio_fail);
            finish();
            return;
        }
        mBack = (ImageView) findViewById(R.id.back);
        mTitleName = (TextView) findViewById(R.id.titleName);
        mFileName = (TextView) findViewById(R.id.filename);
        mPlayBtn = (ImageView) findViewById(R.id.play);
        mPlayCurrTime = (TextView) findViewById(R.id.currTime);
        mPlayTotalTime = (TextView) findViewById(R.id.totalTime);
        mSaveBtn = (TextView) findViewById(R.id.separation);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mBack.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.audio_background);
        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));

        // The duration is read from the original path, before copyFileToTemp swaps mAudioBean to
        // the copy; 95,000 ms gives a bar max of 95000 and a total label built from 95 seconds.
        mAudioTotalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        mProgressBar.setMax((int) mAudioTotalTime);
        setDuration((int) (mAudioTotalTime / 1000));
        setSaveBtn();

        // The adapter starts with no data; addRecyclerData appends each result as the separation
        // reports it.
        mBgAdapter = new AudioSeparationBackgroundAdapter(this, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mBgAdapter);
        mBgAdapter.setOnItemClickListener(this);

        // The copy runs synchronously on the calling thread; the log line inside reports how long
        // it took.
        copyFileToTemp();

        // While results are unsaved, system back shows the exit dialog. Otherwise the callback
        // disables itself so the dispatcher's onBackPressed goes to the default handling instead
        // of back into this callback, and playback is stopped.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isSeparation) {
                    showExitDialog();
                } else {
                    this.setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    release();
                }
            }
        });
    }

    /**
     * Makes sure separation reads a file in the temp folder. App-owned files (isAppFile) are used
     * where they are; others are copied to tempPath/fileName, and mAudioBean is replaced by a bean
     * built from it with the copy's path.
     */
    private void copyFileToTemp() {
        AudioCatchUtils.cleanCatch(SDCardUtils.getAudioTempPath());
        if (!mAudioBean.isAppFile) {
            LogerUtils.d("不是私有目录===================================path===" + mAudioBean.filePath);
            String path = SDCardUtils.getAudioTempPath() + File.separator + mAudioBean.fileName;
            LogerUtils.d("新文件目录  ===================================path===" + path);
            long start = System.currentTimeMillis();
            FileUtils.copyFileTo(mAudioBean.filePath, path);
            LogerUtils.d("自制文件耗时======================================" + (System.currentTimeMillis() - start));

            AudioBean audioBean = AudioBeanUtils.createAudioBean(mAudioBean);
            audioBean.filePath = path;
            mAudioBean = audioBean;
        }
    }

    /**
     * Turns one separation result into a list row: the output file becomes an AudioBean tagged
     * with its instrument name, such as accomp or vocals. A null result adds nothing.
     */
    public void addRecyclerData(SeparationBean bean) {
        if (bean != null) {
            File file = new File(bean.getOutAudioPath());
            AudioBean audioBean = AudioBeanUtils.createAudioBean(file,true);
            if (audioBean!=null){
                audioBean.separationType = bean.getInstrument();
            }
            mBgAdapter.addData(audioBean);
            mBgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the main button. It reads save-all once isSeparation is set and shows the separation
     * label before that; the null check covers calls made before the views are bound.
     */
    private void setSaveBtn() {
        if (mSaveBtn != null) {
            mSaveBtn.setVisibility(View.VISIBLE);
            mSaveBtn.setText(getString(isSeparation?R.string.save_all:R.string.audio_background));
        }
    }

    /**
     * Delivered on the main thread after the key helper reports back. onClick asks with true when
     * the key is not yet initialised; a bean whose nextStep is false is ignored.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(HuaWieKeyBean bean) {
        if (bean != null && bean.nextStep) {
            separationAudioForLocal();
        }
    }

    /**
     * Separates mAudioBean on the device into accompaniment and vocals, writing to the temp folder
     * under the name 伴奏_ followed by the name from getFileNameByFileName. The wait dialog and the
     * hidden button stay until onFinish, onFail or onCancel. Each callback posts to the main
     * thread before it touches views.
     */
    private void separationAudioForLocal() {
        WaitDialog.show(R.string.audio_background_wait_message);
        mSaveBtn.setVisibility(View.GONE);

        HAELocalAudioSeparationFile haeAudioSeparationFile = HAELocalAudioSeparationFile.getInstance();
        List<String> list = new ArrayList<>();
        // Both stems are requested; each stem reported through onResult becomes one list row.
        list.add("accomp");
        list.add("vocals");
        haeAudioSeparationFile.setInstruments(list);
        String instrument = SDCardUtils.getAudioTempPath();
        String instrumentName = "伴奏_"+com.tools.audioeditor.utils.FileUtils.getFileNameByFileName(mAudioBean.fileName);
        haeAudioSeparationFile.startSeparationTask(instrumentName, mAudioBean.filePath, instrument + File.separator + instrumentName, new AudioSeparationCallBack() {
            @Override
            public void onResult(SeparationBean separationBean) {
                LogerUtils.d("提取伴奏====================" + separationBean.getOutAudioPath());
                HandlerUtils.post(() -> {
                    addRecyclerData(separationBean);
                });
            }

            @Override
            public void onFinish(List<SeparationBean> list) {
                LogerUtils.d("==============================提取伴奏结束");
                HandlerUtils.post(() -> {
                    // Only finishing sets isSeparation, so a failure or cancel leaves the button
                    // in start-separation mode for another try.
                    isSeparation = true;
                    setSaveBtn();
                    ToastUtils.showLong(mContext,"伴奏提取完成");
                    WaitDialog.dismiss();
                });
            }

            @Override
            public void onFail(int i) {
                LogerUtils.d("提取伴奏失败==============================" + i);
                HandlerUtils.post(() -> {
                    WaitDialog.dismiss();
                    // The button comes back with its unchanged label so the user can retry.
                    mSaveBtn.setVisibility(View.VISIBLE);
                    ToastUtils.showLong(mContext, "提取失败：error code " + i);
                });
            }

            @Override
            public void onCancel() {
                LogerUtils.d("==============================已取消伴奏提取");
                HandlerUtils.post(() -> {
                    WaitDialog.dismiss();
                    mSaveBtn.setVisibility(View.VISIBLE);
                    ToastUtils.showLong(mContext, "已取消提取伴奏");
                });
            }
        });
    }

    /**
     * Cloud route: asks the service which instruments it supports, keeps only vocals and accomp,
     * and passes that list to separationAudio. The wait dialog stays up until separationAudio's
     * callbacks or onError close it.
     */
    public void getInstruments() {
        WaitDialog.show(R.string.audio_background_wait_message);
        mSaveBtn.setVisibility(View.GONE);
        HAEAudioSeparationFile createHAEAudioSeparationFile = new HAEAudioSeparationFile();
        SeparationCloudCallBack<List<SeparationBean>> callBack = new SeparationCloudCallBack<List<SeparationBean>>() {
            @Override
            public void onFinish(List<SeparationBean> result) {
                List<String> instruments = new ArrayList<>();
                // Names are matched exactly, and every other instrument is dropped; a result
                // listing vocals, accomp and drums yields [vocals, accomp].
                for (SeparationBean bean : result) {
                    String instrument = bean.getInstrument();
                    LogerUtils.d("instrument====================" + instrument);
                    switch (bean.getInstrument()) {
                        case "vocals":
                            instruments.add(instrument);
                            break;
                        case "accomp":
                            instruments.add(instrument);
                            break;
                        default:
                            break;
                    }
                }
                // Called straight from the callback; separationAudio posts its own view updates to
                // the main thread.
                separationAudio(instruments);
            }

            @Override
            public void onError(int i) {
                LogerUtils.d("onError====================" + i);
                HandlerUtils.post(() -> {
                    ToastUtils.showLong(mContext, "提取失败：error code " + i);
                    mSaveBtn.setVisibility(View.VISIBLE);
                });
                WaitDialog.dismiss();
            }
        };
        createHAEAudioSeparationFile.getInstruments(callBack);
    }

    /**
     * Same flow as the local variant, but the multi-task call takes the output folder and base
     * name as separate arguments instead of one joined path.
     */
    private void separationAudio(List<String> list) {
        HAEAudioSeparationFile audioSeparationFile = new HAEAudioSeparationFile();
        audioSeparationFile.setInstruments(list);

        //提取伴奏
        String instrument = SDCardUtils.getAudioTempPath();
        String instrumentName = "伴奏_" + com.tools.audioeditor.utils.FileUtils.getFileNameByFileName(mAudioBean.fileName);
        audioSeparationFile.startSeparationTasks(mAudioBean.filePath, instrument, instrumentName, new AudioSeparationCallBack() {
            @Override
            public void onResult(SeparationBean separationBean) {
                LogerUtils.d("提取伴奏====================" + separationBean.getOutAudioPath());
                HandlerUtils.post(() -> {
                    addRecyclerData(separationBean);
                });
            }

            @Override
            public void onFinish(List<SeparationBean> list) {
                LogerUtils.d("==============================提取伴奏结束");
                HandlerUtils.post(() -> {
                    // As in the local variant, only onFinish switches the screen into save mode.
                    isSeparation = true;
                    setSaveBtn();
                    ToastUtils.showLong(mContext,"伴奏提取完成");
                    WaitDialog.dismiss();
                });
            }

            @Override
            public void onFail(int i) {
                LogerUtils.d("提取伴奏失败==============================" + i);
                HandlerUtils.post(() -> {
                    WaitDialog.dismiss();
                    mSaveBtn.setVisibility(View.VISIBLE);
                    ToastUtils.showLong(mContext, "提取失败：error code " + i);
                });
            }

            @Override
            public void onCancel() {
                LogerUtils.d("==============================已取消伴奏提取");
                HandlerUtils.post(() -> {
                    WaitDialog.dismiss();
                    mSaveBtn.setVisibility(View.VISIBLE);
                    ToastUtils.showLong(mContext, "已取消提取伴奏");
                });
            }
        });
    }

    /**
     * Asks for a name for one result, prefilled with its current name without suffix. Returning
     * true from the OK handler keeps the dialog open after an empty, illegal or taken name. On
     * success it returns false and copies on a background thread, then opens the player on the new
     * file, raises the use count, posts get_audio_list and finishes.
     */
    public void showSaveDialog(String path) {
        String fileName = com.tools.audioeditor.utils.FileUtils.getFileNameWithoutSuffix(path);
        InputDialog.build()
                .setInputText(fileName)
                .setMessage(null)
                .setOkButton(R.string.ok, (dialog, v, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.showShort(this, R.string.file_name_not_null, 2, 0, 0);
                    } else if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.showShort(this, R.string.lllegal_file_name, 2, 0, 0);
                    } else {
                        // The original suffix is kept: for path temp/a.mp3 and input song, the
                        // target is song.mp3 in the audio folder.
                        String filePath = SDCardUtils.getAduioPath() + "/" + inputStr + com.tools.audioeditor.utils.FileUtils.getFileSuffix(path);
                        File audioFile = new File(filePath);
                        if (audioFile.exists()) {
                            ToastUtils.showShort(this, R.string.file_name_exists, 2, 0, 0);
                        } else {
                            LogerUtils.d("保存文件名为==============================" + audioFile.getAbsolutePath());
                            ThreadUtils.startThread(() -> {
                                FileUtils.copyFileTo(path, audioFile.getAbsolutePath());
                                AudioBean audioBean = AudioBeanUtils.createAudioBean(audioFile,true);
                                List<AudioBean> data = new ArrayList<AudioBean>();
                                data.add(audioBean);
                                PlayMusicActivity.start(mContext, data, audioBean, false);
                                SettingUtils.addUseCount();
                                RxBus.getDefault().post("get_audio_list");
                                finish();
                            });
                            return false;
                        }
                    }
                    return true;
                })
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_progress) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {

                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Copies every separated result into the audio directory under its own file name, numbered
     * when that name is taken, then opens the player on the first copy. An empty list returns
     * without a message.
     */
    public void saveAll() {
        // A null adapter shows the nothing-to-save toast; an empty adapter returns silently, as
        // described above.
        if (mBgAdapter == null) {
            ToastUtils.showLong(mContext, R.string.have_no_save_audio);
            return;
        }
        List<AudioBean> datas = mBgAdapter.getData();
        if (datas == null || datas.isEmpty()) {
            return;
        }

        String outputFilePath = SDCardUtils.getAduioPath();
        // Copies run off the main thread; only the toast is posted back to it.
        ThreadUtils.startThread(() -> {
            List<AudioBean> audioBeans = new ArrayList<>();
            for (AudioBean audioBean : datas) {
                String filePath = FileNameUtils.availableFileName(outputFilePath + "/" + audioBean.fileName);
                FileUtils.copyFileTo(audioBean.filePath, filePath);
                audioBeans.add(AudioBeanUtils.createAudioBean(new File(filePath),true));
            }
            // get(0) is the first row in the order added, so the player opens on the first result
            // reported.
            PlayMusicActivity.start(mContext, audioBeans, audioBeans.get(0), false);
            SettingUtils.addUseCount();
            RxBus.getDefault().post("get_audio_list");
            HandlerUtils.post(() -> {
                ToastUtils.showLong(mContext, R.string.save_all_audio_list);
            });
            finish();
        });
    }

    /**
     * The separation button has two jobs, chosen by isSeparation. Before separation it checks
     * entitlement, then the length in whole seconds. A 2,900 ms file gives 2 and is refused as too
     * short, and 600,000 ms gives 600 and is refused as too long, so only 3 to 599 seconds pass.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.separation){
            if (isSeparation) {
                saveAll();
                return;
            }
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            int audioTime = (int) (mAudioTotalTime / 1000);

            if (audioTime <= 2) {
                ToastUtils.showLong(this, R.string.file_too_short, 2, 0, 0);
                return;
            }
            if (audioTime >= 600) {
                ToastUtils.showLong(this, R.string.file_too_long, 2, 0, 0);
                return;
            }
            // Without an initialised key, the wait dialog shows now and separation continues in
            // updateTime(HuaWieKeyBean) when the key event arrives.
            if (!HuaWeiApiKeyUtils.isInit) {
                WaitDialog.show(R.string.audio_background_wait_message);
                HuaWeiApiKeyUtils.getHuaWeiAppKey(this, true);
            } else {
                separationAudioForLocal();
            }
        }else if (id==R.id.back){
            if (isSeparation) {
                showExitDialog();
            } else {
                finish();
            }
        }else if (id==R.id.play){
            play();
        }
    }

    /**
     * Toggles playback. It pauses while playing, resumes a paused session (running but not
     * playing), and otherwise starts the current file from the beginning; after each call the icon
     * follows the view model's state.
     */
    public void play() {
        if (mViewModel.isPlaying()) {
            mViewModel.pause();
            setPlayState(mViewModel.isPlaying());
            return;
        }
        if (mViewModel.isRunning()) {
            mViewModel.resume();
            setPlayState(mViewModel.isPlaying());
            return;
        }
        playMusic();
    }
    
    /**
     * The OK slot carries the cancel label and only closes the dialog. The cancel slot carries the
     * exit label and finishes, dropping unsaved results, which onDestroy then deletes.
     */
    public void showExitDialog(){
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.not_save_bg)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.cancel, new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        return false;
                    }
                }).setButtonOrientation(LinearLayout.HORIZONTAL)
                .setCancelButton(R.string.exit_bg, new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                })
                .show();
    }

    /**
     * Passes this as the completion listener, so onCompletion resets the icon and the bar; the
     * returned flag sets the icon.
     */
    public void playMusic() {
        setPlayState(mViewModel.playMusic(mAudioBean.filePath, this));
    }

    public void setPlayState(boolean isPlay) {
        mPlayBtn.setImageResource(isPlay?R.drawable.icon_pause:R.drawable.icon_play_app);
    }

    /**
     * Takes whole seconds, as derived in initView from the millisecond duration.
     */
    private void setDuration(int duration) {
        String playTime = TimeUtils.formatTime(duration);
        mPlayTotalTime.setText(playTime);
    }

    /**
     * Stopping playback here means release can run several times on the way out: from the back
     * callback, from finish and from onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        release();
    }

    private void release() {
        if (mViewModel!=null){
            mViewModel.stopPlay();
        }
    }

    /**
     * Both the generic deleter and AudioCatchUtils clear the temp folder, removing the copied
     * source and every unsaved result.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        cleanCatch(SDCardUtils.getAudioTempPath());
        AudioCatchUtils.cleanCatch(SDCardUtils.getAudioTempPath());
    }

    public void cleanCatch(String directory) {
        //清空临时文件夹
        FileUtils.deleteAllFile(directory);
    }

    /**
     * Playback-time events update the current-time label and the bar. The bar's max is the source
     * duration in milliseconds, so a result played from the list is also shown against the
     * source's length.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime playTime) {
        if (playTime != null) {
            mPlayCurrTime.setText(TimeUtils.formatTimeRorLong((int) playTime.currentTime));
            mProgressBar.setProgress((int) playTime.currentTime);
        }
    }

    /**
     * Resets the icon and the bar when playback ends, whichever file was playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(false);
        mProgressBar.setProgress(0);
    }

    /**
     * Tapping a result stops the current playback and plays that result. The play button icon and
     * the PlayTime updates then follow it instead of the source.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean audioBean = (AudioBean) adapter.getItem(position);
        mViewModel.stopPlay();
        setPlayState(mViewModel.playMusic(audioBean.filePath, this));
    }
}
