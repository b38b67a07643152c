/*
 * Needed because SimpleItemTouchHelperCallback turns off its own long-press drag.
 */
package com.syrarex.heart.music.video.status.maker.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked by an adapter to start dragging a row, e.g. after a long press.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
