/*
 * Connects RecyclerView's ItemTouchHelper to the app's adapter and row holders. The movement flags
 * allow vertical drags and horizontal swipes, but isItemViewSwipeEnabled decides whether a swipe
 * can start at all. During a drag, each crossed row calls onItemMove with the source and target
 * positions. Its return value tells ItemTouchHelper whether the move happened. onSelectedChanged
 * and clearView bracket the gesture for holders that implement ItemTouchHelperViewHolder.
 */
package com.dorredor.lapptech.player.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Hands a drag to the adapter's onItemMove and a swipe to its onItemDismiss. Rows are swiped only
 * when swipe is true. The picked-up row is told through ItemTouchHelperViewHolder.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;
    private final boolean swipe;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, boolean swipe) {
        mAdapter = adapter;
        this.swipe = swipe;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe directions are always given; when swipe is false, isItemViewSwipeEnabled keeps
        // swiping off.
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The holder goes along with its position, so the adapter can work on the row's views as
        // well as its data.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition(), viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // At the end of a gesture the state is idle and the holder may be null. Only non-idle
        // states mark a row as picked up; the end is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass resets the row's drag or swipe offset first, and then the holder restores
        // its own look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
