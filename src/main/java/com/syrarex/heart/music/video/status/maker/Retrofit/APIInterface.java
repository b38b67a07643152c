/*
 * Declares the server endpoints as Retrofit calls; every parameter travels as a URL query, even
 * for the POST requests.
 */
package com.syrarex.heart.music.video.status.maker.Retrofit;

import com.syrarex.heart.music.video.status.maker.Retrofit.Model.TabModel;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoModel;
import com.syrarex.heart.music.video.status.maker.model.UpdateModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server API. Filters: 1 most viewed, 2 newest, 3 random (pages after the first send
 * the "exclude" list of the previous answer). Count types: 1 view, 2 download.
 */
public interface APIInterface {

    @GET("category")
    Call<TabModel> getCategory();

    @GET("videos")
    Call<VideoModel> getVideoData(@Query("token") String token, @Query("category_id") int categoryId,
                                  @Query("filter") int filter, @Query("page") int page);

    /**
     * Retrofit leaves a null query value out of the URL, so a null exclude makes this the same
     * request as getVideoData.
     */
    @GET("videos")
    Call<VideoModel> getVideoDataPage(@Query("token") String token, @Query("category_id") int categoryId,
                                      @Query("filter") int filter, @Query("page") int page,
                                      @Query("exclude") String exclude);

    /**
     * Same endpoint as UpdateDownload; only the type value, 1 for a view, tells the server which
     * count to raise.
     */
    @POST("count")
    Call<ResponseBody> UpdateViews(@Query("video_id") int videoId, @Query("type") int type);

    /**
     * Pass type 2 here; the method name alone does not choose the counter.
     */
    @POST("count")
    Call<ResponseBody> UpdateDownload(@Query("video_id") int videoId, @Query("type") int type);

    @GET("notice")
    Call<UpdateModel> getNotice();
}
