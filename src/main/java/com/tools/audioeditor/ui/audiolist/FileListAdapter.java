package com.tools.audioeditor.ui.audiolist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.FileBean;

import java.util.List;

/**
 * Rows of the folder browser: a folder shows its name, a file its name behind a file mark.
 */
public class FileListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    public FileListAdapter(Context context, int layoutResId, @Nullable List<FileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        helper.setText(R.id.file_name, item.isDirectory ? item.name + "/" : item.name);
        helper.setVisible(R.id.file_icon, !item.isDirectory);
    }
}
