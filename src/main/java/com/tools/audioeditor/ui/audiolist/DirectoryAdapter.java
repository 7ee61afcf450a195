/*
 * Shows each path segment string followed by " /" in the dir_name view, so the rows read as a
 * path. The row layout is whatever the caller passes in.
 */
package com.tools.audioeditor.ui.audiolist;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;

import java.util.List;

/**
 * Breadcrumb of the folder browser: one row per path segment.
 */
public class DirectoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DirectoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.dir_name, item + " /");
    }
}
