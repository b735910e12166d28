/*
 * Contract for reacting when a list row moves between positions or is dismissed.
 */
package com.dorredor.lapptech.player.helper;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position, RecyclerView.ViewHolder vh);
}
