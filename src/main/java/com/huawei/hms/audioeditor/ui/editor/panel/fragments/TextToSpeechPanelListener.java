/*
 * Holds the text-to-speech panel fragment for use as a TextToSpeechDialog callback and declares no
 * methods of its own.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

class TextToSpeechPanelListener implements TextToSpeechDialog.Callback {
    final AudioTextToSpeechPanelFragment textToSpeechPanel;

    TextToSpeechPanelListener(AudioTextToSpeechPanelFragment fragment) {
        this.textToSpeechPanel = fragment;
    }
}
