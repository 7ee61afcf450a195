/*
 * Shows audio files with checkboxes for batch selection and deletes the checked ones. Each card's
 * checkbox writes straight into its bean's isChecked and posts a SelectCountEvent. selectorAll
 * sets every bean at once, and getSelectList and delete read the flags back. delete confirms
 * through showCancelDialog; deleteAudio then removes the files on a background thread. Back on the
 * main thread it updates the list, notifies other components and closes the screen when nothing is
 * left.
 */
package com.tools.audioeditor.ui.audiolist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.DeleteAudioEvent;
import com.tools.audioeditor.event.SelectCountEvent;
import com.tools.audioeditor.playaudio.mediasession.MediaPlayerControllerManager;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioListEditorAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    public AudioListEditorAdapter(@Nullable List<AudioBean> data) {
        super(R.layout.layout_audio_list_editor_item, data);
    }

    /**
     * True only for the last entry, compared by reference; convert gives that card a bottom
     * margin.
     */
    private boolean isListItem(AudioBean bean) {
        return bean != null && mData != null && !mData.isEmpty() && bean == mData.get(mData.size() - 1);
    }

    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (p != null) {
                p.setMargins(left, top, right, bottom);
                view.setLayoutParams(p);
            }
        }
    }

    /**
     * Sets every entry to the given state and redraws once. An empty list is left alone, and no
     * SelectCountEvent is posted.
     */
    public void selectorAll(boolean isCheck) {
        if (mData != null && !mData.isEmpty()) {
            for (AudioBean audioBean : mData) {
                audioBean.isChecked = isCheck;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the list is empty, and an empty list when entries exist but none is
     * checked.
     */
    public List<AudioBean> getSelectList() {
        if (mData != null && !mData.isEmpty()) {
            List<AudioBean> selectList = new ArrayList<>();
            for (AudioBean audioBean : mData) {
                if (audioBean.isChecked) {
                    selectList.add(audioBean);
                }
            }
            return selectList;
        }
        return null;
    }

    /**
     * With nothing checked only a toast is shown; an empty adapter does nothing at all.
     */
    public void delete(AppCompatActivity activity) {
        if (mData != null && !mData.isEmpty()) {
            List<AudioBean> selectList = new ArrayList<>();
            for (AudioBean audioBean : mData) {
                if (audioBean.isChecked) {
                    selectList.add(audioBean);
                }
            }
            if (selectList.isEmpty()) {
                ToastUtils.showShort(mContext, R.string.delete_not_null);
            } else {
                showCancelDialog(activity, selectList);
            }
        }
    }

    public void showCancelDialog(AppCompatActivity activity, List<AudioBean> selectList) {
        // The message states how many files will go, and the OK handler returns false so the
        // dialog closes while deletion starts.
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(mContext.getString(R.string.delete_x_audio, selectList.size()))
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    deleteAudio(activity, selectList);
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * File deletion runs off the main thread behind a wait dialog. Only after every file is
     * deleted do the list edits, redraw, events and player update run back on the main thread
     * through HandlerUtils.post.
     */
    private void deleteAudio(AppCompatActivity activity, List<AudioBean> selectList) {
        WaitDialog.show(mContext.getString(R.string.deleting));
        ThreadUtils.startThread(() -> {
            for (AudioBean audioBean : selectList) {
                FileUtils.deleteFile(audioBean.filePath);
            }
            HandlerUtils.post(() -> {
                for (AudioBean audioBean : selectList) {
                    mData.remove(audioBean);
                }
                notifyDataSetChanged();
                TipDialog.show(activity, mContext.getString(R.string.deleted), WaitDialog.TYPE.SUCCESS);
                RxBus.getDefault().post("get_audio_list");
                RxBus.getDefault().post(new DeleteAudioEvent(selectList));
                // When the last entries are deleted the hosting activity is closed, since nothing
                // remains to edit.
                if (mData == null || mData.isEmpty()) {
                    activity.finish();
                }
                MediaPlayerControllerManager.getInstance().removeMediaItems(selectList);
            });
        });
    }

    /**
     * Returns -1 for an empty list or for an entry not found by equals.
     */
    public int getPosition(AudioBean audioBean) {
        List<AudioBean> data = getData();
        if (data != null && !data.isEmpty()) {
            return data.indexOf(audioBean);
        }
        return -1;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioBean item) {
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));
        if (isListItem(item)) {
            int bottom = DensityUtil.dip2px(mContext, 10);
            int margin = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), margin, margin, margin, bottom);
        } else {
            int margin = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), margin, margin, margin, 0);
        }
        AppCompatCheckBox checkBox = helper.itemView.findViewById(R.id.checkbox);
        // The checked state is restored from the bean before the listener is set. Because this is
        // a click listener rather than a change listener, this programmatic setChecked on a
        // recycled view posts no event.
        checkBox.setChecked(item.isChecked);
        checkBox.setOnClickListener(v -> {
            // By the time the click arrives the box has already toggled, so its new state is
            // copied to the bean and listeners recount the selection.
            item.isChecked = checkBox.isChecked();
            RxBus.getDefault().post(new SelectCountEvent());
        });
    }
}
