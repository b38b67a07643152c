// Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg (FFmpegAndroid library), written from
// the app's callers. It runs the machine's own `ffmpeg` from PATH instead of a bundled binary.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs `ffmpeg` commands one at a time on a background thread and reports to the handler on the
 * main thread. Commands are given without the binary name, e.g. {"-y", "-i", "in.mp4", "out.mp4"}.
 * A command stopped by {@link #killRunningProcesses()} gets no onSuccess, onFailure or onFinish.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private Process process;
    private boolean running;
    private boolean killed;

    private FFmpeg() {
    }

    /**
     * The context is unused in this stub; the library uses it to find the binary it installs for
     * the app.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Checks on a background thread that `ffmpeg -version` runs and exits with 0, then reports
     * onStart, onSuccess or onFailure, and onFinish.
     */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // FFmpegNotSupportedException is never thrown in this stub; the library throws it on a
        // device whose CPU it ships no binary for.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean found;
                try {
                    Process check = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true)
                            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                    found = check.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    found = false;
                }
                final boolean success = found;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onStart();
                        if (success) {
                            handler.onSuccess();
                        } else {
                            handler.onFailure();
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Starts `ffmpeg` with the given arguments. Each line of its output (stderr merged) goes to
     * onProgress; the exit code picks onSuccess (0) or onFailure, each with the whole output.
     */
    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, only one command can run at a time");
        }
        running = true;
        killed = false;
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process started = new ProcessBuilder(command).redirectErrorStream(true).start();
                    synchronized (FFmpeg.this) {
                        process = started;
                        if (killed) {
                            started.destroy();
                        }
                    }
                    started.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = started.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e.getMessage());
                }
                boolean stopped;
                synchronized (FFmpeg.this) {
                    stopped = killed;
                    process = null;
                    running = false;
                }
                if (stopped) {
                    return;
                }
                final boolean result = success;
                final String message = output.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            handler.onSuccess(message);
                        } else {
                            handler.onFailure(message);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Destroys the running `ffmpeg`, if any; its handler then hears nothing more but the
     * onProgress lines already posted.
     */
    public synchronized void killRunningProcesses() {
        if (running) {
            killed = true;
            if (process != null) {
                process.destroy();
            }
        }
    }
}
