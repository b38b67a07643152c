// Stand-in for com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
// (FFmpegAndroid library), written from the app's callers.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Hears one {@link FFmpeg#execute} run on the main thread: onStart, onProgress for each output
 * line, then onSuccess or onFailure with the whole output, then onFinish. The callbacks do
 * nothing here, so callers override only the ones they need.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
