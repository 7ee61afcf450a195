/*
 * Binds picked local media files (LocalMedia) to cards that show an album cover, file name,
 * formatted duration, formatted size and MIME type. Each card has a delete button. Deleting edits
 * the adapter's own list and redraws every row, and the margin rule gives only the last card a
 * bottom margin.
 */
package com.tools.audioeditor.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.tools.audioeditor.R;
import com.tools.audioeditor.glide.GlideEngine;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.FileUtils;

import java.util.List;

public class SeparateAudioAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public SeparateAudioAdapter(List<LocalMedia> data) {
        super(R.layout.layout_item_separate, data);
    }

    /**
     * Reference check against the last element, so an equal but separate object does not count as
     * last.
     */
    private boolean isListItem(LocalMedia LocalMedia) {
        return (LocalMedia != null && mData != null && !mData.isEmpty()) && (LocalMedia == mData.get(mData.size() - 1));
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
     * @param localMedia
     * @return
     */
    public int getPosition(LocalMedia localMedia) {
        List<LocalMedia> data = getData();
        if (data == null || data.isEmpty()) {
            return -1;
        }
        // Returns -1 for an empty list or a file not present.
        return data.indexOf(localMedia);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView mIcon = helper.itemView.findViewById(R.id.icon);
        // The cover is loaded through GlideEngine from the item's path into the icon view.
        GlideEngine.createGlideEngine().loadAlbumCover(mContext,item.getPath(),mIcon);
        helper.setText(R.id.filename, item.getFileName());
        // Raw duration and byte size are formatted by TimeUtils and FileUtils before being placed
        // into the string templates.
        helper.setText(R.id.duration, mContext.getString(R.string.duration, TimeUtils.formatTimeRorLong(item.getDuration())));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, FileUtils.formatFileSize(mContext, item.getSize())));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.getMimeType()));
        // Only the last card gets the bottom margin; the others keep left, top and right only, so
        // cards are separated by their top margins.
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
        // Removes by object from the live list and then refreshes everything, since no position is
        // tracked; on rebind isListItem sees the new last element, so its bottom margin follows.
        delete.setOnClickListener(v ->{
            getData().remove(item);
            notifyDataSetChanged();
        });

    }
}
