/*
 * Inflates the audio-cut editing layout into this FrameLayout and wires its buttons to a large and
 * a small waveform, a StepManager and a lazily created PlayAudioHelper. initAudioCutLayout must
 * run before scrolling or clicks that reach mClipActivity. It links the two waveforms so that
 * scrolling one seeks the other and updates the time label and the player. Cut and delete first
 * ask the activity's view model to change the assets, and mirror the change into both waveforms
 * only when that succeeds. Undo and redo go through HistoryManager, step icons refresh on
 * UpdateStepEvent from RxBus, and releaseView frees the views, the player and the bus
 * registration.
 */
package com.tools.audioeditor.ui.widget.waveform;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.history.HistoryCallback;
import com.huawei.hms.audioeditor.sdk.history.HistoryManager;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.AudioClipActivity;
import com.tools.audioeditor.ui.activity.ExportAudioActivity;
import com.tools.audioeditor.ui.activity.PlayVideoActivity;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.audioeditor.utils.DurationUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioCutLayoutHelper extends FrameLayout implements View.OnClickListener, OnAudioPlayListener {

    private TextView mCut;

    private ImageView mAdd;

    private ImageView mBack;

    private ImageView mReduce;

    private TextView mDelete;

    private ImageView mHelper;

    private TextView mSaveBtn;

    private ImageView mPreviousStep;

    private ImageView mNextStep;

    private ImageView mPlayAudio;

    private WaveformView mWaveformView;

    private WaveformSmallView mSmallWaveformView;

    private TextView mCurrentTime;

    /**
     * Set through setActivity, apart from mClipActivity. It is used for the help dialog and for
     * posting UI work from playback callbacks, and that work is dropped while it is null.
     */
    public AudioClipActivity mActivity;

    public StepManager mStepManager;

    /**
     * Set by initAudioCutLayout. It supplies the view model for split, delete, history replay and
     * player creation, so clicks that reach it before then fail.
     */
    private AudioClipActivity mClipActivity;

    /**
     * Holds the last time reported by either waveform's scroll listener and serves as the split
     * point for the cut button. It stays 0 until the first scroll.
     */
    private long mCurrentCutTime;

    private AudioBean mAudioBean;

    /**
     * Created on first use by updateUi or play, because it needs the editor and timeline from
     * mClipActivity's repository.
     */
    private PlayAudioHelper mPlayAudioHelper;

    public AudioCutLayoutHelper(Context context) {
        this(context, null);

    }

    public AudioCutLayoutHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCutLayoutHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without a root, so the XML root's layout params are not applied
        // and match-parent params are set explicitly before adding.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_cut_new, null);
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(inflate);
        mCut = inflate.findViewById(R.id.cut);
        mAdd = inflate.findViewById(R.id.add);
        mBack = inflate.findViewById(R.id.back);
        mReduce = inflate.findViewById(R.id.reduce);
        mDelete = inflate.findViewById(R.id.delete);
        mHelper = inflate.findViewById(R.id.btn);
        mSaveBtn = inflate.findViewById(R.id.save);
        mNextStep = inflate.findViewById(R.id.nextStep);
        mPlayAudio = inflate.findViewById(R.id.playAudio);
        mCurrentTime = inflate.findViewById(R.id.currTime);
        mPreviousStep = inflate.findViewById(R.id.previousStop);
        mWaveformView = inflate.findViewById(R.id.waveform);
        mSmallWaveformView = inflate.findViewById(R.id.smallWaveform);
        mBack.setVisibility(View.VISIBLE);
        mCut.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mReduce.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mHelper.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
        mPlayAudio.setOnClickListener(this);
        mPreviousStep.setOnClickListener(this);
        // Registration lets updateTime receive UpdateStepEvent, and releaseView undoes it.
        RxBus.getDefault().register(this);

        mStepManager = new StepManager(getContext(), mWaveformView, mSmallWaveformView);
        // The small waveform reports its cuts and deletions to StepManager, which drives whether
        // undo and redo are available.
        mSmallWaveformView.setWaveformCutListener(mStepManager);
        mSmallWaveformView.setWaveformDeleteListener(mStepManager);
        // Sets the initial enabled or disabled icons for the step buttons.
        setStepState();
    }

    public void setActivity(AudioClipActivity activity) {
        mActivity = activity;
    }

    public void initAudioCutLayout(AudioClipActivity clipActivity, AudioBean audioBean) {
        mClipActivity = clipActivity;
        mAudioBean = audioBean;
        mWaveformView.setAudioBean(audioBean);
        // Each waveform's scroll seeks the other one rather than itself, so both show the same
        // time.
        mWaveformView.setWaveformOnScrollerListener((xOffset, time, stop) -> {
            mSmallWaveformView.seekTime(time);
            updateUi(stop, time);
        });
        mSmallWaveformView.setAudioBean(mAudioBean);
        mSmallWaveformView.setWaveformOnScrollerListener((xOffset, time, stop) -> {
            mWaveformView.seekTime(time);
            updateUi(stop, time);
        });
    }

    /**
     * The stop flag picks the icon: true shows play and pauses the player if it is in PLAY, and
     * false shows pause. The player is sought only in IDLE or SEEK, so a scroll while it is
     * playing does not move the playhead.
     */
    private void updateUi(boolean stop, long time) {
        String stringForTimeWithCeil = DurationUtils.stringForTimeWithCeil(time);
        mCurrentCutTime = time;
        mCurrentTime.setText(stringForTimeWithCeil);
        if (mPlayAudioHelper == null) {
            initPlayAudioHelper();
        }
        HuaweiAudioEditor.State state = mPlayAudioHelper.getState();
        LogerUtils.d("updateUi=========state================" + state);
        if (stop) {
            setPlayBtn(R.drawable.icon_editor_play);
        } else {
            setPlayBtn(R.drawable.icon_editor_pause);
        }
        if (stop && state == HuaweiAudioEditor.State.PLAY) {
            mPlayAudioHelper.pauseTimeLine();
        }

        if (state == HuaweiAudioEditor.State.IDLE || state == HuaweiAudioEditor.State.SEEK) {
            mPlayAudioHelper.seekTime(time);
        }
    }

    public void setWaveData(CopyOnWriteArrayList<HAEAudioVolumeObject> haeAudioVolumeObjectList) {
        if (null != haeAudioVolumeObjectList) {
            mWaveformView.setWaveData(haeAudioVolumeObjectList);
            mSmallWaveformView.setWaveData(haeAudioVolumeObjectList);
        }
    }

    /**
     * Uses mActivity rather than mClipActivity, so setActivity must have been called before this
     * runs.
     */
    public void showVideoDialog() {
        UniversalDialog universalDialog = new UniversalDialog(mActivity);
        universalDialog.setTitle(mActivity.getString(R.string.how_to_cut_audio));
        universalDialog.setMessage(mActivity.getString(R.string.how_to_cut_audio_video));
        universalDialog.setOkText(mActivity.getString(R.string.play));
        universalDialog.setOkClickListener(v -> {
            universalDialog.dismiss();
            PlayVideoActivity.start(mActivity, R.raw.video_how_to_cut);
        });
        universalDialog.setCancelClickListener(v -> {
            universalDialog.dismiss();
        });
        universalDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn) {
            showVideoDialog();
        } else if (id == R.id.save) {
            // Export opens only when the user manager allows use; otherwise the VIP purchase
            // dialog is shown.
            if (AppApplication.getUserInfoManager().canUse()) {
                ExportAudioActivity.start(mClipActivity);
            } else {
                BuyVipDialog.showDialog(getContext());
            }
        } else if (id == R.id.back) {
            if (mClipActivity != null && !mClipActivity.isFinishing()) {
                // A true result from StepManager means a confirm dialog is shown instead of
                // finishing at once.
                if (mStepManager.showExitDialog()) {
                    mClipActivity.showExitDialog();
                } else {
                    mClipActivity.finish();
                }
            }
        } else if (id == R.id.play) {
        } else if (id == R.id.add) {
            mWaveformView.addOneHundredMs();
        } else if (id == R.id.reduce) {
            mWaveformView.reduceOneHundredMs();
        } else if (id == R.id.cut) {
            // Splits at mCurrentCutTime, passing along the small waveform's getDiffer value. The
            // waveforms redraw only when a non-empty asset list comes back, so a failed split
            // leaves both views unchanged.
            List<HAEAsset> haeAssets = mClipActivity.getViewModel().splitAudio(mCurrentCutTime, mSmallWaveformView.getDiffer(mCurrentCutTime));
            if (haeAssets != null && !haeAssets.isEmpty()) {
                mWaveformView.cutAudio(mCurrentCutTime, haeAssets);
                mSmallWaveformView.cutAudio(mCurrentCutTime, haeAssets);

            }
        } else if (id == R.id.delete) {
            HAEAsset selectAudio = mSmallWaveformView.getSelectAudio();
            if (null == selectAudio) {
                ToastUtils.showLong(mClipActivity, R.string.please_check_delete_audio);
            } else {
                // The view model removes the asset first. On success the large waveform drops it,
                // the small one rebuilds from the large one's wave data, and the large one seeks
                // to the deleted asset's start.
                boolean deleteAudio = mClipActivity.getViewModel().deleteAudio(selectAudio);
                if (deleteAudio) {
                    mWaveformView.deleteAudio(selectAudio);
                    mSmallWaveformView.deleteAudio(selectAudio, mWaveformView.getWaveData());
                    mWaveformView.seekTime(selectAudio.getStartTime());
                }
            }
        } else if (id == R.id.playAudio) {
            if (null != mClipActivity) {
                play();
            }
        } else if (id == R.id.nextStep) {
            // Redo is attempted only when StepManager allows it. On success, only history entries
            // named "分割" replay into StepManager with the repository's current asset list.
            if (!mStepManager.canNextStep()) {
                ToastUtils.showLong(mClipActivity, R.string.not_next_step);
                return;
            }
            HistoryManager.getInstance().redo(new HistoryCallback() {
                @Override
                public void success(String historyName) {
                    LogerUtils.d("====================================下一步成功-华为====" + historyName);
                    if (TextUtils.equals(historyName, "裁剪")) {

                    } else if (TextUtils.equals(historyName, "分割")) {
                        mStepManager.doNextStep(mClipActivity.getViewModel().mRepository.getCurrentHEAAssetList());
                    }
                }

                @Override
                public void onFailed() {
                    LogerUtils.d("====================================下一步失败-华为");
                }
            });

        } else if (id == R.id.previousStop) {
            // Undo mirrors redo: it is guarded by canPreviousStep, and only "分割" entries update
            // StepManager from the current asset list.
            if (!mStepManager.canPreviousStep()) {
                ToastUtils.showLong(mClipActivity, R.string.not_previous_step);
                return;
            }
            HistoryManager.getInstance().undo(new HistoryCallback() {
                @Override
                public void success(String historyName) {
                    LogerUtils.d("====================================返回上一步成功-华为====" + historyName);
                    if (TextUtils.equals(historyName, "裁剪")) {

                    } else if (TextUtils.equals(historyName, "分割")) {
                        mStepManager.doPreviousStep(mClipActivity.getViewModel().mRepository.getCurrentHEAAssetList());
                    }
                }

                @Override
                public void onFailed() {
                    LogerUtils.d("====================================返回上一步失败-华为");
                }
            });
        }
    }

    /**
     * The null check covers any call that comes before StepManager is built in initView.
     */
    private void setStepState() {
        if (mStepManager != null) {
            mNextStep.setImageResource(mStepManager.canNextStep() ? R.drawable.icon_editor_next_step : R.drawable.icon_editor_next_step_unavailable);
            mPreviousStep.setImageResource(mStepManager.canPreviousStep() ? R.drawable.icon_editor_previous_step : R.drawable.icon_editor_previous_step_unavailable);
        }
    }

    /**
     * Runs on the main thread because of observeOnThread, so the icons can be set directly.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void updateTime(UpdateStepEvent updateStepEvent) {
        setStepState();
    }

    private void initPlayAudioHelper() {
        if (mPlayAudioHelper == null) {
            mPlayAudioHelper = new PlayAudioHelper(mClipActivity.getViewModel().mRepository.getEditor(), mClipActivity.getViewModel().mRepository.getTimeLine());
            mPlayAudioHelper.setOnPlayListener(this);
        }
    }

    /**
     * Toggles playback: it pauses when playing and otherwise continues, whether the player is
     * stopped or in any other state.
     */
    private void play() {
        if (mPlayAudioHelper == null) {
            initPlayAudioHelper();
        }
        if (mPlayAudioHelper.isPlay()) {
            //停止
            mPlayAudioHelper.pauseTimeLine();
        } else if (mPlayAudioHelper.isStop()) {
            //play
            mPlayAudioHelper.continuePlayAudio();
        } else {
            mPlayAudioHelper.continuePlayAudio();

        }
    }

    @Override
    public void onPlayProgress(long currentTimeStamp) {
        LogerUtils.d("onPlayProgress=========================");
        setPlayBtn(R.drawable.icon_editor_pause);
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                if (mWaveformView != null) {
                    mWaveformView.seekTime(currentTimeStamp);
                }
                if (mSmallWaveformView != null) {
                    mSmallWaveformView.seekTime(currentTimeStamp);
                }
            });
        }
    }

    @Override
    public void onPlayStopped() {
        LogerUtils.d("onPlayStopped===========thread==============" + Thread.currentThread().getName());
        setPlayBtn(R.drawable.icon_editor_play);
    }

    @Override
    public void onPlayFinished() {
        LogerUtils.d("onPlayFinished=========================");
        setPlayBtn(R.drawable.icon_editor_play);
    }

    @Override
    public void onPlayFailed() {
        LogerUtils.d("onPlayFailed=========================");
        setPlayBtn(R.drawable.icon_editor_play);
    }

    /**
     * Sets the icon directly on the main looper; from other threads it posts through mActivity and
     * is skipped when mActivity is null.
     */
    private void setPlayBtn(int resId) {
        LogerUtils.d("设置播放按钮=========================");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mPlayAudio.setImageResource(resId);
        } else {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    if (mPlayAudio != null) {
                        mPlayAudio.setImageResource(resId);
                    }
                });
            }
        }
    }


    public void releaseView() {
        if (mWaveformView != null) {
            mWaveformView.release();
        }
        if (mSmallWaveformView != null) {
            mSmallWaveformView.release();
        }
        if (mPlayAudioHelper != null) {
            mPlayAudioHelper.release();
        }
        // Checks registration first so that a repeated release does not unregister twice.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }
}
