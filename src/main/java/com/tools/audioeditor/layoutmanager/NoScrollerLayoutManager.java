/*
 * Grid layout manager that lays out items exactly as GridLayoutManager does but reports that it
 * cannot scroll vertically, so a RecyclerView using it does not scroll on that axis.
 */
package com.tools.audioeditor.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NoScrollerLayoutManager extends GridLayoutManager {

    public NoScrollerLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NoScrollerLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false blocks vertical scrolling and drag on that axis, while horizontal scrolling
     * is left to the superclass.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
