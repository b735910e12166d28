/*
 * Callback for starting a drag on the given list row's view holder.
 */
package com.dorredor.lapptech.player.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
