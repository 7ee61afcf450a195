package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioUtils;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.common.utils.ToastUtils;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.util.EditorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A panel's file effect over the editor's timeline: the file of each audio asset goes through the effect in turn,
 * and the processed file takes the asset's place on its lane, from the same start. The loading shows meanwhile; a
 * failure stops the run with a toast of the engine's error code.
 */
class TimelineAudioEffect implements ChangeSoundCallback {
    /**
     * Starts the effect on one file: outputDir/name.wav, the result to the callback.
     */
    interface Effect {
        void apply(String inputPath, String outputDir, String name, ChangeSoundCallback callback);
    }

    private final AudioClipsActivity activity;

    private final String prefix;

    private final Effect effect;

    private final List<HAEAudioLane> lanes = new ArrayList<>();

    private final List<HAEAsset> assets = new ArrayList<>();

    private int current;

    private TimelineAudioEffect(AudioClipsActivity activity, String prefix, Effect effect) {
        this.activity = activity;
        this.prefix = prefix;
        this.effect = effect;
    }

    static void apply(AudioClipsActivity activity, String prefix, Effect effect) {
        TimelineAudioEffect run = new TimelineAudioEffect(activity, prefix, effect);
        for (HAEAudioLane lane : activity.getTimeLine().getAllAudioLane()) {
            for (HAEAsset asset : lane.getAssets()) {
                run.lanes.add(lane);
                run.assets.add(asset);
            }
        }
        activity.showLoading();
        run.next();
    }

    private void next() {
        if (current == assets.size()) {
            activity.hideLoading();
            return;
        }
        String name = prefix + assets.get(current).getUuid();
        String output = EditorUtil.getFilePath(name, ".wav", activity);
        effect.apply(assets.get(current).getPath(), new File(output).getParent(), name, this);
    }

    @Override
    public void onSuccess(String outAudioPath) {
        HAEAudioLane lane = lanes.get(current);
        HAEAsset asset = assets.get(current);
        HAEAudioAsset processed = new HAEAudioAsset(outAudioPath, AudioUtils.getDurationTime(outAudioPath) / 1000);
        processed.movePosition(asset.getStartTime());
        int index = lane.getAssets().indexOf(asset);
        if (lane.removeAsset(index)) {
            lane.insertAsset(processed, index);
        }
        activity.runOnUiThread(activity::showTracks);
        current++;
        next();
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFail(int errorCode) {
        activity.hideLoading();
        activity.runOnUiThread(() -> ToastUtils.makeText(activity,
            activity.getString(R.string.ui_effect_error, errorCode)).show());
    }

    @Override
    public void onCancel() {
        activity.hideLoading();
    }
}
