// Stand-in for com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler
// (FFmpegAndroid library), written from the app's callers.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * A {@link FFmpegLoadBinaryResponseHandler} whose callbacks do nothing, so callers override only
 * the ones they need.
 */
public class LoadBinaryResponseHandler implements FFmpegLoadBinaryResponseHandler {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFinish() {
    }
}
