/*
 * An AppCompatImageView that draws exactly like its parent; every constructor calls init, which
 * assigns mThread from ThreadUtils.getThread, and onDraw remembers the image drawable.
 */
package com.tools.audioeditor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tools.base.lib.utils.ThreadUtils;

public class RotateImageView extends AppCompatImageView {

    /**
     * Set lazily in onDraw, not in the constructors.
     */
    private Drawable mDrawable;

    private Thread mThread = null;

    public RotateImageView(Context context) {
        super(context);
        init();
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mThread = ThreadUtils.getThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Retried on each draw until getDrawable() returns non-null; after that, later image
        // changes do not replace mDrawable.
        if (mDrawable == null) {
            mDrawable = getDrawable();
        }
        super.onDraw(canvas);
    }
}
