/*
 * Keeps one Retrofit instance for the whole app and rebuilds it only when the configured base URL
 * changes. JSON is read with Gson using lower-case underscored names, so a field imageOverlay
 * matches the key image_overlay.
 */
package com.syrarex.heart.music.video.status.maker.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.syrarex.heart.music.video.status.maker.MyApplication;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server. The base URL is the system property
 * "server.url" when set, else {@link MyApplication#ServerUrl}; it must end with "/". Callbacks
 * run on the main thread (Retrofit's own default on a device; set here so it holds on any VM).
 */
public class APIClient {

    private static Retrofit retrofit;

    /**
     * synchronized so concurrent first calls share one instance instead of each building their
     * own.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("server.url", MyApplication.ServerUrl);
        // The comparison lets a changed server.url take effect on the next call, while an
        // unchanged one reuses the instance.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each callback is posted to the main looper, so UI can be touched
                            // from Retrofit callbacks.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
