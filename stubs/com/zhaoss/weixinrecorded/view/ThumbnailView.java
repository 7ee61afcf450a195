/*
 * Stand-in for the WeiXinRecorded library's ThumbnailView (com.zhaoss.weixinrecorded, not served
 * here): a frame laid over a strip of video thumbnails, with a draggable border on each side. The
 * part outside the frame is dimmed. getLeftInterval is the left border's distance from the view's
 * left edge, getRightInterval the right border's (outer edge) distance from the same edge; both
 * listeners hear each move, and onScrollStateChange tells when a drag ends.
 */
package com.zhaoss.weixinrecorded.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ThumbnailView extends View {
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float borderWidth;
    private final float touchSlop;

    private float leftInterval;
    private float rightInterval;
    private int dragging = NONE;
    private float lastX;

    private OnProgressChangeListener progressListener;
    private OnScrollBorderListener scrollBorderListener;

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        borderWidth = 8 * density;
        touchSlop = 16 * density;
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public void setProgressListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.scrollBorderListener = listener;
    }

    public float getLeftInterval() {
        return leftInterval;
    }

    public float getRightInterval() {
        return rightInterval;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view spans the whole strip; a resized one keeps its frame inside it.
        if (oldw == 0 || rightInterval > w) {
            rightInterval = w;
        }
        leftInterval = Math.min(leftInterval, Math.max(0, rightInterval - minGap()));
    }

    private float minGap() {
        return 2 * borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        canvas.drawRect(0, 0, leftInterval, h, shadePaint);
        canvas.drawRect(rightInterval, 0, getWidth(), h, shadePaint);
        canvas.drawRect(leftInterval, 0, leftInterval + borderWidth, h, borderPaint);
        canvas.drawRect(rightInterval - borderWidth, 0, rightInterval, h, borderPaint);
        float line = borderWidth / 4;
        canvas.drawRect(leftInterval, 0, rightInterval, line, borderPaint);
        canvas.drawRect(leftInterval, h - line, rightInterval, h, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = pickBorder(x);
                lastX = x;
                if (dragging != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE) {
                    return false;
                }
                moveBorder(x - lastX);
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging != NONE;
                dragging = NONE;
                if (wasDragging && scrollBorderListener != null) {
                    scrollBorderListener.onScrollStateChange();
                }
                return wasDragging;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The border under x (the nearer one when both are in reach), or NONE. */
    private int pickBorder(float x) {
        float toLeft = Math.abs(x - (leftInterval + borderWidth / 2));
        float toRight = Math.abs(x - (rightInterval - borderWidth / 2));
        float reach = borderWidth / 2 + touchSlop;
        if (toLeft > reach && toRight > reach) {
            return NONE;
        }
        return toLeft <= toRight ? LEFT : RIGHT;
    }

    private void moveBorder(float dx) {
        if (dragging == LEFT) {
            leftInterval = Math.max(0, Math.min(leftInterval + dx, rightInterval - minGap()));
        } else {
            rightInterval = Math.min(getWidth(), Math.max(rightInterval + dx, leftInterval + minGap()));
        }
        invalidate();
        if (progressListener != null) {
            progressListener.onChange(leftInterval, rightInterval);
        }
        if (scrollBorderListener != null) {
            scrollBorderListener.OnScrollBorder(leftInterval, rightInterval);
        }
    }

    public interface OnProgressChangeListener {
        void onChange(float left, float right);
    }

    public interface OnScrollBorderListener {
        void OnScrollBorder(float leftInterval, float rightInterval);

        void onScrollStateChange();
    }
}
