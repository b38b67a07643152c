// Stand-in for com.google.firebase.database.DatabaseReference (Firebase SDK), written from the
// app's callers. It reads the path from an HTTP server in the Firebase REST style.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A path in the database. Its value is read with one GET of {@code <base>/<path>.json}, where
 * base is the system property {@code firebase.database.url} (default http://127.0.0.1:8080).
 */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the value once on a background thread and reports it on the main thread through
     * onDataChange, or any failure (network, HTTP status other than 200, bad JSON) through
     * onCancelled.
     */
    public void addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final DataSnapshot snapshot = new DataSnapshot(read());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    final DatabaseError error = new DatabaseError();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(error);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the value once and reports it like addValueEventListener, which here never reports a
     * second time either.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        addValueEventListener(listener);
    }

    private JsonElement read() throws IOException {
        String base = System.getProperty("firebase.database.url", "http://127.0.0.1:8080");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path + ".json").openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + path);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, JsonElement.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}
