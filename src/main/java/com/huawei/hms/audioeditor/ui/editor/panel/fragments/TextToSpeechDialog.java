package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The text-to-speech panel's language dialog: the languages of the dubbing service; a tap picks one.
 */
public class TextToSpeechDialog extends Dialog {
    /**
     * What the panel hands the dialog; the dialog asks nothing of it.
     */
    public interface Callback {
    }

    public TextToSpeechDialog(Context context, ListAdapter languages, AdapterView.OnItemClickListener onPick) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(languages);
        list.setOnItemClickListener((parent, view, position, id) -> {
            onPick.onItemClick(parent, view, position, id);
            dismiss();
        });
        setContentView(list);
    }
}
