/*
 * Holds one favoriteDB row in memory, with one field and a getter and setter for each column.
 * FavoriteDB.getData fills it through the constructor, and the setters change only this object,
 * not the stored row.
 */
package com.syrarex.heart.music.video.status.library.Database;

public class FavoriteModel {
    private int id, imagecount,video_size;
    private int second;

    /**
     * This null initializer is always replaced by the constructor's Overlay_Image argument.
     */
    private String ImageOverlay = null;

    /**
     * The parameter order follows the table's column order, which FavoriteDB.getData relies on
     * when it passes cursor values by position.
     */
    public FavoriteModel(int id, String videoname, String find_video, String blackvideo, String videolink, String thumb, int imagecount, int video_size, int second,String Overlay_Image) {
        this.id = id;
        this.imagecount = imagecount;
        this.video_size = video_size;
        this.second = second;
        this.videoname = videoname;
        this.find_video = find_video;
        this.blackvideo = blackvideo;
        this.videolink = videolink;
        this.thumb = thumb;
        ImageOverlay = Overlay_Image;
    }


    private String videoname;

    public String getFind_video() {
        return find_video;
    }

    public void setFind_video(String find_video) {
        this.find_video = find_video;
    }

    private String find_video;

    public String getBlackvideo() {
        return blackvideo;
    }

    public void setBlackvideo(String blackvideo) {
        this.blackvideo = blackvideo;
    }

    private String blackvideo;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    private String thumb;




    public String getVideolink() {
        return videolink;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    private String videolink;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImagecount() {
        return imagecount;
    }

    public void setImagecount(int imagecount) {
        this.imagecount = imagecount;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }


    public int getVideo_size() {
        return video_size;
    }

    public void setVideo_size(int video_size) {
        this.video_size = video_size;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getImageOverlay() {
        return ImageOverlay;
    }

    public void setImageOverlay(String imageOverlay) {
        ImageOverlay = imageOverlay;
    }
}
