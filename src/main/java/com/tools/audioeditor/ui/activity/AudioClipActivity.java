/*
 * Opens the audio cutting screen for one track. A track from outside app storage is first copied
 * into the temp folder, and the cut layout then works on that copy. The view model loads the
 * waveform, and bus events carry back loading progress and the wave data the layout helper draws.
 * The temp folder is cleared both before the copy and when the screen is destroyed. The view model
 * is released on every exit path: back press, finish, a FinishCutEvent and onDestroy.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.FinishCutEvent;
import com.tools.audioeditor.event.WaveformLoadingEvent;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.ui.dialog.LoadingProgressDialog;
import com.tools.audioeditor.ui.viewmodel.AudioClipViewModel;
import com.tools.audioeditor.ui.widget.BackWarnDialog;
import com.tools.audioeditor.ui.widget.waveform.AudioCutLayoutHelper;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.AudioCatchUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioClipActivity extends AbsLifecycleActivity<AudioClipViewModel> {

    /**
     * When the source is outside app storage, this is swapped for a new bean whose filePath points
     * at the temp copy.
     */
    private AudioBean mAudioBean;
    AudioCutLayoutHelper mCutLayoutHelper;

    private LoadingProgressDialog mProgressDialog;


    /**
     * No bundle is passed here, so initView finds no track, shows the failure toast and finishes.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioClipActivity.class);
    }


    /**
     * The "key_bundle" and "file_path" keys must match what initView reads.
     */
    public static void start(Context context, AudioBean filePath) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_path", filePath);
        IntentUtils.startActivity(context, AudioClipActivity.class, bundle, "key_bundle");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audio_clip;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("key_bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("file_path");
        }

        if (mAudioBean == null) {
            ToastUtils.showLong(this, R.string.get_audio_fail);
            finish();
            return;
        }

        mCutLayoutHelper = findViewById(R.id.cutLayout);
        mCutLayoutHelper.initAudioCutLayout(this, mAudioBean);
        mCutLayoutHelper.setActivity(this);
        copyFileToTemp();

        // If the step manager reports that an exit dialog is needed, back shows the export
        // warning. Otherwise the view model is released and the screen closes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (mCutLayoutHelper.mStepManager.showExitDialog()) {
                    showExitDialog();
                } else {
                    mViewModel.release();
                    finish();
                }

            }
        });

    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.color_0f1426)
                    .navigationBarColor(R.color.color_0f1426)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * The loading dialog is shown before the work begins, because the copy runs on the calling
     * thread, here the UI thread during initView. Clearing the temp folder first removes files
     * left from earlier sessions. Both branches request waveform data for whichever path the bean
     * ends up holding.
     */
    private void copyFileToTemp() {
        mProgressDialog = new LoadingProgressDialog(this);
        mProgressDialog.showProgressDialog(getString(R.string.audio_loading));
        AudioCatchUtils.cleanCatch(SDCardUtils.getAudioTempPath());
        if (!mAudioBean.isAppFile) {
            LogerUtils.d("不是私有目录===================================path===" + mAudioBean.filePath);
            String newPath = SDCardUtils.getAudioTempPath() + File.separator + mAudioBean.fileName;
            LogerUtils.d("新文件目录  ===================================path===" + newPath);
            long s = System.currentTimeMillis();
            FileUtils.copyFileTo(mAudioBean.filePath, newPath);
            LogerUtils.d("自制文件耗时======================================" + (System.currentTimeMillis() - s));
            mAudioBean = AudioBeanUtils.createAudioBean(mAudioBean);
            mAudioBean.filePath = newPath;
            mViewModel.getWaveformData(mContext, mAudioBean.filePath);

        } else {
            mViewModel.getWaveformData(mContext, mAudioBean.filePath);
        }
    }

    /**
     * 返回弹窗
     */
    public void showExitDialog() {
        // OK checks membership and then opens the export screen. Cancel closes the dialog and the
        // cutting screen. Close only dismisses the dialog.
        BackWarnDialog backWarnDialog = new BackWarnDialog(this);
        backWarnDialog.setOkClickListener(v -> {
            boolean vipCanUse = AppApplication.getUserInfoManager().canUse();
            if (!vipCanUse) {
                BuyVipDialog.showDialog(mContext);
                return;
            }
            ExportAudioActivity.start(mContext);
            backWarnDialog.dismiss();
        });
        backWarnDialog.setCancelClickListener(v -> {
            backWarnDialog.dismiss();
            finish();
        });
        backWarnDialog.setCloseClickListener(v -> backWarnDialog.dismiss());
        backWarnDialog.show();
    }

    public AudioClipViewModel getViewModel() {
        return mViewModel;
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onLoadingWaveProgress(WaveformLoadingEvent event) {
        if (event == null) {
            return;
        }
        // Type 0 carries progress and total for the loading dialog; types 1 and 2 both dismiss it,
        // and any other type is ignored.
        switch (event.type) {
            case 0: // 加载进度
                mProgressDialog.updateProgress(event.progress, event.total);
                break;
            case 1:
                mProgressDialog.dismiss();
                break;
            case 2:
                mProgressDialog.dismiss();
                break;
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(CopyOnWriteArrayList<HAEAudioVolumeObject> mArrayList) {
        mCutLayoutHelper.setWaveData(mArrayList);
    }


    @Override
    public void finish() {
        // Back press and doFinish also release the view model, so release can run several times
        // for one screen.
        mViewModel.release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared again here so the temp copy does not outlive the screen. The null check covers
        // the case where initView finished before the helper was assigned.
        AudioCatchUtils.cleanCatch(SDCardUtils.getAudioTempPath());
        if (mCutLayoutHelper != null) {
            mCutLayoutHelper.releaseView();
        }
        mViewModel.release();
        super.onDestroy();
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void doFinish(FinishCutEvent event) {
        if (event != null) {
            if (!isFinishing()) {
                LogerUtils.d("======================================剪辑页面已关闭");
                mViewModel.release();
                finish();
            }
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }
}
