/*
 * Stores the theme colours as one Gson JSON string in a private preferences file and reads them
 * back. When nothing is stored, it falls back to the bundled asset files. Once something has been
 * saved, the saved value is returned instead of the assets.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the last downloaded theme colours. Until a theme has been saved, the bundled defaults
 * (assets conf/default-colors.json) are answered, with the bundled theme as the raw theme.
 */
class AppColorsLocalStorage {
    private static final String PREFS = "appColors";
    private static final String KEY = "colors";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    AppColorsLocalStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    AppColors getAppColors(Context context) {
        String stored = prefs.getString(KEY, null);
        if (stored != null) {
            // Any stored string bypasses the assets. It is parsed on every call, so each call
            // returns a new object.
            return gson.fromJson(stored, AppColors.class);
        }
        try (InputStream colors = context.getAssets().open("conf/default-colors.json");
             InputStream theme = context.getAssets().open("conf/default-theme.json")) {
            AppColors defaults = gson.fromJson(IOUtils.toString(colors, StandardCharsets.UTF_8), AppColors.class);
            // The raw theme text comes only from default-theme.json, replacing whatever the
            // colours file set there.
            defaults.rawTheme = IOUtils.toString(theme, StandardCharsets.UTF_8);
            return defaults;
        } catch (IOException e) {
            // A missing or unreadable bundled asset cannot be recovered from, so it is rethrown
            // unchecked rather than answered with null.
            throw new IllegalStateException("Missing bundled theme colours", e);
        }
    }

    void saveAppColors(AppColors colors) {
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so an immediate getAppColors already sees the new value.
        prefs.edit().putString(KEY, gson.toJson(colors)).apply();
    }
}
