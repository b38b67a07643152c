// Stand-in for com.google.firebase.database.DataSnapshot (Firebase SDK), written from the app's
// callers.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The JSON value read at a path.
 */
public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /**
     * The value converted with Gson, e.g. the JSON string "abc" as a String; null for JSON null.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return new Gson().fromJson(value, valueType);
    }
}
