/*
 * Lets the user apply one of three spatial rendering modes (fixed position, rotating or extension)
 * to an audio file, preview the source or the result, and save the result into the app's audio
 * folder. initView wires the views and copies an outside file into the temp folder, and
 * startRender builds an HAESpaceRenderFile for whichever switch is on and renders into that same
 * folder. The ChangeSoundCallback reports back on the UI thread and sets isProcessing,
 * isSpaceRender and mOutputPath, which the play, save and exit paths read. When the SDK key is not
 * ready, the render click waits for a HuaWieKeyBean event on RxBus before rendering, and the temp
 * folder is emptied on entry and again in onDestroy.
 */
package com.tools.audioeditor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.HAESpaceRenderFile;
import com.huawei.hms.audioeditor.sdk.SpaceRenderExtensionParams;
import com.huawei.hms.audioeditor.sdk.SpaceRenderMode;
import com.huawei.hms.audioeditor.sdk.SpaceRenderPositionParams;
import com.huawei.hms.audioeditor.sdk.SpaceRenderRotationParams;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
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
import com.tools.audioeditor.bean.HuaWieKeyBean;
import com.tools.audioeditor.event.PlayTime;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.viewmodel.AudioSpaceRenderViewModel;
import com.tools.audioeditor.ui.widget.SpaceRenderPositionView;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.AudioCatchUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.HuaWeiApiKeyUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the listener for clicks, the three mode switches, the direction radio group,
 * the three seek bars and playback completion, and tells each source apart by view id.
 */
