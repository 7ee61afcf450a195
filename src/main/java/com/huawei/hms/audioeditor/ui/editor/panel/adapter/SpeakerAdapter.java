/*
 * Shows each speaker as a single-choice row labelled with its voice and language descriptions. The
 * check mark comes from each bean's selected flag, so the caller changes the selection by updating
 * the beans and notifying the adapter.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;
import com.huawei.hms.audioeditor.ui.bean.SpeakerBean;

import java.util.List;

/**
 * The speakers of the text-to-speech panel: each with its voice and language; the selected one is checked.
 */
public class SpeakerAdapter extends ArrayAdapter<SpeakerBean> {
    public SpeakerAdapter(Context context, List<SpeakerBean> speakers) {
        super(context, android.R.layout.simple_list_item_single_choice, speakers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        SpeakerBean bean = getItem(position);
        HAEAiDubbingSpeaker speaker = bean.getSpeaker();
        // Replaces the text the base adapter set from toString(). For example, a speaker described
        // as A with language B shows as "A · B".
        view.setText(speaker.getSpeakerDesc() + " · " + speaker.getLanguageDesc());
        view.setChecked(bean.isSelected());
        return view;
    }
}
