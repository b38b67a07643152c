// Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler
// (FFmpegAndroid library), written from the app's callers.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Hears the result of {@link FFmpeg#loadBinary}: onStart, then onSuccess or onFailure, then
 * onFinish, all on the main thread.
 */
public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onSuccess();

    void onFailure();

    void onFinish();
}
