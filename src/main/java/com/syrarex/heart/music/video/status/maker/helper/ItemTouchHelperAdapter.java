/*
 * Receives a move call each time a dragged row passes another, and one call when the drag ends.
 */
package com.syrarex.heart.music.video.status.maker.helper;

/**
 * An adapter whose rows can be reordered by {@link SimpleItemTouchHelperCallback}.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row passed over another one; returns true when the adapter moved it.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * SimpleItemTouchHelperCallback never calls this; its swipe is off.
     */
    void onItemDismiss(int position);

    /**
     * The dragged row was dropped.
     */
    void onDragClosed();
}
