/*
 * Touch pad that maps a finger position to a sound-source position in metres around the listener
 * and draws it. onTouchEvent clamps the touch to the view, converts it to x and y and requests a
 * redraw. onDraw draws the frame, the axes, the centre and a dot from the same fields the getters
 * return.
 */
package com.tools.audioeditor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad for a sound source's position around the listener (the centre). Dragging moves the source:
 * horizontal is x (left negative, right positive), vertical is y (up positive), each from -RANGE to
 * RANGE metres; z (in front) stays at its start value.
 */
public class SpaceRenderPositionView extends View {
    private static final float RANGE = 2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float orientationX = 0f;
    private float orientationY = 0f;
    /**
     * z starts at 1, and nothing in this view changes it.
     */
    private float orientationZ = 1f;

    public SpaceRenderPositionView(Context context) {
        this(context, null);
    }

    public SpaceRenderPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getOrientationX() {
        return orientationX;
    }

    public float getOrientationY() {
        return orientationY;
    }

    public float getOrientationZ() {
        return orientationZ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the size is zero and the divisions below would give NaN, so the touch is
        // refused.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamping holds drags that leave the view at its edge, so both values stay within plus or
        // minus RANGE.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        // For example, width 400 and x 300 give 300/400*2-1 = 0.5, times RANGE = 1.0 m to the
        // right.
        orientationX = (x / getWidth() * 2 - 1) * RANGE;
        // Screen y grows downward, so it is flipped: y 0 gives +2 and the full height gives -2.
        orientationY = (1 - y / getHeight() * 2) * RANGE;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        canvas.drawLine(0, cy, getWidth(), cy, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, 8, paint);
        paint.setColor(Color.rgb(0x27, 0xFC, 0xB5));
        // This is the touch mapping in reverse. For example, x 1.0 with cx 200 draws the dot at
        // 200 + 0.5*200 = 300.
        canvas.drawCircle(cx + orientationX / RANGE * cx, cy - orientationY / RANGE * cy, 12, paint);
    }
}
