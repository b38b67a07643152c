/*
 * Never fires while VideoView's repeat mode is 1, which restarts the video instead.
 */
package com.syrarex.heart.music.video.status.library.listener;

/**
 * Called by {@link com.syrarex.heart.music.video.status.library.ui.widget.VideoView} when a video
 * that is not looping reaches its end.
 */
public interface OnCompletionListener {
    void onCompletion();
}
