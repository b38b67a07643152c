/*
 * Only declares the callback; nothing here decides which position counts as near the end.
 */
package com.syrarex.heart.music.video.status.maker.Extera;

/**
 * Told by a list adapter that the row at position, near the end of the list, was shown, so the
 * next page can be loaded.
 */
public interface OnBottomReachedListener {
    void onBottomReached(int position);
}
