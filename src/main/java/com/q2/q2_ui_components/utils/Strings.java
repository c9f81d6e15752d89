/*
 * Stores a chosen language tag under "lang" in the "q2" preferences file and applies it as both
 * the process default locale and the locale of the app's resources. getLanguageAndApply replays
 * the saved tag through setLanguageInApp, which both stores and applies it.
 */
package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bugsnag.android.Bugsnag;

import java.util.Locale;

import logging.AppLogger;

public class Strings {
    public static final String Q2_STORAGE = "q2";
    private static final String TAG = "Strings";

    /**
     * An empty or missing "lang" entry leaves the current locale untouched.
     */
    public static void getLanguageAndApply(Context context) {
        String string = context.getSharedPreferences(Q2_STORAGE, Context.MODE_PRIVATE).getString("lang", "");
        if (!string.isEmpty()) {
            setLanguageInApp(context, string);
        }
    }

    public static void setLanguageInApp(Context context, String lang) {
        // The tag is written before the try block, so it is kept even when applying it throws.
        SharedPreferences.Editor edit = context.getSharedPreferences(Q2_STORAGE, Context.MODE_PRIVATE).edit();
        edit.putString("lang", lang);
        edit.apply();
        try {
            // "pt-BR" becomes Locale("pt", "BR") and "fr" becomes Locale("fr"); "en-" splits into
            // the single element "en", so index 1 throws and the catch below logs and reports it.
            Locale locale = lang.contains("-") ? new Locale(lang.split("-")[0], lang.split("-")[1]) : new Locale(lang);
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
            AppLogger.tag(TAG).log("Exception setting language with data: " + lang + "\n\tException: " + e.getMessage());
            Bugsnag.notify(e);
        }
    }
}
