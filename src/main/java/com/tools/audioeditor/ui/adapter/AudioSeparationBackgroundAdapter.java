/*
 * Binds each separated track (AudioBean) to a card showing its separation type, name, duration,
 * size and format. Each card has a save button that passes the track's file path to the owning
 * AudioBackgroundActivity. Checked state lives on the beans themselves, and getSelectList collects
 * it from the current list. Cards are spaced with margins, and only the last card also gets a
 * bottom margin.
 */
package com.tools.audioeditor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.AudioBackgroundActivity;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存常规分离
 */
public class AudioSeparationBackgroundAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    /**
     * Owning screen; the save button on every bound card calls back into it.
     */
    private AudioBackgroundActivity activity;

    public AudioSeparationBackgroundAdapter(AudioBackgroundActivity context, List<AudioBean> data) {
        super(R.layout.layout_audio_separateion_bg, data);
        activity = context;

    }

    /**
     * True only when the bean is the very same object as the last list element (reference
     * comparison), which convert uses to give the final card a bottom margin.
     */
    private boolean isListItem(AudioBean audioBean) {
        return (audioBean != null && mData != null && !mData.isEmpty()) && (audioBean == mData.get(mData.size() - 1));
    }

    /**
     * 获取所有选中的数据；为 false 时至少需要选中两项，否则提示并返回 null
     * @param isMerge
     * @return
     */
    public List<AudioBean> getSelectList(boolean isMerge) {
        // Returns null for an empty list whatever isMerge is. With isMerge true the result can be
        // an empty list, because only the !isMerge branch checks the count; with isMerge false,
        // zero or one checked item shows a toast and returns null, so callers must null-check.
        if (mData == null || mData.isEmpty()) {
            return null;
        }
        List<AudioBean> list = new ArrayList<>();
        for (AudioBean audioBean : mData) {
            if (audioBean.isChecked) {
                list.add(audioBean);
            }
        }
        if (!isMerge) {
            if (list.isEmpty()) {
                ToastUtils.showShort(mContext, R.string.select_merge_list);
                return null;
            }
            if (list.size() <= 1) {
                ToastUtils.showShort(mContext, R.string.select_merge_more_2);
                return null;
            }
        }
        return list;
    }

    private void setLayoutParams(View target, int marL, int marT, int marR, int marB) {
        if (target != null) {
            // Expects the view's layout params to be RecyclerView.LayoutParams; a null view or
            // null params leave the layout unchanged.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) target.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(marL, marT, marR, marB);
                target.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 查找数据的索引
     * @param audioBean
     * @return
     */
    public int getPosition(AudioBean audioBean) {
        List<AudioBean> data = getData();
        if (data == null || data.isEmpty()) {
            return -1;
        }
        // Returns -1 for an empty list or an absent bean, and the index of the first match when
        // equal beans repeat.
        return data.indexOf(audioBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {

        String text = "";
        // Only vocals and accomp set a label; every other listed type, and any unlisted one,
        // leaves the type text empty.
        switch (item.separationType) {
            case "vocals":
                text = mContext.getString(R.string.audio_vocals);
                break;
            case "accomp":
                text = mContext.getString(R.string.audio_accomp);
                break;
            case "guitar":
                break;
            case "drums":
                break;
            case "bass":
                break;
            case "piano":
                break;
            case "violin":
                break;
        }
        helper.setText(R.id.type,text);
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));
        TextView mSave = helper.itemView.findViewById(R.id.save);
        // The listener captures this item, so a recycled view gets a new listener for its new item
        // on the next bind.
        mSave.setOnClickListener(v -> activity.showSaveDialog(item.filePath));

        // Every card gets the 10dp-derived margin on left, top and right, and only the last also
        // at the bottom, so the gap between cards comes from top margins alone.
        if (isListItem(item)) {
            int margin = DensityUtil.dip2px(mContext, 10);
            View cardView = helper.itemView.findViewById(R.id.cardView);
            setLayoutParams(cardView, margin, margin, margin, margin);
        } else {
            int margin = DensityUtil.dip2px(mContext, 10);
            View cardView = helper.itemView.findViewById(R.id.cardView);
            setLayoutParams(cardView, margin, margin, margin, 0);
        }

    }
}
