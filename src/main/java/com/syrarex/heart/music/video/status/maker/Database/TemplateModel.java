/*
 * Holds one templateDB row in memory: an id plus the template's name, black video, link,
 * thumbnail, image count, size, length and overlay. Its getters and setters only read or write the
 * matching field, so setters change this object alone and not the table.
 */
package com.syrarex.heart.music.video.status.maker.Database;

public class TemplateModel {

    private int id;

    private int imagecount;
    private String videoname;
    private String blackvideo;
    private String videolink;
    private String thumb;
    private int video_size;
    private int second;
    /**
     * The null default is always overwritten, because the only constructor assigns this field from
     * its argument.
     */
    private String ImageOverlay = null;

    /**
     * Parameter order differs from the field order above: name, black video, link and thumb come
     * before the three ints, matching how TemplateDB.getData passes the cursor columns.
     */
    public TemplateModel( int id, String videoname,String blackvideo, String videolink,String thumb, int imagecount,int video_size,int second,String imageOverlay) {
        this.id = id;
        this.imagecount = imagecount;
        this.video_size = video_size;
        this.second = second;
        this.videoname = videoname;
        this.blackvideo = blackvideo;
        this.videolink = videolink;
        this.thumb =thumb;
        this.ImageOverlay=imageOverlay;
    }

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
    public String  getVideoname() {
        return videoname;
    }
    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }
    public String getBlackvideo() {
        return blackvideo;
    }
    public void setBlackvideo(String blackvideo) {
        this.blackvideo = blackvideo;
    }
    public String getVideolink() {
        return videolink;
    }
    public void setVideolink(String videolink) {
        this.videolink = videolink;

    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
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
