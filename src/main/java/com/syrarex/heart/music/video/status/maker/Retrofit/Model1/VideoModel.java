/*
 * Wraps one paged response. It holds a status code and a Data block with the page count, the
 * exclude string to send with the next random-order page, and the video list.
 */
package com.syrarex.heart.music.video.status.maker.Retrofit.Model1;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a category's videos. Code 1 means the token was missing, 2 that it was wrong.
 */
public class VideoModel {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * The page: the number of pages, the ids a random-order page request leaves out, the videos.
     */
    public static class Data {

        @SerializedName("count")
        private int count;

        /**
         * Sent back unchanged as the exclude query of getVideoDataPage.
         */
        @SerializedName("exclude")
        private String exclude;

        /**
         * Empty by default, so a response without a video list yields no rows rather than null.
         */
        @SerializedName("data")
        private List<VideoData> data = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public String getExclude() {
            return exclude;
        }

        public List<VideoData> getData() {
            return data;
        }
    }
}
