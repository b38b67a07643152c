// Stand-in for com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
// (FFmpegAndroid library), written from the app's callers.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Thrown by {@code FFmpeg.execute} when an earlier command is still running.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
