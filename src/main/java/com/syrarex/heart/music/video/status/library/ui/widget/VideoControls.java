/*
 * Draws the details bar for one video and toggles its favourite state in FavoriteDB. VideoView
 * creates it hidden. A screen fills the texts through the setters, hands over the video with
 * setVideoData and calls changeFavorite to draw the heart from the stored state. Each database use
 * opens FavoriteDB, runs one lookup or change and closes it again, so no connection is held
 * between calls.
 */
package com.syrarex.heart.music.video.status.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrarex.heart.music.video.status.library.Database.FavoriteDB;
import com.syrarex.heart.music.video.status.library.VideoModel_Videoview;
import com.syrarex.heart.music.video.status.maker.R;

/**
 * The bar over the bottom of {@link VideoView}: title, view count, download count, date and a
 * favourite heart. Tapping the heart adds the video given to setVideoData to FavoriteDB, keyed on
 * its original video URL, or removes it when it is already there.
 */
public class VideoControls extends FrameLayout {

    /**
     * tv_share holds the download count and tv_download the date, as the setters below fill them.
     */
    private TextView tv_videotitle, tv_view, tv_share, tv_download, tv_favorite;
    private View lv_details;
    private VideoModel_Videoview videoData;

    public VideoControls(Context context) {
        super(context);
        inflate(context, R.layout.video_controls, this);
        tv_videotitle = findViewById(R.id.vc_title);
        tv_view = findViewById(R.id.vc_view);
        tv_share = findViewById(R.id.vc_share);
        tv_download = findViewById(R.id.vc_date);
        tv_favorite = findViewById(R.id.vc_favorite);
        lv_details = findViewById(R.id.vc_details);
        // The heart starts outlined until changeFavorite reads the stored state.
        showFavorite(false);

        tv_favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setVideoData is called, a tap does nothing.
                if (videoData == null) {
                    return;
                }
                String originalVideo = videoData.getOriginalVideo();
                FavoriteDB favoriteDB = new FavoriteDB(getContext());
                favoriteDB.open();
                // The state is read from the database at tap time, not from the drawn heart, so a
                // tap always flips the stored state even if changeFavorite was never called.
                boolean isFavorite = favoriteDB.checkFavorite(originalVideo);
                if (isFavorite) {
                    favoriteDB.removeFavorite(originalVideo);
                } else {
                    // FavoriteActivity plays and shares videolink, and keeps the row only while
                    // the black-screen file is in blackvideofolder.
                    favoriteDB.addtoFavorite(videoData.getTitle(), originalVideo, videoData.getBlackScreenVideo(),
                            originalVideo, videoData.getThumbnail(), toInt(videoData.getImgCount()),
                            toInt(videoData.getOriginalVideoSize()), toInt(videoData.getSecond()),
                            videoData.getImageOverlay());
                }
                favoriteDB.close();
                // Redraws the heart as the opposite of what the database held before the tap,
                // which is what it holds now.
                showFavorite(!isFavorite);
            }
        });
    }

    /**
     * Boxed counts from the model may be null; they are stored as 0.
     */
    private static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    private void showFavorite(boolean isFavorite) {
        tv_favorite.setText(isFavorite ? "\u2665" : "\u2661");
        tv_favorite.setTextColor(isFavorite ? Color.parseColor("#FF3B5C") : Color.WHITE);
    }

    public void setTv_videotitle(String title) {
        tv_videotitle.setText(title);
    }

    public void setTv_view(String views) {
        // For example "120" shows as "120 views"; the count is not formatted.
        tv_view.setText(views + " views");
    }

    public void setTv_share(String downloads) {
        tv_share.setText(downloads + " downloads");
    }

    /**
     * Shows the upload date.
     */
    public void setTv_download(String date) {
        tv_download.setText(date);
    }

    public void setIv_favoriteVisiblity(int visibility) {
        tv_favorite.setVisibility(visibility);
    }

    /**
     * 1 is the compact bar (title only, for local videos); any other value also shows the counts
     * and the date.
     */
    public void setControl_layoutHeight(int height) {
        // GONE also frees the space, so the compact bar is only as tall as the title.
        lv_details.setVisibility(height == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The video the heart adds to or removes from FavoriteDB.
     */
    public void setVideoData(VideoModel_Videoview videoData) {
        this.videoData = videoData;
    }

    /**
     * Draws the heart filled when originalVideoUrl is in FavoriteDB, outlined otherwise.
     */
    public void changeFavorite(String originalVideoUrl) {
        FavoriteDB favoriteDB = new FavoriteDB(getContext());
        favoriteDB.open();
        boolean isFavorite = favoriteDB.checkFavorite(originalVideoUrl);
        favoriteDB.close();
        showFavorite(isFavorite);
    }

    /**
     * Takes the file name of the local video. The favourite row is keyed on the original video
     * URL from setVideoData instead, so nothing is kept here.
     */
    public void setVideoDBpath(String videoDBpath) {
    }
}
