/*
 * Drag handling for the clip-order strip: a long press starts a horizontal drag, and each move is
 * handed to the adapter as a swap of two positions.
 */
package com.ralnobex.meishe.action.order;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MoveCallback extends ItemTouchHelper.Callback {
    OrderAdapter adapter;

    public MoveCallback(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Left and right only, to match the horizontal list; zero swipe flags keep items from
        // being swiped away.
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 是否自动开启长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 执行交换
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int curPosition = viewHolder.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();

        // True tells the helper that the move was applied.
        adapter.changeItem(curPosition, targetPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The dragged item must cross 75% of its size before it counts as moved.
        return 0.75f;
    }
}
