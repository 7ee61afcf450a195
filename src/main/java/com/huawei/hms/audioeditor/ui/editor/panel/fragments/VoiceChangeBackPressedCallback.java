/*
 * Back-press handler for the voice change panel that navigates to the edit menu fragment; the
 * enabled flag passed to the constructor decides whether it intercepts back from the start.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import androidx.activity.OnBackPressedCallback;

import com.huawei.hms.audioeditor.ui.R;

class VoiceChangeBackPressedCallback extends OnBackPressedCallback {
    final AudioVoiceChangeFragment voiceChangePanel;

    VoiceChangeBackPressedCallback(AudioVoiceChangeFragment fragment, boolean enabled) {
        super(enabled);
        this.voiceChangePanel = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        voiceChangePanel.navController.navigate(R.id.audioEditMenuFragment);
    }
}
