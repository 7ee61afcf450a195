/*
 * Draws every sample of the audio scaled to the view width, marks the piece boundaries and the
 * selected piece, and draws a line at the current time. Taps select a piece and drags seek. Times
 * map to x through a total time derived from the sample count and the spacing of the first two
 * samples. Selection changes go out through the cut listener and drags through the scroller
 * listener. deleteAudio takes new samples from the large view and reports through the delete
 * listener. The piece list is held by reference, so it is the same list the caller passed to
 * cutAudio.
 */
package com.tools.audioeditor.ui.widget.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.tools.audioeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview strip of the whole audio under the large waveform: every sample fits the width, the
 * pieces are marked (the selected one highlighted) and a line shows the current time. Tapping
 * selects a piece, dragging moves the time.
 */
public class WaveformSmallView extends WaveformView {
    /**
     * setWaveData copies into this list, so later changes to the caller's list do not change what
     * is drawn.
     */
    private final List<HAEAudioVolumeObject> mSamples = new ArrayList<>();

    /**
     * This is the caller's own list; removals made elsewhere, such as by a delete listener, show
     * up here.
     */
    private List<HAEAsset> mPieces;

    private HAEAsset mSelected;

    private long mCurrentTime;

    private WaveformOnScrollerListener mScrollerListener;

    private WaveformCutListener mCutListener;

    private WaveformDeleteListener mDeleteListener;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mSelectedPaint = new Paint();

    private final GestureDetector mGestureDetector;

    public WaveformSmallView(Context context) {
        this(context, null);
    }

