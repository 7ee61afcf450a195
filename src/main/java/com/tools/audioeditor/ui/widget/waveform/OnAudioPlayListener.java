package com.tools.audioeditor.ui.widget.waveform;

import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;

/**
 * Playback events of the clip editor, as the editor reports them.
 */
public interface OnAudioPlayListener extends HuaweiAudioEditor.PlayCallback {
}
