/*
 * Called when the waveform's pieces or selected piece change, with the current location.
 */
package com.tools.audioeditor.ui.widget.waveform;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;

import java.util.List;

public interface WaveformCutListener {
    void onWaveformCut(List<HAEAsset> segments, HAEAsset selected, AudioLocationInfo current);
}
