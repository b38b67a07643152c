// Stand-in for com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException
// (FFmpegAndroid library), written from the app's callers.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Declared by {@code FFmpeg.loadBinary}. The stand-in never throws it: a machine without ffmpeg is
 * reported through the handler's onFailure instead.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
