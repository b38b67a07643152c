/*
 * Wraps the platform video player in a FrameLayout with a details bar stacked over it. The
 * player's prepare and completion callbacks are forwarded to this app's no-argument listeners.
 * Those listeners are read only when the callback fires, so they may be set before or after
 * setVideoURI. The completion callback and the tap handler both act on the same inner player, and
 * repeatMode decides whether completion is passed on at all.
 */
package com.syrarex.heart.music.video.status.library.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.syrarex.heart.music.video.status.library.listener.OnCompletionListener;
import com.syrarex.heart.music.video.status.library.listener.OnPreparedListener;

import java.io.File;

/**
 * Preview player: Android's own {@link android.widget.VideoView} with a {@link VideoControls} bar
 * over its bottom edge. Playback starts only when start() is called; a tap on the player pauses or
 * resumes it. Repeat mode 1 restarts the video when it ends, without a new onPrepared.
 */
public class VideoView extends FrameLayout {

    private android.widget.VideoView videoView;
    private VideoControls videoControls;
    /**
     * 0 by default, so a video plays once unless setRepeatMode(1) is called.
     */
    private int repeatMode = 0;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new android.widget.VideoView(context);
        // Added first, so the controls added next are drawn above it.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        videoControls = new VideoControls(context);
        // Hidden until showControls, so a bare player shows no bar.
        videoControls.setVisibility(View.GONE);
        addView(videoControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (repeatMode == 1) {
                    // start() after the end plays the same video again from the beginning.
                    videoView.start();
                } else if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        // The click listener is on the whole frame; taps on the bar's clickable heart are handled
        // by the heart instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    /**
     * 1 loops the current video; any other value plays it once.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Takes http(s) URLs and content/file Uris; a Uri without a scheme is read as a file path.
     */
    public void setVideoURI(Uri uri) {
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        videoView.setVideoURI(uri);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * Releases the player; a later setVideoURI opens a new one.
     */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        // Reports the inner player's state, which the tap handler also uses to choose between
        // pause and start.
        return videoView.isPlaying();
    }

    public void showControls() {
        videoControls.setVisibility(View.VISIBLE);
    }

    @Nullable
    public VideoControls getVideoControls() {
        // Returns the bar created in init, for callers to fill with the video's details.
        return videoControls;
    }
}
