package com.syrarex.heart.music.video.status.maker.Retrofit.Model1;

import com.google.gson.annotations.SerializedName;

/**
 * One video template as the server sends it. Media fields are absolute URLs, sizes are in bytes,
 * "second" is the template's length; overlay_image may be null.
 */
public class VideoData {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("original_video")
    private String originalVideo;

    @SerializedName("black_screen_video")
    private String blackScreenVideo;

    @SerializedName("original_video_size")
    private Integer originalVideoSize;

    @SerializedName("black_screen_video_size")
    private Integer blackScreenVideoSize;

    @SerializedName("is_download")
    private Integer isDownload;

    @SerializedName("is_view")
    private Integer isView;

    @SerializedName("img_count")
    private Integer imgCount;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("song_name")
    private String songName;

    @SerializedName("music_partner")
    private String musicPartner;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("datetime")
    private String datetime;

    @SerializedName("second")
    private Integer second;

    @SerializedName("overlay_image")
    private String overlay_image;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalVideo() {
        return originalVideo;
    }

    public void setOriginalVideo(String originalVideo) {
        this.originalVideo = originalVideo;
    }

    public String getBlackScreenVideo() {
        return blackScreenVideo;
    }

    public void setBlackScreenVideo(String blackScreenVideo) {
        this.blackScreenVideo = blackScreenVideo;
    }

    public Integer getOriginalVideoSize() {
        return originalVideoSize;
    }

    public void setOriginalVideoSize(Integer originalVideoSize) {
        this.originalVideoSize = originalVideoSize;
    }

    public Integer getBlackScreenVideoSize() {
        return blackScreenVideoSize;
    }

    public void setBlackScreenVideoSize(Integer blackScreenVideoSize) {
        this.blackScreenVideoSize = blackScreenVideoSize;
    }

    public Integer getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(Integer isDownload) {
        this.isDownload = isDownload;
    }

    public Integer getIsView() {
        return isView;
    }

    public void setIsView(Integer isView) {
        this.isView = isView;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getMusicPartner() {
        return musicPartner;
    }

    public void setMusicPartner(String musicPartner) {
        this.musicPartner = musicPartner;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getSecond() {
        return second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public String getOverlay_image() {
        return overlay_image;
    }

    public void setOverlay_image(String overlay_image) {
        this.overlay_image = overlay_image;
    }
}
