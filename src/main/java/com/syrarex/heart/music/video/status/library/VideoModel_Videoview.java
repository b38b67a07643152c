/*
 * Holds the sixteen values that describe one video entry, as a mutable bean with no behavior
 * beyond storing them. The single constructor fills every field at once, and each field has a
 * getter and setter that read or replace it with no checks or conversion. No field depends on
 * another, so setters can be called in any order.
 */
package com.syrarex.heart.music.video.status.library;

public class VideoModel_Videoview {
    private Integer id;
    private String title;
    private String originalVideo;
    private String blackScreenVideo;
    /**
     * These flags and counts are boxed Integer, so null is a legal value here, and unboxing a null
     * into an int throws NullPointerException.
     */
    private Integer isDownload;
    private Integer isView;
    private String thumbnail;
    private String songName;
    private String musicPartner;
    private Integer imgCount;
    private String createdAt;
    /**
     * An Integer tops out at 2,147,483,647, so a size above that cannot be stored in these two
     * fields.
     */
    private Integer originalVideoSize;
    private Integer blackScreenVideoSize;
    private String datetime;
    private Integer second;

    /**
     * The constructor always overwrites this initializer, so the field is null only when null is
     * passed to the constructor or setter.
     */
    private String ImageOverlay = null;


    /**
     * Arguments are positional and many neighbors share a type, such as isDownload and isView or
     * the two size Integers, so swapping two of them still compiles and silently stores the values
     * in the wrong fields.
     */
    public VideoModel_Videoview(Integer id, String title, String originalVideo, String blackScreenVideo,
                                Integer isDownload, Integer isView, String thumbnail, String songName,
                                String musicPartner, Integer imgCount, String createdAt,
                                Integer originalVideoSize, Integer blackScreenVideoSize, String datetime,
                                Integer second, String imageOverlay) {
        this.id = id;
        this.title = title;
        this.originalVideo = originalVideo;
        this.blackScreenVideo = blackScreenVideo;
        this.isDownload = isDownload;
        this.isView = isView;
        this.thumbnail = thumbnail;
        this.songName = songName;
        this.musicPartner = musicPartner;
        this.imgCount = imgCount;
        this.createdAt = createdAt;
        // The field starts with a capital letter and the parameter does not, so they never shadow
        // each other and no this qualifier is needed.
        ImageOverlay = imageOverlay;
        this.originalVideoSize = originalVideoSize;
        this.blackScreenVideoSize = blackScreenVideoSize;
        this.datetime = datetime;
        this.second = second;
    }


    /**
     * Strings and Integers are immutable, so returning the stored reference lets no caller change
     * this object's state except through the setters.
     */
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

    public Integer getImgCount() {
        return imgCount;
    }

    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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

    public String getImageOverlay() {
        return ImageOverlay;
    }

    public void setImageOverlay(String imageOverlay) {
        ImageOverlay = imageOverlay;
    }
}
