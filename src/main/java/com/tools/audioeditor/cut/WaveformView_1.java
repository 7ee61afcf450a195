/*
 * Adds a sorted list of cut-line x positions on top of the inherited waveform. Consecutive pairs
 * of lines form ranges, which getCutPostion returns and onDraw shades after showSelectArea(true).
 * The lines themselves are drawn in red above the shading.
 */
package com.tools.audioeditor.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部波形：在播放位置画裁切线，相邻两条线 (第 1、2 条，第 3、4 条…) 之间是要删除的范围
 */
public class WaveformView_1 extends WaveformView_2 {

    private final List<Integer> mCutLines = new ArrayList<>();
    private boolean mShowSelectArea;
    private final Paint mLinePaint = new Paint();
    private final Paint mAreaPaint = new Paint();

    public WaveformView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.RED);
        mLinePaint.setStrokeWidth(3);
        mAreaPaint.setColor(Color.argb(0x66, 0xff, 0x52, 0x52));
    }

    /**
     * 在 px（内容坐标）处加一条裁切线，同一位置不重复
     */
    public void setCutPostion(int px) {
        if (!mCutLines.contains(px)) {
            mCutLines.add(px);
            Collections.sort(mCutLines);
        }
        invalidate();
    }

    /**
     * 已选范围 {startPx, endPx}；落单的最后一条线不成范围
     */
    public List<float[]> getCutPostion() {
        List<float[]> list = new ArrayList<>();
        // Steps two at a time, so with five lines the fifth forms no range.
        for (int i = 0; i + 1 < mCutLines.size(); i += 2) {
            list.add(new float[]{mCutLines.get(i), mCutLines.get(i + 1)});
        }
        return list;
    }

    public void clearPosition() {
        // Also drops an unpaired last line.
        mCutLines.clear();
        invalidate();
    }

    public void showSelectArea(boolean show) {
        mShowSelectArea = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wave is drawn first, then the shaded ranges, then the lines, so the lines stay
        // visible over the shading.
        super.onDraw(canvas);
        if (mShowSelectArea) {
            for (float[] area : getCutPostion()) {
                canvas.drawRect(area[0], 0, area[1], getHeight(), mAreaPaint);
            }
        }
        for (int x : mCutLines) {
            canvas.drawLine(x, 0, x, getHeight(), mLinePaint);
        }
    }
}