public class AudioSpaceRenderActivity extends AbsLifecycleActivity<AudioSpaceRenderViewModel>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        MediaPlayer.OnCompletionListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private AudioBean mAudioBean;
    /**
     * Duration from ConvertMp3Utils, used as the progress bar maximum; it is divided by 1000
     * before being shown as the total time.
     */
    private long mAudioTotalTime;
    private ProgressDialog progressDialog;
    ImageView mBack;
    TextView mTitleName;
    TextView mFileName;
    ImageView mPlayBtn;
    ProgressBar mProgressBar;
    TextView mPlayCurrTime;
    TextView mPlayTotalTime;
    TextView mStartRender;
    TextView mSaveText;

    Switch mFixedPositioning;
    SpaceRenderPositionView renderTop1;

    Switch mSwitchKZ;
    LinearLayout mLlPosition;
    LinearLayout mLlDT;
    LinearLayout mLlSeekbar;
    LinearLayout mLlKZ;
    RadioGroup mRgClock;
    SpaceRenderPositionView renderFront;
    SpaceRenderPositionView renderTop;
    SpaceRenderPositionView renderFront1;

    Switch mSwitchDT;
    SeekBar mSbSurround;
    SeekBar mSbRadius;
    SeekBar mSbAngled;

    TextView mTvSurround;
    TextView mTvRadius;
    TextView mTVangled;

    /**
     * Set only after a successful render and cleared on failure or cancel; while true, back and
     * the back arrow ask before leaving.
     */
    private boolean isSpaceRender = false;
    private HAESpaceRenderFile haeSpaceRenderFile;
    /**
     * Rotation direction passed to SpaceRenderRotationParams: 1 when the clockwise radio is
     * checked, 0 for counterclockwise.
     */
    private int mClockwise = 1;
    /**
     * Rotation-mode setting taken from the first seek bar plus 2, so it ranges from 2 to 40.
     */
    private int surroundVal = 2;
    /**
     * Extension radius from the second seek bar; a slider value of 0 becomes 0.1, so the range is
     * 0.1 then 1 to 5.
     */
    private float radiusVal = 1.0f;
    private int angledVal = 90;
    /**
     * True from the moment a render is submitted until a callback clears it; volatile because the
     * field is written from the UI thread and also read in onDestroy.
     */
    private volatile boolean isProcessing;

    /**
     * Opens the screen without a bundle; initView then finds no AudioBean, shows a toast and
     * finishes.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioSpaceRenderActivity.class);
    }

    /**
     * Passes the bean as a Serializable under "audioBean" inside an extra named "bundle", the two
     * keys initView reads back.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, AudioSpaceRenderActivity.class, bundle, "bundle");
    }

    private String typeName = "";
    private String currentName = "";
    private String mOutputPath = "";

    @Override
    public void initView() {

        // Starts fetching the SDK key with false, so no render follows; the render click later
        // asks again with true when HuaWeiApiKeyUtils.isInit is still false.
        HuaWeiApiKeyUtils.getHuaWeiAppKey(this, false);
        cleanCatch(SDCardUtils.getAudioTempPath());
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        // Nothing below can run without a source file, so the screen closes before any view is
        // bound.
        if (mAudioBean == null) {
            ToastUtils.showShort(this, R.string.get_audio_fail);
            finish();
            return;
        }
        mBack = (ImageView) findViewById(R.id.back);
        mTitleName = (TextView) findViewById(R.id.titleName);
        mFileName = (TextView) findViewById(R.id.filename);
        mPlayBtn = (ImageView) findViewById(R.id.play);
        mPlayCurrTime = (TextView) findViewById(R.id.currTime);
        mPlayTotalTime = (TextView) findViewById(R.id.totalTime);
        mStartRender = (TextView) findViewById(R.id.startRender);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mFixedPositioning = (Switch) findViewById(R.id.switch_fixed_positioning);
        renderTop1 = (SpaceRenderPositionView) findViewById(R.id.render_top_1);

        mSwitchKZ = (Switch) findViewById(R.id.switch_kz);
        mLlPosition = (LinearLayout) findViewById(R.id.ll_position);
        mLlDT = (LinearLayout) findViewById(R.id.ll_dt);
        mLlSeekbar = (LinearLayout) findViewById(R.id.ll_seekbar);
        mLlKZ = (LinearLayout) findViewById(R.id.ll_kz);
        mRgClock = (RadioGroup) findViewById(R.id.rg_clock);
        renderFront = (SpaceRenderPositionView) findViewById(R.id.render_front);
        renderTop = (SpaceRenderPositionView) findViewById(R.id.render_top);

        renderFront1 = (SpaceRenderPositionView) findViewById(R.id.render_front_1);
        mSwitchDT = (Switch) findViewById(R.id.switch_dt);
        mSbSurround = (SeekBar) findViewById(R.id.sb_1);
        mSbRadius = (SeekBar) findViewById(R.id.sb_2);
        mSbAngled = (SeekBar) findViewById(R.id.sb_3);

        mTvSurround = (TextView) findViewById(R.id.tv_value_2);
        mTvRadius = (TextView) findViewById(R.id.tv_value_3);
        mTVangled = (TextView) findViewById(R.id.tv_value);

        mSaveText = (TextView) findViewById(R.id.save);
        mBack.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mStartRender.setOnClickListener(this);
        mSaveText.setOnClickListener(this);

        mFixedPositioning.setOnCheckedChangeListener(this);
        mSwitchDT.setOnCheckedChangeListener(this);
        mSwitchKZ.setOnCheckedChangeListener(this);

        int dip2pxh = DensityUtil.dip2px(this, 8);
        int dip2pxv = DensityUtil.dip2px(this, 4);
        mSaveText.setPadding(dip2pxh, dip2pxv, dip2pxh, dip2pxv);

        mBack.setVisibility(View.VISIBLE);
        mTitleName.setText(R.string.space_render);

        mFileName.setText(getString(R.string.file_name, mAudioBean.fileName));
        mAudioTotalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        mProgressBar.setMax((int) mAudioTotalTime);
        // The total time label receives whole seconds, so a duration of 125500 becomes 125.
        setDuration((int) (mAudioTotalTime / 1000));


        mRgClock.setOnCheckedChangeListener(this);
        // Slider ranges match the value mappings in onProgressChanged: 0–38 becomes 2–40, 0–5
        // becomes 0.1 then 1–5, and 0–360 is used as it is.
        mSbSurround.setMax(38);
        mSbRadius.setMax(5);
        mSbAngled.setMax(360);

        // These labels show the fields' starting values until a slider moves.
        mTvSurround.setText("2");
        mTvRadius.setText("1.0");
        mTVangled.setText("90");

        mSbSurround.setOnSeekBarChangeListener(this);
        mSbRadius.setOnSeekBarChangeListener(this);
        mSbAngled.setOnSeekBarChangeListener(this);

        initProgress();

        copyFileToTemp();

        // Custom back handling: an unsaved render first asks for confirmation; otherwise the
        // callback disables itself and re-dispatches, so the default back action runs instead of
        // coming back here.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isSpaceRender) {
                    showExitDialog();
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    release();
                }
            }

        });
    }

    // Files outside the app's own directory are copied into the temp folder before rendering
    private void copyFileToTemp() {
        // Empties the temp folder before the copy, so only the working copy and later render
        // outputs live there.
        AudioCatchUtils.cleanCatch(SDCardUtils.getAudioTempPath());
        if (!mAudioBean.isAppFile) {
            LogerUtils.d("不是私有目录===================================path===" + mAudioBean.filePath);
            String newPath = SDCardUtils.getAudioTempPath() + File.separator + mAudioBean.fileName;
            LogerUtils.d("新文件目录  ===================================path===" + newPath);
            long time = System.currentTimeMillis();
            FileUtils.copyFileTo(mAudioBean.filePath, newPath);
            LogerUtils.d("自制文件耗时======================================" + (System.currentTimeMillis() - time));
            // Works on a new bean pointing at the temp copy, so the rest of the screen renders and
            // plays the copy rather than the outside file.
            mAudioBean = AudioBeanUtils.createAudioBean(mAudioBean);
            mAudioBean.filePath = newPath;
        }
    }

    /**
     * Second half of the key flow started in onClick: once the key is reported ready with nextStep
     * set, the wait dialog closes and the pending render starts.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(HuaWieKeyBean huaWieKeyBean) {
        if (huaWieKeyBean != null && huaWieKeyBean.nextStep) {
            WaitDialog.dismiss();
            startRender();
        }
    }

    /**
     * Resets to 0 on each show, so a new render does not start at the last job's percentage.
     */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.setProgress(0);
            progressDialog.show();
        }
    }

    /**
     * hide keeps the dialog object for reuse; it is only dismissed in onDestroy.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Cancelable by back or by touching outside, which only hides the dialog; the render keeps
     * going, and another render click while isProcessing shows it again.
     */
    private void initProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setTitle(getResources().getString(R.string.in_progress));
        progressDialog.setMax(100);
    }

    /**
     * Prefills the base name of the rendered file, then copies that file into the audio folder
     * under the entered name with the original suffix kept.
     */
    public void showSaveDialog(String mOutputPath) {
        String fileName = com.tools.audioeditor.utils.FileUtils.getFileNameWithSuffix(mOutputPath);
        String fileNameByFileName = com.tools.audioeditor.utils.FileUtils.getFileNameByFileName(fileName);
        InputDialog.build()
                .setInputText(fileNameByFileName)
                .setMessage(null)
                .setOkButton(R.string.ok, new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog dialog, View v, String inputStr) {
                        // Each failed check returns true, which keeps the dialog open so the name
                        // can be corrected.
                        if (TextUtils.isEmpty(inputStr)) {
                            ToastUtils.showShort(AudioSpaceRenderActivity.this, R.string.file_name_not_null, 2, 0, 0);
                            return true;
                        }
                        if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                            ToastUtils.showShort(AudioSpaceRenderActivity.this, R.string.lllegal_file_name, 2, 0, 0);
                            return true;
                        }
                        // Builds the target path from the audio folder, the entered name and the
                        // output's suffix; for example, "mix" with an output ending in .mp3
                        // becomes "mix.mp3" there.
                        File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr
                                + com.tools.audioeditor.utils.FileUtils.getFileSuffix(mOutputPath));
                        if (file.exists()) {
                            ToastUtils.showShort(AudioSpaceRenderActivity.this, R.string.file_name_exists, 2, 0, 0);
                            return true;
                        }
                        LogerUtils.d("保存文件路径==============================" + file.getAbsolutePath());
                        WaitDialog.show(R.string.saveing);
                        // The copy runs off the main thread; UI work such as the use count and
                        // closing the wait dialog is posted back through HandlerUtils.
                        ThreadUtils.startThread(() -> {
                            FileUtils.copyFileTo(mOutputPath, file.getAbsolutePath());
                            AudioBean audioBean = AudioBeanUtils.createAudioBean(file, true);
                            List<AudioBean> list = new ArrayList<>();
                            list.add(audioBean);
                            // Opens the player with a one-item list holding only the saved file.
                            PlayMusicActivity.start(mContext, list, audioBean, false);
                            HandlerUtils.post(() -> {
                                SettingUtils.addUseCount();
                                WaitDialog.dismiss();
                            });
                            // Tells RxBus subscribers to reload the audio list so the new file
                            // shows up.
                            RxBus.getDefault().post("get_audio_list");
                            finish();
                        });
                        return false;
                    }
                }).setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {

                    @Override
                    public void onBind(MessageDialog dialog, View v) {

                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves the current direction unchanged.
        if (checkedId == R.id.rb_clockwise) {
            mClockwise = 1;
        } else if (checkedId == R.id.rb_counterclockwise) {
            mClockwise = 0;
        }
    }

    /**
     * Keeps the three mode switches mutually exclusive: turning one on shows its panel and turns
     * the other two off, which fires this method again for them and hides their panels.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean chekEd) {
        int id = compoundButton.getId();
        if (id == R.id.switch_fixed_positioning) {
            if (chekEd) {
                mLlPosition.setVisibility(View.VISIBLE);

                mSwitchDT.setChecked(false);
                mSwitchKZ.setChecked(false);
            } else {
                mLlPosition.setVisibility(View.GONE);
            }
        } else if (id == R.id.switch_dt) {
            // Rotation mode needs three views: the position panel, the seek bars and the direction
            // radio group.
            if (chekEd) {
                mLlDT.setVisibility(View.VISIBLE);
                mLlSeekbar.setVisibility(View.VISIBLE);
                mRgClock.setVisibility(View.VISIBLE);

                mFixedPositioning.setChecked(false);
                mSwitchKZ.setChecked(false);
            } else {
                mLlDT.setVisibility(View.GONE);
                mLlSeekbar.setVisibility(View.GONE);
                mRgClock.setVisibility(View.GONE);
            }
        } else if (id == R.id.switch_kz) {
            if (chekEd) {
                mLlKZ.setVisibility(View.VISIBLE);

                mSwitchDT.setChecked(false);
                mFixedPositioning.setChecked(false);
            } else {
                mLlKZ.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.startRender) {
            // Without an initialised key, the render is deferred: a wait dialog shows and
            // updateTime(HuaWieKeyBean) starts it once the key arrives.
            if (!HuaWeiApiKeyUtils.isInit) {
                WaitDialog.show(R.string.prepare_);
                HuaWeiApiKeyUtils.getHuaWeiAppKey(this, true);
                return;
            }
            startRender();
        } else if (id == R.id.save) {
            // Saving is gated by canUse; otherwise the purchase dialog opens and nothing is
            // copied.
            if (!AppApplication.getUserInfoManager().canUse()) {
                BuyVipDialog.showDialog(mContext);
            } else {
                showSaveDialog(mOutputPath);
            }
        } else if (id == R.id.back) {
            if (isSpaceRender) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (id == R.id.play) {
            play();
        }
    }

    /**
     * Hides the save button until the new result succeeds; a second click during a render only
     * brings the progress dialog back.
     */
    private void startRender() {
        mSaveText.setVisibility(View.INVISIBLE);
        if (isProcessing) {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {

            // Playback stops before rendering begins.
            if (mViewModel.isPlaying()) {
                mViewModel.stopPlay();
            }
            // Only one switch can be on because of onCheckedChanged; if several were, the later
            // branch would replace the earlier HAESpaceRenderFile.
            if (mFixedPositioning.isChecked() || mSwitchDT.isChecked() || mSwitchKZ.isChecked()) {
                showProgress();
                if (mFixedPositioning.isChecked()) {
                    typeName = "固定摆位-";
                    haeSpaceRenderFile = new HAESpaceRenderFile(SpaceRenderMode.POSITION);
                    // Fixed mode takes the orientation from renderFront, while rotation mode reads
                    // renderFront1 and extension mode uses only the slider values.
                    float orientationX = renderFront.getOrientationX();
                    float orientationY = renderFront.getOrientationY();
                    float orientationZ = renderFront.getOrientationZ();
                    haeSpaceRenderFile.setSpacePositionParams(
                            new SpaceRenderPositionParams(orientationX, orientationY, orientationZ));
                }
                if (mSwitchDT.isChecked()) {
                    typeName = "动态渲染-";
                    haeSpaceRenderFile = new HAESpaceRenderFile(SpaceRenderMode.ROTATION);
                    float orientationX = renderFront1.getOrientationX();
                    float orientationY = renderFront1.getOrientationY();
                    float orientationZ = renderFront1.getOrientationZ();
                    haeSpaceRenderFile.setRotationParams(
                            new SpaceRenderRotationParams(orientationX, orientationY, orientationZ, surroundVal,
                                    mClockwise));
                }
                if (mSwitchKZ.isChecked()) {
                    typeName = "扩展-";
                    haeSpaceRenderFile = new HAESpaceRenderFile(SpaceRenderMode.EXTENSION);
                    haeSpaceRenderFile.setExtensionParams(new SpaceRenderExtensionParams(radiusVal, angledVal));
                }
                isProcessing = true;
                String filePath = mAudioBean.filePath;
                // Output name is a fixed prefix, the source's base name and a 14-digit timestamp
                // joined by underscores, so repeated renders get distinct names unless they fall
                // in the same second.
                currentName = String.format(Locale.getDefault(), "空间渲染_%s_%s",
                        com.tools.audioeditor.utils.FileUtils.getFileNameByFileName(mAudioBean.fileName),
                        com.tools.audioeditor.utils.FileUtils.getNowString(
                                new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE)));
                // Reads the possibly copied source and writes into the temp folder; results arrive
                // through callBack on an SDK thread.
                haeSpaceRenderFile.applyAudioFile(filePath, SDCardUtils.getAudioTempPath(), currentName, callBack);
            } else {
                ToastUtils.showLong(this, getString(R.string.not_select_type));
            }
        }
    }

    /**
     * Toggles between pause and resume using the view model's state; a fresh playMusic call
     * happens only when it reports neither playing nor running.
     */
    public void play() {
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

    /**
     * The buttons are swapped: the OK slot carries the cancel label and only closes the dialog,
     * while the cancel slot carries the exit label and finishes the screen.
     */
    public void showExitDialog() {
        MessageDialog.build().setTitle(R.string.notice)
                .setMessage(R.string.not_save_bg).setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.cancel, (baseDialog, v) -> {
                    return false;
                }).setButtonOrientation(LinearLayout.HORIZONTAL)
                .setCancelButton(R.string.exit_bg, new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                }).show();
    }

    public void playMusic() {
        // Plays the rendered file once mOutputPath is set, otherwise the source; this activity is
        // passed as the completion listener, which resets the button and bar.
        boolean isPlay = mViewModel.playMusic(TextUtils.isEmpty(mOutputPath) ? mAudioBean.filePath : mOutputPath, this);
        setPlayState(isPlay);
    }

    public void setPlayState(boolean isPlay) {
        mPlayBtn.setImageResource(isPlay ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    private void setDuration(int time) {
        String tTime = TimeUtils.formatTime(time);
        mPlayTotalTime.setText(tTime);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_space_render;
    }

    /**
     * Stops playback whenever the screen closes, including the closes from the save thread and the
     * exit dialog.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        // A render still in progress is cancelled so the SDK stops writing into the temp folder
        // before it is emptied below.
        if (isProcessing && haeSpaceRenderFile != null) {
            haeSpaceRenderFile.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        cleanCatch(SDCardUtils.getAudioTempPath());
    }

    public void cleanCatch(String path) {
        FileUtils.deleteAllFile(path);
    }

    /**
     * Playback position events from RxBus move the progress bar, whose maximum is mAudioTotalTime,
     * so the two values share one unit.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(PlayTime playTime) {
        if (playTime != null) {
            mPlayCurrTime.setText(TimeUtils.formatTimeRorLong((int) playTime.currentTime));
            mProgressBar.setProgress((int) playTime.currentTime);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(false);
        mProgressBar.setProgress(0);
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    /**
     * Maps slider positions to render settings; for example, position 0 on the radius bar gives
     * 0.1 and position 3 gives 3.0, shown through float formatting.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        int id = seekBar.getId();
        if (id == R.id.sb_1) {
            surroundVal = i + 2;
            mTvSurround.setText(surroundVal + "");
            LogerUtils.d("surroundVal======================" + surroundVal);
        } else if (id == R.id.sb_2) {
            radiusVal = i;
            if (radiusVal == 0) {
                radiusVal = 0.1f;
            }
            mTvRadius.setText(radiusVal + "");
            LogerUtils.d("radiusVal======================" + radiusVal);
        } else if (id == R.id.sb_3) {
            angledVal = i;
            mTVangled.setText(angledVal + "");
            LogerUtils.d("angledVal======================" + angledVal);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The SDK calls these methods off the UI thread, so each one hops to runOnUiThread before
     * touching views or state.
     */
    private final ChangeSoundCallback callBack = new ChangeSoundCallback() {
        @Override
        public void onSuccess(String s) {
            runOnUiThread(() -> {
                mSaveText.setVisibility(View.VISIBLE);
                // From here on, mOutputPath feeds playMusic and the save dialog, and isSpaceRender
                // turns on the exit confirmation.
                isSpaceRender = true;
                mOutputPath = s;
                ToastUtils.showLong(mContext, R.string.render_success);
                isProcessing = false;
                hideProgress();
                // Releases the view model's player so that the next play press starts the rendered
                // file instead of resuming the source.
                mViewModel.release();
            });
        }

        @Override
        public void onProgress(int i) {
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.setProgress(i);
                }
            });
        }

        // Clears isSpaceRender even if an earlier render succeeded, so leaving the screen skips
        // the confirmation, but mOutputPath keeps that earlier result.
        @Override
        public void onFail(int i) {
            runOnUiThread(() -> {
                isSpaceRender = false;
                isProcessing = false;
                hideProgress();
                // 1006: output file already exists
                if (i == 1006) {
                    ToastUtils.showLong(mContext, R.string.file_exists);
                } else {
                    ToastUtils.showLong(mContext, "ErrorCode : " + i);
                }
            });
        }

        @Override
        public void onCancel() {
            // Cancel (for example from onDestroy) clears both flags and hides the progress dialog;
            // the save button stays hidden.
            runOnUiThread(() -> {
                isSpaceRender = false;
                isProcessing = false;
                ToastUtils.showLong(mContext,  "Cancel !");
                hideProgress();
            });
        }
    };

}
