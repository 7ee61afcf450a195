package com.tools.audioeditor.ui.widget.waveform;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.history.HistoryManager;
import com.threshold.rxbus2.RxBus;

import java.util.List;

/**
 * Undo and redo state of the clip screen, taken from the editor's history. After a split or a
 * delete, and after an undo or redo of a split, it posts UpdateStepEvent.
 */
public class StepManager implements WaveformCutListener, WaveformDeleteListener {
    private final WaveformView mWaveformView;

    private final WaveformSmallView mSmallWaveformView;

    public StepManager(Context context, WaveformView waveformView, WaveformSmallView smallWaveformView) {
        mWaveformView = waveformView;
        mSmallWaveformView = smallWaveformView;
        mWaveformView.setDrawMark(true);
    }

    public boolean canNextStep() {
        return HistoryManager.getInstance().canRedo();
    }

    public boolean canPreviousStep() {
        return HistoryManager.getInstance().canUndo();
    }

    /**
     * After a redo: both views show the pieces of the lane again.
     */
    public void doNextStep(List<HAEAsset> assets) {
        showPieces(assets);
    }

    /**
     * After an undo: both views show the pieces of the lane again.
     */
    public void doPreviousStep(List<HAEAsset> assets) {
        showPieces(assets);
    }

    private void showPieces(List<HAEAsset> assets) {
        mWaveformView.setSelectCutAudioInfo(null);
        mWaveformView.setMarks(assets);
        mSmallWaveformView.cutAudio(-1, assets);
        RxBus.getDefault().post(new UpdateStepEvent());
    }

    /**
     * True while there are edits, so leaving should ask first.
     */
    public boolean showExitDialog() {
        return canPreviousStep();
    }

    @Override
    public void onWaveformCut(List<HAEAsset> segments, HAEAsset selected, AudioLocationInfo current) {
        RxBus.getDefault().post(new UpdateStepEvent());
    }

    /**
     * The deleted piece leaves the piece list both views share.
     */
    @Override
    public void onWaveformDelete(List<HAEAsset> segments, List<HAEAudioVolumeObject> waveData, HAEAsset deleted) {
        if (segments != null) {
            segments.remove(deleted);
        }
        RxBus.getDefault().post(new UpdateStepEvent());
    }
}
