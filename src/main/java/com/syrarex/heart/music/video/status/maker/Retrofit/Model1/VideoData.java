/*
 * Adds an overlay_image accessor pair that reads and writes the inherited image overlay field.
 */
package com.syrarex.heart.music.video.status.maker.Retrofit.Model1;

import com.syrarex.heart.music.video.status.library.VideoModel_Videoview;

/**
 * One video template as the server sends it: the player library's video model, read by Gson with
 * lower-case underscored names (original_video, black_screen_video, image_overlay, ...). Media
 * fields are absolute URLs, sizes are in bytes, "second" is the template's length.
 */
public class VideoData extends VideoModel_Videoview {

    public VideoData() {
        // The no-argument constructor lets Gson create an instance; every field starts null and is
        // then set from the JSON.
        super(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public String getOverlay_image() {
        return getImageOverlay();
    }

    public void setOverlay_image(String overlay_image) {
        setImageOverlay(overlay_image);
    }
}
