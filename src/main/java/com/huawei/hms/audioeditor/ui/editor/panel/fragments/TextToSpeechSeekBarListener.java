/*
 * Turns the speed seek bar position into a speed value on the text-to-speech panel and shows that
 * value as text and in accessibility descriptions.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.widget.SeekBar;

import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.common.utils.DigitalLocal;
import com.huawei.hms.audioeditor.ui.util.EditorUtil;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;

class TextToSpeechSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioTextToSpeechPanelFragment textToSpeechPanel;

    TextToSpeechSeekBarListener(AudioTextToSpeechPanelFragment fragment) {
        this.textToSpeechPanel = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress is offset by 50 and divided by 100, so progress 0 gives 0.5, 50 gives 1.0 and
        // 100 gives 1.5; speedValue keeps the scaled integer, for example 100.
        int showText = i + 50;
        float showSpeed = showText / 100.0f;
        textToSpeechPanel.speedValue = showText;
        if (EditorUtil.isRtl()) {
            textToSpeechPanel.speedText.setText(
                StringBuilders.newBuilder("").append(DigitalLocal.format(showSpeed)).toString());
        } else {
            textToSpeechPanel.speedText.setText(
                DigitalLocal.format(showSpeed) + "");
        }

        // The plural form is picked by the truncated speed, so 0.5 uses quantity 0 and 1.5 uses
        // quantity 1.
        String resultTxt = textToSpeechPanel.getContext().getResources().getQuantityString(
            R.plurals.show_times, (int) showSpeed, DigitalLocal.format(showSpeed));
        textToSpeechPanel.speedText.setContentDescription(resultTxt);
        textToSpeechPanel.speedLayout.setContentDescription(
            String.format(textToSpeechPanel.getContext().getResources().getString(R.string.bar_times_state),
                resultTxt));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
