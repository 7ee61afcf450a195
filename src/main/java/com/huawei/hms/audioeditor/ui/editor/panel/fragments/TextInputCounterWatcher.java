/*
 * Keeps the text-to-speech panel's character counter in step with the input after each edit, both
 * as visible text and as an accessibility description.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.common.utils.DigitalLocal;

class TextInputCounterWatcher implements TextWatcher {
    final AudioTextToSpeechPanelFragment textToSpeechPanel;

    TextInputCounterWatcher(AudioTextToSpeechPanelFragment fragment) {
        this.textToSpeechPanel = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shows the length over maxTextLength, each passed through DigitalLocal.format; for
        // example, 12 characters with a limit of 500 gives 12/500. The length comes from
        // String.length, which counts UTF-16 units.
        textToSpeechPanel.textCountView.setText(
            DigitalLocal.format(editable.toString().length()) + "/" + DigitalLocal.format(
                textToSpeechPanel.maxTextLength));
        textToSpeechPanel.textCountView.setContentDescription(String.format(
            textToSpeechPanel.getContext().getResources().getString(R.string.text_input),
            DigitalLocal.format(editable.toString().length()),
            DigitalLocal.format(textToSpeechPanel.maxTextLength)));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
