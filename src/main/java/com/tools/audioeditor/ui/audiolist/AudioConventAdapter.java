/*
 * Binds audio tracks queued for conversion to draggable cards that show name, duration, size and
 * format. Each card has a delete button that removes its track from the adapter's list. Spacing
 * follows a margin rule in which only the last card gets a bottom margin.
 */
package com.tools.audioeditor.ui.audiolist;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.LogerUtils;

import java.util.List;

public class AudioConventAdapter extends BaseItemDraggableAdapter<AudioBean, BaseViewHolder> {
    public AudioConventAdapter(List<AudioBean> data) {
        super(R.layout.layout_audio_convert, data);
    }

    /**
     * Reference check against the last element, so an equal but separate bean is not treated as
     * last.
     */
    private boolean isListItem(AudioBean audioBean) {
        return (audioBean != null && mData != null && !mData.isEmpty()) && (audioBean == mData.get(mData.size() - 1));
    }

    private void setLayoutParams(View target, int marL, int marT, int marR, int marB) {
        if (target != null) {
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
        // Returns -1 for an empty list or an absent bean, otherwise the first matching index.
        return data.indexOf(audioBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));
        // Logs on every bind, so it fires once per row each time the list is refreshed.
        LogerUtils.d("adapter=============================");
        // Only the last card gets the bottom margin; the others rely on their top margins for
        // spacing.
        if (isListItem(item)) {
            int margin = DensityUtil.dip2px(mContext, 10);
            View cardView = helper.itemView.findViewById(R.id.cardView);
            setLayoutParams(cardView, margin, margin, margin, margin);
        } else {
            int margin = DensityUtil.dip2px(mContext, 10);
            View cardView = helper.itemView.findViewById(R.id.cardView);
            setLayoutParams(cardView, margin, margin, margin, 0);
        }
        AppCompatImageView delete = helper.itemView.findViewById(R.id.delete);
        // Removes by object from the live list and redraws all rows, so the new last card picks up
        // the bottom margin.
        delete.setOnClickListener(v ->{
            getData().remove(item);
            notifyDataSetChanged();
        });
    }
}
