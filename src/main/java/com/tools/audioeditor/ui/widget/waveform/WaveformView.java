/*
 * Draws a horizontally scrollable audio waveform with a time ruler, a dashed playhead at the
 * view's centre, and optional boundary lines between audio segments. Each volume sample becomes
 * one vertical bar, and a fixed pixel stride per sample makes scroll offset and time
 * interchangeable through calculateDistance and calculateTime. Touch drags, flings, 100 ms steps
 * and seekTime all move the scroll position and report the matching time to the scroll listener,
 * which also refreshes the shared mCurrentLocation. Cutting selects a segment and deleting removes
 * its samples, renumbers the rest, shrinks the timeline and notifies the cut and delete listeners.
 */
package com.tools.audioeditor.ui.widget.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioUtils;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.utils.DurationUtils;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.LogerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scroll X of 0 puts the start of the audio under the centre playhead, and scroll X equal to
 * mTotalPXWidth puts its end there, so the scroll offset is the playhead position in content
 * pixels.
 */
public class WaveformView extends View {
    /**
     * Step size in milliseconds used by addOneHundredMs and reduceOneHundredMs.
     */
    public static final int SINGLE_STEP_TIME = 100;
    /**
     * Owned copy of the samples; setWaveData copies into it, and deleteAudio removes entries and
     * rewrites their times in place.
     */
    private List<HAEAudioVolumeObject> mWaveData;
    private int mWaveLineWidth;
    private int mWaveLineSpace;
    private int mVerticalLineWidth;
    private int mHorizontalLineWidth;
    private float mViewWidth;
    private float mViewHeight;
    private Paint mVerticalLinePaint;
    private Paint mHorizontalLinePaint;
    private Paint mWavePaint;
    /**
     * Pixel width of the whole audio, equal to calculateDistance(mTotalTime); it is the upper
     * bound for every scroll and fling.
     */
    private float mTotalPXWidth;
    /**
     * Last reported playhead pixel and time; the step methods read its time to compute the next
     * time.
     */
    private AudioLocationInfo mCurrentLocation;
    private OverScroller mOverScroller;
    private GestureDetectorCompat mGestureDetectorCompat;
    private AudioBean mAudioBean;
    private Paint mTimeTextPaint;
    private Paint.FontMetrics metrics;
    private Paint mTimeLinePaint;
    private Paint mMarkLinePaint;
    private int mTimeTextTopMargin;			// 时间文字距离刻度线的高度
    private int mTimeTextBottomMargin;		// 时间文字距离底部
    private int mTimeTextHeight;			// 文字的高度
    private int mTimeLineHeight; 			// 刻度线高度
    private WaveformOnScrollerListener mScrollerListener;
    /**
     * Total length compared against millisecond times everywhere in this class.
     */
    private float mTotalTime;
    /**
     * Milliseconds between consecutive samples; stays at 10 until at least two samples arrive.
     */
    private long mInterval = 10; // 单位是毫秒
    private List<HAEAsset> mAudioSegmentList;
    private boolean mDrawMark = false;		// 是否画标记
    /**
     * Segment chosen by a tap or by cutAudio; deleteAudio resets it to null.
     */
    private HAEAsset mSelectCutAudioInfo; // 已经被选择等待分割的音频信息

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context) {
        this(context, null);
    }

    private WaveformCutListener mWaveformCutListener;
    private WaveformDeleteListener mWaveformDeleteListener;

    /**
     * Sizes and paints are set up once here because the draw and gesture code reuses them every
     * frame.
     */
    private void initView() {
        // 初始化参数
        mWaveLineWidth = DensityUtil.dip2px(1);
        // Bar gap in raw pixels, unlike the dp-scaled bar width; their sum is the per-sample
        // stride used by both time conversions.
        mWaveLineSpace = 1;
        mVerticalLineWidth = DensityUtil.dip2px(1);
        mHorizontalLineWidth = DensityUtil.dip2px(1);
        mTimeLineHeight = DensityUtil.dip2px(8);
        mTimeTextTopMargin = DensityUtil.dip2px(3);
        mTimeTextBottomMargin = DensityUtil.dip2px(8);

        // 初始化当前位置竖线画笔
        mVerticalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mVerticalLinePaint.setColor(getResources().getColor(R.color.white));
        mVerticalLinePaint.setStrokeWidth(mVerticalLineWidth);

        // 初始化水平的基准轴线画笔
        mHorizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHorizontalLinePaint.setColor(getResources().getColor(R.color.color_38Ffd9));
        mHorizontalLinePaint.setStrokeWidth(mHorizontalLineWidth);

        // 初始化代表当前音频音量的画笔
        mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWavePaint.setColor(getResources().getColor(R.color.color_27FCB5));
        mWavePaint.setStrokeWidth(mWaveLineWidth);

        // 初始化时间文本画笔
        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setColor(getResources().getColor(R.color.crowdfund_info_grey_color));
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setTextSize(DensityUtil.sp2px(this.getContext(), 10));
        metrics = mTimeTextPaint.getFontMetrics();
        Rect rect = new Rect();
        // The measured text height is part of the ruler band height that pushes the waveform below
        // the ticks and labels.
        mTimeTextPaint.getTextBounds("00:00", 0, 4, rect);
        mTimeTextHeight = rect.height();

        // 初始化刻度线画笔
        mTimeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeLinePaint.setColor(getResources().getColor(R.color.crowdfund_info_grey_color));
        mTimeLinePaint.setStrokeWidth(mVerticalLineWidth);
        mMarkLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkLinePaint.setColor(getResources().getColor(R.color.white));
        mMarkLinePaint.setStrokeWidth(mVerticalLineWidth);

        // 初始化手势监听
        mGestureDetectorCompat = new GestureDetectorCompat(getContext(), new SimpleOnGestureListenerImpl());
        mOverScroller = new OverScroller(getContext());
    }

    /**
     * Must be called before wave data is set, since calculateTotalTime reads the file path from
     * this bean.
     */
    public void setAudioBean(AudioBean audioBean) {
        this.mAudioBean = audioBean;
    }

    /**
     * 设置左右滑动监听
     *
     * @param waveformOnScrollerListener 左右滑动的监听
     */
    public void setWaveformOnScrollerListener(WaveformOnScrollerListener waveformOnScrollerListener) {
        this.mScrollerListener = waveformOnScrollerListener;
    }

    public void setWaveformCutListener(WaveformCutListener waveformCutListener) {
        this.mWaveformCutListener = waveformCutListener;
    }

    public void setWaveformDeleteListener(WaveformDeleteListener waveformDeleteListener){
        this.mWaveformDeleteListener = waveformDeleteListener;
    }

    public List<HAEAudioVolumeObject> getWaveData() {
        return mWaveData;
    }

    /**
     * 绘制标记信息
     *
     * @param audioSegmentList 音频分段列表
     */
    public void setMarks(List<HAEAsset> audioSegmentList) {
        mAudioSegmentList = audioSegmentList;
        invalidate();
    }

    public HAEAsset getSelectAudio() {
        return mSelectCutAudioInfo;
    }

    /**
     * 设置标记位数据
     *
     * @param drawMark 是否显示
     */
    public void setDrawMark(boolean drawMark) {
        this.mDrawMark = drawMark;
    }

    /**
     * 设置选中的事件信息
     *
     * @param segmentAudioInfo 事件信息
     */
    public void setSelectCutAudioInfo(HAEAsset segmentAudioInfo) {
        this.mSelectCutAudioInfo = segmentAudioInfo;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Deletion keeps samples whose time equals the segment start or end exactly and removes only
     * those strictly between them.
     */
    public void deleteAudio(HAEAsset haeAsset) {
        if (haeAsset == null) {
            return;
        }
        if (mWaveData == null || mWaveData.isEmpty()) {
            return;
        }
        Iterator<HAEAudioVolumeObject> iterator = mWaveData.iterator();
        long time = 0;
        while (iterator.hasNext()) {
            HAEAudioVolumeObject next = iterator.next();
            if (next.getTime() > haeAsset.getStartTime() && next.getTime() < haeAsset.getEndTime())
                iterator.remove();
        }
        // Renumbers the remaining samples from 0 in mInterval steps so the bars stay contiguous
        // and their times match their pixel positions.
        for (HAEAudioVolumeObject haeAudioVolumeObject : mWaveData) {
            haeAudioVolumeObject.setTime(time);
            time += mInterval;
        }
        // Shrinking the total time and width moves the right scroll bound; the two checks below
        // then keep the playhead inside the shorter timeline.
        mTotalTime -= haeAsset.getDuration();
        mTotalPXWidth = calculateDistance((long) mTotalTime);
        // The playhead lies past the new end and the deleted part did not end before it, so the
        // view jumps to the new end.
        if (mCurrentLocation.location > mTotalPXWidth && haeAsset.getEndTime() > mCurrentLocation.time) {
            scrollTo((int)mTotalPXWidth, 0);
        }
        // A segment that ended at or before the playhead shifts everything after it left by its
        // width. For example, 500 ms at a 10 ms interval and a 4 px stride is 200 px, clamped so
        // scroll X never drops below 0.
        if (haeAsset.getEndTime() <= mCurrentLocation.time) {
            int moveDistance = -(int)calculateDistance(haeAsset.getDuration());
            if (getScrollX() + moveDistance < 0) {
                moveDistance = -getScrollX();
            }
            scrollBy(moveDistance, 0);
        }
        // 删除回调
        mSelectCutAudioInfo = null;
        onCutCallback();
        onDeleteCallBack(haeAsset);
        onScrollerCallback(getScrollX(), calculateTime(getScrollX()), true);
        postInvalidateOnAnimation();
    }

    /**
     * The new list replaces the drawn marks even when it is empty; an empty or null list reports
     * the cut with the current selection unchanged.
     */
    public void cutAudio(long currTime, List<HAEAsset> audioSegmentList) {
        this.mAudioSegmentList = audioSegmentList;
        if (audioSegmentList == null || audioSegmentList.isEmpty()) {
            onCutCallback();
            invalidate();
            return;
        }
        for (HAEAsset haeAsset : audioSegmentList) {
            // Picks the segment that ends exactly at the cut time, which is the part to the left
            // of the cut point; without a match the previous selection stays.
            if (currTime == haeAsset.getEndTime()) {
                mSelectCutAudioInfo = haeAsset;
                break;
            }
        }
        onCutCallback();
        invalidate();
    }

    /**
     * 通知分割的回调
     */
    private void onCutCallback() {
        // Sends the segment list, the selection and the playhead; mCurrentLocation is null until
        // wave data or a scroll callback creates it.
        if (mWaveformCutListener != null) {
            mWaveformCutListener.onWaveformCut(mAudioSegmentList, mSelectCutAudioInfo, mCurrentLocation);
        }
    }

    private void onDeleteCallBack(HAEAsset haeAsset) {
        if(mWaveformDeleteListener != null) {
            mWaveformDeleteListener.onWaveformDelete(mAudioSegmentList, mWaveData, haeAsset);
        }
    }

    /**
     * 定位到指定的时间点
     *
     * @param time 指定时间点
     */
    public void seekTime(long time) {
        // Times outside 0 to mTotalTime are ignored rather than clamped.
        if (time < 0 || time > mTotalTime) {
            return;
        }
        float px = calculateDistance(time);
        if (px > mTotalPXWidth) {
            return;
        }
        scrollTo((int)px, 0);
        // Reports the seek with isDrag false, unlike the gesture and step paths, so listeners can
        // tell a programmatic jump apart.
        onScrollerCallback(px, time, false);
        postInvalidateOnAnimation();
    }

    /**
     * 向后滑动100ms
     */
    public void addOneHundredMs() {
        if (mWaveData == null || mWaveData.isEmpty()) {
            return;
        }
        // The step's pixel size comes from the current interval. With a 10 ms interval and a 4 px
        // stride, 100 ms is 10 samples, or 40 px.
        long singleStepTime = SINGLE_STEP_TIME;
        float singleStepDistance = calculateDistance(singleStepTime);
        float scrollX = getScrollX();
        // At the right edge no scroll happens, but the listener is still told the end position.
        if (scrollX >= mTotalPXWidth) {
            onScrollerCallback(mTotalPXWidth, mCurrentLocation.time, true);
            return;
        }
        long nextScrollerTime;
        float realSingleStepDistance;
        // A step that would overshoot is shortened to land exactly on mTotalPXWidth, and the
        // reported time snaps to mTotalTime.
        if (scrollX + singleStepDistance > mTotalPXWidth) {
            realSingleStepDistance = mTotalPXWidth - scrollX;
            nextScrollerTime = (long)mTotalTime;
        } else {
            realSingleStepDistance = singleStepDistance;
            // The next time is the last reported time plus 100 ms, not a conversion of scroll X,
            // so it depends on mCurrentLocation being current.
            nextScrollerTime = mCurrentLocation.time + singleStepTime;
        }
        // The int cast drops fractional pixels, so the scroll offset can fall slightly short of
        // the 100 ms that is reported.
        scrollBy((int)realSingleStepDistance, 0);
        onScrollerCallback(getScrollX(), nextScrollerTime, true);
        postInvalidateOnAnimation();
    }

    /**
     * Mirror of addOneHundredMs: moves back 100 ms, clamped at the start of the audio.
     */
    public void reduceOneHundredMs() {
        if (mWaveData == null || mWaveData.isEmpty()) {
            return;
        }
        long singleStepTime = SINGLE_STEP_TIME;
        float singleStepDistance = calculateDistance(singleStepTime);
        float scrollX = getScrollX();
        if (scrollX <= 0) {
            onScrollerCallback(0, mCurrentLocation.time, true);
            return;
        }
        long nextScrollerTime;
        float realSingleStepDistance;
        // A step past the start is cut down to the remaining scroll distance, and the reported
        // time snaps to 0.
        if (scrollX -  singleStepDistance < 0) {
            realSingleStepDistance = scrollX;
            nextScrollerTime = 0;
        } else {
            realSingleStepDistance = singleStepDistance;
            nextScrollerTime = mCurrentLocation.time - singleStepTime;
        }
        scrollBy((int)-realSingleStepDistance, 0);
        onScrollerCallback(getScrollX(), nextScrollerTime, true);
        postInvalidateOnAnimation();
    }

    public void nextStep() {
    }

    public void previousStep() {
    }

    /**
     * Replaces all samples with a copy of the given list, then derives the interval and total
     * length from the new data.
     */
    public void setWaveData(List<HAEAudioVolumeObject> waveData) {
        if (mWaveData == null) {
            mWaveData = new ArrayList<>();
        }
        mWaveData.clear();
        mWaveData.addAll(waveData);

        // The interval is taken from the first two samples only, so the samples are assumed to be
        // evenly spaced.
        if (mWaveData != null && mWaveData.size() >= 2) {
            mInterval = mWaveData.get(1).getTime() - mWaveData.get(0).getTime();
        }
        calculateTotalTime();
        invalidate();
    }

    // [注意] 如果收集的波形数据为空，则不计算时间间隔
    public void addWaveDate(List<HAEAudioVolumeObject> waveData) {
        // Appends incoming samples; a null or empty batch still reaches the recalculation and the
        // redraw below.
        if (waveData != null && !waveData.isEmpty()) {
            if (mWaveData == null) {
                mWaveData = new ArrayList<>();
            }
            mWaveData.addAll(waveData);
        }

        if (mWaveData != null && mWaveData.size() >= 2) {
            mInterval = mWaveData.get(1).getTime() - mWaveData.get(0).getTime();
        }
        LogerUtils.d("波形数据共===============================" + (mWaveData == null ? 0 : mWaveData.size()) + "条");
        calculateTotalTime();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre of this width is where the audio starts and where the playhead sits; height
        // sets the waveform area.
        mViewWidth = w;
        mViewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is blocked from taking over the gesture from down until up or cancel, so a
        // horizontal drag is not stolen by an enclosing scroll container.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent viewParent = getParent();
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ViewParent viewParent1 = getParent();
                if (viewParent1 != null) {
                    viewParent1.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return mGestureDetectorCompat.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are drawn in order: background, bars and ruler, axis and playhead, then optional
        // segment lines on top.
        canvas.drawColor(getResources().getColor(R.color.color_0f1426));
        // 绘制波形
        drawWaveLine(canvas);
        // 绘制中心线段
        drawCenterLine(canvas);
        // 绘制标记
        if (mDrawMark) {
            drawMark(canvas);
        }
    }

    /**
     * Draws one full-height line at each segment start, in content coordinates offset by half the
     * view width.
     */
    private void drawMark(Canvas canvas) {
        if (mAudioSegmentList == null || mAudioSegmentList.isEmpty()) {
            return;
        }
        for (HAEAsset audioSegment : mAudioSegmentList) {
            // Segments starting at time 0 are skipped, so no boundary line is drawn at the very
            // beginning of the audio.
            if (audioSegment == null || audioSegment.getStartTime() == 0) {
                continue;
            }
            float distance = calculateDistance(audioSegment.getStartTime());
            canvas.drawLine(distance + mViewWidth / 2, 0, distance + mViewWidth / 2, mViewHeight, mMarkLinePaint);
        }
    }

    /**
     * mCurrentLocation is updated only when a scroll listener is set; without one it keeps its
     * previous value.
     */
    private void onScrollerCallback(float scrollX, long scrollerTime, boolean isDrag) {
        if (mScrollerListener != null) {
            if (mCurrentLocation == null) {
                mCurrentLocation = new AudioLocationInfo();
            }
            mCurrentLocation.location = scrollX;
            mCurrentLocation.time = scrollerTime;
            mScrollerListener.onScroll(scrollX, scrollerTime, isDrag);
        }
    }

    @Override
    public void computeScroll() {
        // Advances one fling frame per call. Each frame scrolls to the scroller's X, reports the
        // time converted from that X, and requests another frame until the fling ends.
        if (!mOverScroller.isFinished()) {
            if (mOverScroller.computeScrollOffset()) {
                long currentX = mOverScroller.getCurrX();
                LogerUtils.d("current x=====================" + currentX + ", time=============" + calculateTime(currentX));
                scrollTo((int) currentX, 0);
                onScrollerCallback(currentX, calculateTime(currentX), true);
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * 绘制波形
     *
     * @param canvas 画布
     */
    private void drawWaveLine(Canvas canvas) {
        if (mWaveData != null) {
            // 从视图中间的位置开始画线
            float startX = mViewWidth / 2;
            // The ruler band is the tick height plus the text height and both margins; the
            // waveform uses only the height below it.
            int totalInterval = mTimeTextHeight + mTimeLineHeight + mTimeTextTopMargin + mTimeTextBottomMargin; // 刻度线高度和字体的高度加上中间间距
            // The vertical centre of the area below the ruler, used as the bar baseline.
            float middleY = (mViewHeight - totalInterval) / 2  + totalInterval;
            for (HAEAudioVolumeObject waveDatum : mWaveData) {
                // Bar half-height is volume over max value times half the waveform area. For
                // example, volume 50 of 100 in a 200 px area gives 50 px above and 50 px below the
                // centre.
                float lineHeight = waveDatum.getVolume() * (mViewHeight - totalInterval) / waveDatum.getMaxValue() / 2;
                canvas.drawLine(startX, middleY - lineHeight, startX, middleY + lineHeight, mWavePaint);
                // Each bar advances by the same stride that calculateDistance uses, which keeps
                // the bars aligned with the ruler and with scroll times.
                startX += mWaveLineWidth + mWaveLineSpace;
            }
            drawTimeLine(canvas);
        }
    }

    /**
     * 根据音频总时长获取时间刻度的间隔
     *
     * @return 间隔时间，单位毫秒
     */
    private int getTimeTextInterval() {
        if (mTotalTime <= 0) {
            return 0;
        }
        // Label spacing grows with the total length. A 12 s clip falls in the 15 s band and gets a
        // label every 3 s, and anything over 50 s gets 20 s.
        if (mTotalTime <= 5000) {
            return 1000;
        }
        if (mTotalTime <= 10000) {
            return 2000;
        }
        if (mTotalTime <= 15000) {
            return 3000;
        }
        if (mTotalTime <= 20000) {
            return 4000;
        }
        if (mTotalTime <= 25000) {
            return 5000;
        }
        if (mTotalTime <= 50000) {
            return 10000;
        }
        return 20000;
    }

    /**
     * 画时间刻度
     *
     * @param canvas 画布
     */
    private void drawTimeLine(Canvas canvas) {
        if (mWaveData == null || mWaveData.isEmpty()) {
            return;
        }
        // Labelled ticks are spaced by the interval converted to pixels, truncated to whole
        // pixels.
        float timeTextInterval = getTimeTextInterval();
        // 音频时长轴刻度的长度
        float middleDistance = (int) calculateDistance(timeTextInterval);
        // 小刻度线的最小间距
        float miniSpace = DensityUtil.dip2px(30);
        int miniCount;
        // Up to twice the 30 dp minimum, each labelled span is split into two parts; wider spans
        // get as many parts as fit at 30 dp. For example, 300 px with a 90 px minimum gives 3
        // parts.
        if (middleDistance <= miniSpace * 2) {
            miniCount = 2;
        } else {
            miniCount = (int) (middleDistance / miniSpace);
        }
        // Each labelled tick is followed by miniCount minus 1 half-height ticks at equal spacing.
        float miniDistance = middleDistance / miniCount;
        float startX = mViewWidth / 2;
        float lastAudioX = startX + mTotalPXWidth;
        long timeInterval = 0;
        while (true) {
            if (startX >= lastAudioX) {
                break;
            }
            canvas.drawLine(startX, 0, startX, mTimeLineHeight, mTimeLinePaint);
            // 刻度下面的时间
            int baseline = (int) (mTimeLineHeight + mTimeTextHeight / 2
                + (metrics.bottom - metrics.top) / 2 - metrics.bottom) + mTimeTextTopMargin;
            // The label's baseline places the text below the tick with the top margin, centred on
            // the tick because the paint aligns text to the centre.
            canvas.drawText(DurationUtils.formatTimeWithCeil(timeInterval), startX, baseline, mTimeTextPaint);
            float miniStartX = startX;
            if (startX < lastAudioX) {
                for (int i = 0; i < miniCount - 1; i++) {
                    // 刻度线
                    miniStartX += miniDistance;
                    // Minor ticks past the end of the audio are not drawn.
                    if (miniStartX < lastAudioX) {
                        canvas.drawLine(miniStartX, 0, miniStartX, mTimeLineHeight / 2, mTimeLinePaint);
                    }
                }
            }
            // The label advances by the millisecond interval in step with the pixel spacing, so
            // each label names the time at its tick.
            startX += middleDistance;
            timeInterval += timeTextInterval;
        }
    }

    /**
     * 绘制中心线段
     *
     * @param canvas 画布
     */
    private void drawCenterLine(Canvas canvas) {
        int totalInterval = mTimeTextHeight + mTimeLineHeight + mTimeTextTopMargin + mTimeTextBottomMargin;
        float middleY = (mViewHeight - totalInterval) / 2  + totalInterval;
        // The horizontal axis spans only the audio's width, starting at the centre where the first
        // bar is drawn.
        canvas.drawLine(mViewWidth / 2, middleY, mViewWidth / 2 + mTotalPXWidth, middleY, mHorizontalLinePaint);

        // 画当前的选择点
        int realLineWidth = DensityUtil.dip2px(3);
        // Dashes and gaps are both 3 dp long.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{realLineWidth, realLineWidth},0);
        mVerticalLinePaint.setPathEffect(dashPathEffect);
        Path path = new Path();
        // Adding scroll X cancels the canvas scroll translation, so the dashed playhead always
        // appears at the screen centre.
        path.moveTo(mViewWidth / 2 + getScrollX(),0);
        path.lineTo(mViewWidth / 2 + getScrollX(),mViewHeight);
        mVerticalLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mVerticalLinePaint);
    }

    /**
     * The length comes from the audio file rather than the sample count, and the playhead is reset
     * to position 0 and time 0 each time the data changes.
     */
    private void calculateTotalTime() {
        if (mWaveData == null || mWaveData.isEmpty()) {
            return;
        }
        long duration = AudioUtils.getDurationTime(mAudioBean.filePath);
        // The file duration divided by 1000 is the value stored as the total length.
        mTotalTime = duration / 1000;
        mTotalPXWidth = calculateDistance((long)mTotalTime);
        mCurrentLocation = new AudioLocationInfo(0,  0);
    }

    /**
     * Pixels to time: pixels divided by the stride gives a sample count, which is multiplied by
     * the interval. For example, 40 px at a 4 px stride and a 10 ms interval gives 100 ms.
     */
    private long calculateTime(float scrollerX) {
        return (long)(scrollerX / (mWaveLineSpace + mWaveLineWidth) * mInterval);
    }

    /**
     * Time to pixels, the inverse of calculateTime: 100 ms at a 10 ms interval is 10 samples, or
     * 40 px at a 4 px stride.
     */
    private float calculateDistance(float time) {
        return time / mInterval * (mWaveLineSpace + mWaveLineWidth);
    }

    /**
     * Drops the samples and segment list; the null checks in the draw and step methods then make
     * them do nothing.
     */
    public void release() {
        LogerUtils.d("WaveformView===============================release");
        if (mWaveData != null) {
            mWaveData.clear();
            mWaveData = null;
        }
        if (mAudioSegmentList != null) {
            mAudioSegmentList = null;
        }
    }

    /**
     * Turns detected gestures into scroll changes bounded to the audio width and reports each new
     * time.
     */
    class SimpleOnGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling so the drag starts from where the content
            // stopped.
            mOverScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mAudioSegmentList == null || mAudioSegmentList.isEmpty()) {
                return false;
            }

            // Tap positions are in view coordinates; adding scroll X below turns them into content
            // coordinates to compare with segment spans.
            float x = e.getX();
            float y = e.getY();
            if (y < 0 || y > mViewHeight) {
                return false;
            }

            for (HAEAsset audioSegment : mAudioSegmentList) {
                float audioStartX = mViewWidth / 2 + calculateDistance(audioSegment.getStartTime());
                float audioEndX = mViewWidth / 2 + calculateDistance(audioSegment.getEndTime());
                // The comparison uses open bounds, so a tap exactly on a boundary selects nothing;
                // the first segment that contains the tap wins.
                if (x + getScrollX() > audioStartX && x + getScrollX() < audioEndX) {
                    mSelectCutAudioInfo = audioSegment;
                    invalidate();
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mWaveData != null && mWaveData.size() > 0) {
                // A negative distance means the finger moved right, which scrolls back toward
                // earlier time; the move is clamped so scroll X stops at 0.
                if (distanceX < 0 && getScrollX() > 0) {
                    // 滑动的距离<0, 并且没有到达左侧边缘
                    if (getScrollX() + distanceX < 0) {
                        distanceX = -getScrollX();
                    }
                    scrollBy((int) (distanceX), 0);
                    float scrollX = getScrollX();
                    onScrollerCallback(scrollX, calculateTime(scrollX), true);
                    postInvalidateOnAnimation();
                    return true;
                } else if (distanceX > 0 && getScrollX() < mTotalPXWidth) {
                    // 滑动的距离>0，并且没有到达右侧边缘
                    if (getScrollX() + distanceX > mTotalPXWidth) {
                        // A forward move is cut to end exactly at the right edge.
                        distanceX = mTotalPXWidth - getScrollX();
                    }
                    scrollBy((int)distanceX, 0);
                    float scrollX = getScrollX();
                    onScrollerCallback(scrollX, calculateTime(scrollX), true);
                    postInvalidateOnAnimation();
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because content moves opposite to the finger; the fling range is
            // limited to 0 through mTotalPXWidth, and computeScroll drives it after the redraw
            // request.
            mOverScroller.fling(getScrollX(), 0, -(int)velocityX, 0, 0, (int)mTotalPXWidth, 0, 0);
            postInvalidateOnAnimation();
            return true;
        }
    }
}
