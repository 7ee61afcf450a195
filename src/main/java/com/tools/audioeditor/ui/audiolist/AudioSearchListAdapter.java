package com.tools.audioeditor.ui.audiolist;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;

import java.util.List;

/**
 * The audio list of the pick screens: AudioListAdapter's rows and name/pinyin search, without the item menu;
 * in multi-select mode each row shows whether it is checked.
 */
public class AudioSearchListAdapter extends AudioListAdapter {

    private final boolean multiple;

    public AudioSearchListAdapter(Activity activity, List<AudioBean> data, boolean multiple) {
        super((AppCompatActivity) activity, R.layout.layout_audio_search_item, data, multiple);
        this.multiple = multiple;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioBean item) {
        super.convert(helper, item);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setVisibility(multiple ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.isChecked);
    }
}
