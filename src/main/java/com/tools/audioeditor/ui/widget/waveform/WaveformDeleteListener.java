/*
 * Called after a piece is deleted, with the piece list, the new samples and the deleted piece.
 */
package com.tools.audioeditor.ui.widget.waveform;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;

import java.util.List;

public interface WaveformDeleteListener {
    void onWaveformDelete(List<HAEAsset> segments, List<HAEAudioVolumeObject> waveData, HAEAsset deleted);
}
