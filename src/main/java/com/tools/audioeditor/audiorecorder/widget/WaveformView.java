/*
 * Draws the live waveform of a recording. Amplitudes arrive one at a time through addRecordAmp, or
 * as a whole list through setRecordingData, and each arrival triggers a redraw. onDraw always
 * draws the centre line. Once showRecording has been called, it also walks the amplitudes from
 * newest to oldest and places bars from right to left until they leave the view.
 */
package com.tools.audioeditor.audiorecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tools.audioeditor.R;
import com.tools.audioeditor.audiorecorder.utils.IntArrayList;
import com.tools.base.lib.utils.DensityUtil;

/**
 * Live waveform of a recording: one bar per amplitude (0..32767), the newest at the right edge, older ones moving
 * left, around a horizontal centre line.
 */
public class WaveformView extends View {
    private static final int MAX_AMP = Short.MAX_VALUE;
    private IntArrayList mRecordingData = new IntArrayList();
    private boolean mShowRecording = false;
    private final int mBarWidth;
    private final int mBarSpace;
    private final Paint mWavePaint;
    private final Paint mCenterLinePaint;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarWidth = DensityUtil.dip2px(2);
        mBarSpace = DensityUtil.dip2px(1);
        mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWavePaint.setColor(getResources().getColor(R.color.color_27FCB5));
        mWavePaint.setStrokeWidth(mBarWidth);
        mCenterLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterLinePaint.setColor(getResources().getColor(R.color.color_38Ffd9));
        mCenterLinePaint.setStrokeWidth(DensityUtil.dip2px(1));
    }

    /** Shows the recording waveform (the amplitudes added so far and those to come). */
    public void showRecording() {
        mShowRecording = true;
        invalidate();
    }

    public void clearRecordingData() {
        mRecordingData.clear();
        invalidate();
    }

    /**
     * Keeps the given list object itself, so later addRecordAmp and clearRecordingData calls
     * change the caller's list too.
     */
    public void setRecordingData(IntArrayList data) {
        mRecordingData = data;
        invalidate();
    }

    /** Adds the amplitude of the latest block of audio. */
    public void addRecordAmp(int amp) {
        mRecordingData.add(amp);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY, getWidth(), centerY, mCenterLinePaint);
        if (!mShowRecording) {
            return;
        }
        // For example, with bars of 6 px and gaps of 3 px, each older bar sits 9 px further left.
        int step = mBarWidth + mBarSpace;
        // The first bar is centred half a bar in from the right edge, so it isn't clipped.
        float x = getWidth() - mBarWidth / 2f;
        for (int i = mRecordingData.size() - 1; i >= 0 && x >= 0; i--, x -= step) {
            // The amplitude is clamped to 32767, scaled to half the height and kept at least 1 px.
            // For example, a height of 200 gives centreY 100, and amp 16384 gives about 50, so the
            // bar runs from y 50 to y 150.
            float half = Math.max(1f, Math.min(mRecordingData.get(i), MAX_AMP) * centerY / MAX_AMP);
            canvas.drawLine(x, centerY - half, x, centerY + half, mWavePaint);
        }
    }
}
