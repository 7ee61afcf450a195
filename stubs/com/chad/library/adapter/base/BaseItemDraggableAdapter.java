/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served here): an adapter whose
 * rows can be reordered by dragging (through callback.ItemDragAndSwipeCallback and an ItemTouchHelper).
 * A move reorders the adapter's list itself, so the list the caller handed in follows the drag.
 */
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Moves the dragged row to the target's place; the rows between shift by one. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromAdapter = source.getAdapterPosition();
        int toAdapter = target.getAdapterPosition();
        int from = fromAdapter - getHeaderLayoutCount();
        int to = toAdapter - getHeaderLayoutCount();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(fromAdapter, toAdapter);
    }
}
