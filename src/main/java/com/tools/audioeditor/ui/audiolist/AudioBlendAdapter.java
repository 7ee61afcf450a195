/*
 * Lists audio tracks for mixing, each with a start-offset bar and a volume bar whose values are
 * written straight back into the item's startTime and voice fields. The adapter keeps a longest
 * track, chosen with Collections.max. Each shorter track's offset bar is sized to the gap between
 * the longest duration and its own, in seconds. Tracks as long as the longest get no offset bar.
 * Adding or deleting tracks recomputes the longest before redrawing, so bar ranges follow the
 * current list.
 */
package com.tools.audioeditor.ui.audiolist;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.utils.DensityUtil;

import java.util.Collections;
import java.util.List;

public class AudioBlendAdapter extends BaseItemDraggableAdapter<AudioBean, BaseViewHolder> {

    /**
     * Track picked by Collections.max under AudioBean's natural ordering; convert reads its
     * getAudioTime as the reference length.
     */
    private AudioBean mLongestAudio;

    public AudioBlendAdapter(List<AudioBean> data) {
        super(R.layout.layout_audio_blend, data);
        // Collections.max throws on an empty collection, so the initial data must hold at least
        // one track.
        findLongestAudio(data);
    }

    public void addData(int position, List<AudioBean> audioBeans){

        List<AudioBean> data = getData();
        // Inserts into the adapter's own backing list, so position must lie within 0..size. The
        // longest track is recomputed before setNewData redraws.
        data.addAll(position,audioBeans);
        findLongestAudio(data);
        setNewData(data);
    }

    public AudioBean getLongestAudio() {
        return mLongestAudio;
    }

    public void findLongestAudio(List<AudioBean> audioBeans) {
        mLongestAudio = Collections.max(audioBeans);
    }

    /**
     * Keeps the longer of the current longest and the given track, and on equal times the given
     * one wins. Does nothing when either is null, and triggers no refresh.
     */
    public void ComparaAudio(AudioBean audioBean){
        if (mLongestAudio!= null && audioBean != null){
            mLongestAudio = mLongestAudio.getAudioTime() > audioBean.getAudioTime() ? mLongestAudio : audioBean;
        }
    }




    /**
     * Reference check against the last element, used for the bottom margin below.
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
        return data.indexOf(audioBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.total_time,mContext.getString(R.string.audio_time,item.duration));
        SeekBar timeBar = (SeekBar) helper.itemView.findViewById(R.id.time_seekbar);
        SeekBar voiceBar = (SeekBar) helper.itemView.findViewById(R.id.voice_seekbar);

        // Tints both thumbs with the same colour; SRC_ATOP keeps each thumb's shape and replaces
        // only its colour.
        timeBar.getThumb().setColorFilter(mContext.getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);
        voiceBar.getThumb().setColorFilter(mContext.getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);

        // The listeners are attached before the bars are reset below, and a reset that changes the
        // progress calls them, so the reset puts back the item's own values, read here first.
        int startTime = item.startTime;
        int voice = item.voice;
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                helper.setText(R.id.start_time,mContext.getString(R.string.start_time_blend, TimeUtils.formatTimeForS(progress)));
                item.startTime = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        voiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                helper.setText(R.id.voice,mContext.getString(R.string.voice, progress+"%"));
                item.voice = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // While mLongestAudio is null neither bar's range or progress is set here.
        if (mLongestAudio != null){
            long audioTime = item.getAudioTime();
            long longestTime = mLongestAudio.getAudioTime();
            // Compared by duration, not identity, so any track as long as the longest gets the
            // hidden bar. setMax(0) forces progress to 0, and the time listener then stores
            // startTime 0 for it.
            if (item.getAudioTime() == longestTime){
                timeBar.setVisibility(View.GONE);
                timeBar.setMax(0);
                timeBar.setProgress(0);
                voiceBar.setMax(100);
                voiceBar.setProgress(voice);
            }else {
                timeBar.setVisibility(View.VISIBLE);
                // Example: longest 185000 ms and this track 60000 ms give 125000 ms, so the bar
                // runs 0..125 seconds. A stored startTime above the max is clamped by SeekBar, and
                // the listener writes the clamped value back.
                long duration = (longestTime - audioTime );
                //转成秒
                int i = (int) duration / 1000;
                timeBar.setMax(i);
                timeBar.setProgress(startTime);
                // Volume is a 0..100 percentage, shown with a % sign by the listener.
                voiceBar.setMax(100);
                voiceBar.setProgress(voice);
            }

        }

        // Only the last card gets the bottom margin, so gaps between cards come from top margins.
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
        // After removal the longest track is recomputed only while tracks remain, since
        // Collections.max would throw on an empty list. notifyDataSetChanged then rebinds every
        // row, so offset bars are resized against the new longest.
        delete.setOnClickListener(v ->{
            getData().remove(item);
            if (!getData().isEmpty()) {
                findLongestAudio(getData());
            }
            notifyDataSetChanged();
        });
    }
}
