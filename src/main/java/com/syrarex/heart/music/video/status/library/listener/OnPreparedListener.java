/*
 * VideoView reads the listener only when preparation ends, so setting it after setVideoURI still
 * works.
 */
package com.syrarex.heart.music.video.status.library.listener;

/**
 * Called by {@link com.syrarex.heart.music.video.status.library.ui.widget.VideoView} once the
 * video given to setVideoURI is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared();
}
