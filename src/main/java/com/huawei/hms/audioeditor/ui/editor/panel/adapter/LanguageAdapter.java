/*
 * Lists language names as single-choice rows and checks the row equal to the current language,
 * which is replaced together with the list.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * The languages of the text-to-speech panel's language dialog; the current one is checked.
 */
public class LanguageAdapter extends ArrayAdapter<String> {
    /**
     * Compared with equals against each item. Null, or a value not in the list, leaves every row
     * unchecked.
     */
    private String currentLanguage;

    public LanguageAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice);
    }

    /**
     * The current language is stored before the list changes, because clear() and addAll() notify
     * the adapter, and the rows redrawn then must already compare against the new value.
     */
    public void updateLanguages(List<String> languages, String currentLanguage) {
        this.currentLanguage = currentLanguage;
        clear();
        addAll(languages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        view.setChecked(getItem(position).equals(currentLanguage));
        return view;
    }
}
