/*
 * Draws the frame peaks of a SoundFile as vertical green lines, one per pixel column. setSoundFile
 * drops the old heights, so nothing is drawn until recomputeHeights scales the new peaks to 0 to
 * 1. onDraw then stretches each height by half the view height less line_offset, mirrored around
 * the middle.
 */
package com.tools.audioeditor.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 顶部波形：SoundFile 的各帧音量铺满整个控件宽度，上下留 line_offset 的边距
 */
public class WaveformView_2 extends View {

    protected SoundFile mSoundFile;
    private float[] mHeights;
    private int line_offset;
    protected final Paint mWavePaint = new Paint();

    public WaveformView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        mWavePaint.setAntiAlias(false);
    }

    public void setLine_offset(int line_offset) {
        this.line_offset = line_offset;
    }

    public void setSoundFile(SoundFile soundFile) {
        mSoundFile = soundFile;
        mHeights = null;
    }

    /**
     * 按最大音量把各帧高度换算成 0~1，线宽随屏幕密度
     */
    public void recomputeHeights(float density) {
        if (mSoundFile == null) {
            return;
        }
        int[] gains = mSoundFile.getFrameGains();
        // Starting at 1 keeps the division defined when every gain is 0 or there are no frames.
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        mHeights = new float[gains.length];
        for (int i = 0; i < gains.length; i++) {
            // Gains {0, 500, 1000} give heights {0, 0.5, 1}.
            mHeights[i] = (float) gains[i] / max;
        }
        // The stroke width is the density in pixels, for example 3 px on a 3x screen.
        mWavePaint.setStrokeWidth(density);
        invalidate();
    }

    /**
     * 整段内容的毫秒数
     */
    public long pixelsToMillisecsTotal() {
        return mSoundFile == null ? 0 : mSoundFile.getDurationMs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHeights == null || mHeights.length == 0) {
            return;
        }
        int width = getWidth();
        float center = getHeight() / 2f;
        // Clamped at 0, so a margin larger than half the height gives lines of zero length.
        float half = Math.max(0, center - line_offset);
        for (int x = 0; x < width; x++) {
            // Column x reads frame x * frames / width, computed in long so the product cannot
            // overflow. With 10 frames over 1000 px, columns 0 to 99 read frame 0 and column 999
            // reads frame 9.
            float h = mHeights[(int) ((long) x * mHeights.length / width)] * half;
            canvas.drawLine(x, center - h, x, center + h, mWavePaint);
        }
    }
}
