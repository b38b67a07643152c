/*
 * Both methods open the same private preferences file by name on each call, so this class holds no
 * state.
 */
package com.syrarex.heart.music.video.status.maker.Extera;

import android.content.Context;

/**
 * Boolean flags in the SharedPreferences file "Notifications", the file SettingsActivity writes.
 * A flag never written reads as true.
 */
public class StorePreferences {
    private static final String PREFERENCES_NAME = "Notifications";

    public static boolean getPreference(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void setPreference(Context context, String key, boolean value) {
        // apply() writes in the background, and the next getPreference already sees the new value.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
