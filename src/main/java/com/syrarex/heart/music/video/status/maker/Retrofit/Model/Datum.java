/*
 * Gson fills the fields by reflection from the category JSON; a missing key leaves id at 0 and the
 * strings null.
 */
package com.syrarex.heart.music.video.status.maker.Retrofit.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One category: its id, name and icon URL.
 */
public class Datum {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
