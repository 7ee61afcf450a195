/*
 * Keeps a lane's audio assets and derives from them its end time, its PCM for any time window, and
 * its draft form. onAssetsChanged recomputes endTime from the current asset list, so replaceAssets
 * and applyDraft call it as their last step, after refreshIndices. convertToDraft and applyDraft
 * are a round trip over each asset's path, start, end and trims.
 */
package com.huawei.hms.audioeditor.sdk.lane;

import com.huawei.hms.audioeditor.sdk.LaneListener;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.internal.AudioResourceManager;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataAsset;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataLane;

import java.util.ArrayList;
import java.util.List;

/**
 * A lane of audio assets; it spans from 0 to the end of its last asset.
 */
public class HAEAudioLane extends HAELane {
    public HAEAudioLane(LaneListener callback) {
        super(callback);
        type = HAELaneType.AUDIO;
    }

    @Override
    public void onAssetsChanged() {
        // Starting at 0 means a lane with no assets ends at 0; taking the maximum makes the result
        // independent of asset order.
        long end = 0;
        for (HAEAsset asset : assets) {
            end = Math.max(end, asset.getEndTime());
        }
        endTime = end;
    }

    /**
     * PCM of [time, time + length) ms: each asset's sound at its place, silence elsewhere.
     */
    public byte[] getPcm(long time, long length) {
        // The buffer starts zeroed, so any span no audio asset covers stays silent.
        byte[] out = new byte[AudioResourceManager.bytesOf(length)];
        for (HAEAsset asset : assets) {
            // Clips the asset to the window; e.g. window 1000 to 1500 and asset 1200 to 2000 give
            // 1200 to 1500, so 300 ms are read and placed bytesOf(200) into the buffer.
            long from = Math.max(time, asset.getStartTime());
            long to = Math.min(time + length, asset.getEndTime());
            // Skips assets that lie outside the window, and non-audio assets, which leave silence.
            if (from >= to || !(asset instanceof HAEAudioAsset)) {
                continue;
            }
            byte[] pcm = ((HAEAudioAsset) asset).getPcm(from, to - from);
            int offset = AudioResourceManager.bytesOf(from - time);
            // Copying overwrites rather than mixes, so where assets overlap the later one in list
            // order wins; the length is capped so the copy cannot run past the buffer.
            System.arraycopy(pcm, 0, out, offset, Math.min(pcm.length, out.length - offset));
        }
        return out;
    }

    /**
     * Puts copies (same uuids) of the given assets in place of the lane's own.
     */
    public void replaceAssets(List<HAEAsset> newAssets) {
        // The old assets go first, so the lane holds only the copies.
        removeAllAssets();
        for (HAEAsset asset : newAssets) {
            HAEAsset copy = asset.copy();
            // The copy keeps the source's uuid, so anything that looks assets up by uuid still
            // finds them after the swap.
            copy.assignUuid(asset.getUuid());
            assets.add(copy);
        }
        refreshIndices();
        onAssetsChanged();
    }

    public HAEDataLane convertToDraft() {
        List<HAEDataAsset> dataAssets = new ArrayList<>();
        for (HAEAsset asset : assets) {
            dataAssets.add(new HAEDataAsset(asset.getPath(), asset.getStartTime(), asset.getEndTime(),
                asset.getTrimIn(), asset.getTrimOut()));
        }
        return new HAEDataLane(0, dataAssets);
    }

    @Override
    public void applyDraft(HAEDataLane draft) {
        // Clears the lane so the draft's assets replace the current ones instead of adding to
        // them.
        removeAllAssets();
        for (HAEDataAsset dataAsset : draft.getAssetList()) {
            HAEAudioAsset asset = new HAEAudioAsset(dataAsset.getUri(), dataAsset.getEndTime());
            asset.setStartTime(dataAsset.getStartTime());
            asset.updateTrimIn(dataAsset.getTrimIn());
            asset.updateTrimOut(dataAsset.getTrimOut());
            assets.add(asset);
        }
        refreshIndices();
        onAssetsChanged();
    }
}