    public WaveformSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(getResources().getColor(R.color.color_27FCB5));
        mLinePaint.setColor(getResources().getColor(R.color.white));
        mSelectedPaint.setColor(getResources().getColor(R.color.color_38Ffd9));
        // An alpha of 80 out of 255 makes the highlight translucent, so the wave stays visible
        // under it.
        mSelectedPaint.setAlpha(80);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to deliver the later tap
                // and scroll callbacks.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap outside every piece, or before any split, selects null and clears the
                // highlight.
                mSelected = getDiffer(timeAt(e.getX()));
                onCut();
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The finger's current x is used rather than the distance moved, so the line
                // follows the finger; timeAt clamps positions past either edge.
                dragTo(timeAt(e2.getX()));
                return true;
            }
        });
    }

    @Override
    public void setWaveformOnScrollerListener(WaveformOnScrollerListener listener) {
        mScrollerListener = listener;
    }

    @Override
    public void setWaveformCutListener(WaveformCutListener listener) {
        mCutListener = listener;
    }

    @Override
    public void setWaveformDeleteListener(WaveformDeleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    public void setWaveData(List<HAEAudioVolumeObject> waveData) {
        mSamples.clear();
        mSamples.addAll(waveData);
        invalidate();
    }

    @Override
    public List<HAEAudioVolumeObject> getWaveData() {
        return mSamples;
    }

    private long interval() {
        // The spacing is taken from the first two samples. With fewer than two samples, a spacing
        // of 10 is used.
        return mSamples.size() >= 2 ? mSamples.get(1).getTime() - mSamples.get(0).getTime() : 10;
    }

    private long totalTime() {
        // For example, 500 samples spaced 20 apart give 10000.
        return mSamples.size() * interval();
    }

    private long timeAt(float x) {
        // For example, width 500, total 10000 and x 125 give 2500, clamped to the range 0 to
        // total.
        return Math.max(0, Math.min(totalTime(), (long) (x / getWidth() * totalTime())));
    }

    private float xOf(long time) {
        // With no samples the total is 0, and every time maps to x 0 instead of causing a division
        // by zero.
        return totalTime() == 0 ? 0 : (float) time / totalTime() * getWidth();
    }

    /**
     * The piece that holds timeMs, or null before the audio is split.
     */
    public HAEAsset getDiffer(long timeMs) {
        if (mPieces != null) {
            for (HAEAsset piece : mPieces) {
                // The start is inclusive and the end exclusive, so a time on a boundary belongs to
                // the later piece.
                if (timeMs >= piece.getStartTime() && timeMs < piece.getEndTime()) {
                    return piece;
                }
            }
        }
        return null;
    }

    /**
     * Shows the pieces; the one ending at currTime becomes the selection.
     */
    @Override
    public void cutAudio(long currTime, List<HAEAsset> pieces) {
        mPieces = pieces;
        mSelected = null;
        if (pieces != null) {
            for (HAEAsset piece : pieces) {
                // A currTime at which no piece ends, such as -1, leaves nothing selected. If
                // several pieces end there, the last one wins.
                if (piece.getEndTime() == currTime) {
                    mSelected = piece;
                }
            }
        }
        // The cut listener is called even when nothing is selected, so it always receives the new
        // piece list.
        onCut();
        invalidate();
    }

    @Override
    public HAEAsset getSelectAudio() {
        return mSelected;
    }

    /**
     * After the large view dropped the deleted piece: takes its samples and reports the deletion.
     */
    public void deleteAudio(HAEAsset deleted, List<HAEAudioVolumeObject> waveDataFromLargeView) {
        setWaveData(waveDataFromLargeView);
        mSelected = null;
        // The audio is shorter after a deletion, so the time is pulled back to the new end to keep
        // the line in view.
        if (mCurrentTime > totalTime()) {
            mCurrentTime = totalTime();
        }
        onCut();
        if (mDeleteListener != null) {
            // mPieces is passed as it is; a listener that removes the deleted piece from it
            // changes the list this view draws.
            mDeleteListener.onWaveformDelete(mPieces, mSamples, deleted);
        }
    }

    private void onCut() {
        if (mCutListener != null) {
            mCutListener.onWaveformCut(mPieces, mSelected, new AudioLocationInfo(mCurrentTime, xOf(mCurrentTime)));
        }
    }

    /**
     * Moves the time line only: the large view, which is told the same time, reports it, so the
     * two views do not call each other back without end.
     */
    @Override
    public void seekTime(long time) {
        // Times outside 0 to total are ignored rather than clamped.
        if (time >= 0 && time <= totalTime()) {
            mCurrentTime = time;
            invalidate();
        }
    }

    private void dragTo(long time) {
        seekTime(time);
        if (mScrollerListener != null) {
            // isDrag is true because this call comes from the user's finger.
            mScrollerListener.onScroll(xOf(time), time, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is filled on every draw, so nothing from the previous frame remains.
        canvas.drawColor(getResources().getColor(R.color.color_0f1426));
        if (mSelected != null) {
            canvas.drawRect(xOf(mSelected.getStartTime()), 0, xOf(mSelected.getEndTime()), getHeight(), mSelectedPaint);
        }
        float middle = getHeight() / 2f;
        for (HAEAudioVolumeObject sample : mSamples) {
            float x = xOf(sample.getTime());
            // Each sample is drawn as a vertical line centred on the middle, with a half-length of
            // volume over max value times half the height.
            float half = sample.getVolume() / sample.getMaxValue() * middle;
            canvas.drawLine(x, middle - half, x, middle + half, mWavePaint);
        }
        if (mPieces != null) {
            for (HAEAsset piece : mPieces) {
                // A line at each piece's start marks the cuts.
                canvas.drawLine(xOf(piece.getStartTime()), 0, xOf(piece.getStartTime()), getHeight(), mLinePaint);
            }
        }
        // The time line is drawn last, so it lies on top of the wave and the marks.
        canvas.drawLine(xOf(mCurrentTime), 0, xOf(mCurrentTime), getHeight(), mLinePaint);
    }

    @Override
    public void release() {
        // After the base release, this view's samples, pieces and selection are cleared too.
        super.release();
        mSamples.clear();
        mPieces = null;
        mSelected = null;
    }
}
