/*
 * Reacts to the noise-reduction switch on the recorder panel. It restyles the switch text and
 * rewrites the layout's accessibility description for the on or off state. It then stores the
 * choice in the fragment and forwards it to an optional listener.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.widget.CompoundButton;

import com.huawei.hms.audioeditor.ui.R;

class RecorderNoiseSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AudioRecorderPanelFragment recorderPanel;

    RecorderNoiseSwitchListener(AudioRecorderPanelFragment fragment) {
        this.recorderPanel = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            recorderPanel.noiseSwitch.setSwitchTextAppearance(recorderPanel.getContext(),
                    R.style.s_true);
            // The description fills the recording_noise_state template with the open or close
            // string.
            recorderPanel.noiseSwitchLayout.setContentDescription(String.format(
                    recorderPanel.getResources().getString(R.string.recording_noise_state),
                    recorderPanel.getResources().getString(R.string.recording_noise_open)));
        } else {
            recorderPanel.noiseSwitch.setSwitchTextAppearance(recorderPanel.getContext(),
                    R.style.s_false);
            recorderPanel.noiseSwitchLayout.setContentDescription(String.format(
                    recorderPanel.getResources().getString(
                            R.string.recording_noise_state),
                    recorderPanel.getResources().getString(
                            R.string.recording_noise_close)));
        }

        // The flag is stored before forwarding, so the listener and the fragment see the same
        // value; a null noiseSwitchListener just skips the forwarding.
        recorderPanel.noiseReductionEnabled = isChecked;
        if (recorderPanel.noiseSwitchListener != null) {
            recorderPanel.noiseSwitchListener.onNoiseToggled(recorderPanel.noiseReductionEnabled);
        }
    }
}
