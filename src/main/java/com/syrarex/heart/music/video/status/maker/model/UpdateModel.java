/*
 * Gson target for the notice response; each field maps to the JSON key in its annotation.
 */
package com.syrarex.heart.music.video.status.maker.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's start-up notice: its message, the link it points to and whether it announces an
 * app update. An answer without a message means there is no notice.
 */
public class UpdateModel {

    @SerializedName("message")
    private String message;

    @SerializedName("url")
    private String url;

    /**
     * A missing is_update key leaves false, and a missing message or url stays null.
     */
    @SerializedName("is_update")
    private boolean update;

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUpdate() {
        return update;
    }
}
