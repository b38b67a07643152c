/*
 * The list starts empty, so when the response has no data key, getData returns an empty list.
 */
package com.syrarex.heart.music.video.status.maker.Retrofit.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list: {"data":[{"id":..,"name":..,"icon":..}]}.
 */
public class TabModel {

    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }
}
