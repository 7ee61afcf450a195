/*
 * A placeholder surface: when it is created, it is cleared to transparent and one white horizontal
 * line is drawn across the middle, inset by line_off at each end. Drawing happens only in
 * surfaceCreated, so setLine_off changes the line only if it is called before the surface exists.
 */
package com.tools.audioeditor.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 波形加载完成前显示：一条中线，两边留 line_off 的边距
 */
public class WaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private int line_off;
    private final Paint mPaint = new Paint();

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        getHolder().addCallback(this);
    }

    public void setLine_off(int line_off) {
        this.line_off = line_off;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        // lockCanvas gives null when the surface cannot be drawn on; then nothing is drawn.
        if (canvas == null) {
            return;
        }
        // CLEAR mode wipes the pixels rather than blending transparent over them.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        int y = getHeight() / 2;
        canvas.drawLine(line_off, y, getWidth() - line_off, y, mPaint);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
