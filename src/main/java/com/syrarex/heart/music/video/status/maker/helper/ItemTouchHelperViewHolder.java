/*
 * Implemented by rows so SimpleItemTouchHelperCallback can signal a drag's start and end.
 */
package com.syrarex.heart.music.video.status.maker.helper;

/**
 * A row that is told when a drag picks it up and when it is dropped.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
