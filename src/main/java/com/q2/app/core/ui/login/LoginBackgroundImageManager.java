package com.q2.app.core.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.q2.app.core.utils.Settings;
import com.q2.q2_ui_components.theme.AppColors;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import logging.AppLogger;

/**
 * Reads the login background image the server theme names: one image and one CSS
 * background-position per orientation, plus a colour shown while the image loads.
 */
public class LoginBackgroundImageManager {
    private static final String TAG = "LoginBackgroundImageManager";
    /**
     * Preference key holding the server config's file map as JSON text.
     */
    private static final String FILEMAP_PREFERENCE = "Q2CONFIG_FILEMAP";

    private static LoginBackgroundImageManager instance;

    private final Context context;

    private LoginBackgroundImageManager(Context context) {
        // Only the application context is kept, so the singleton does not keep any activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * One instance per process; it keeps only the application context.
     */
    public static synchronized LoginBackgroundImageManager getInstance(Context context) {
        if (instance == null) {
            // Once the instance exists, later calls ignore their context argument.
            instance = new LoginBackgroundImageManager(context);
        }
        return instance;
    }

    /**
     * True when the theme names an image for both orientations, so a rotation never leaves the
     * screen without one.
     */
    public boolean isLoginBackgroundImageExist(AppColors appColors) {
        return appColors != null
                && hasValue(appColors.loginBackgroundPortraitImg)
                && hasValue(appColors.loginBackgroundLandscapeImg);
    }

    /**
     * True when the theme has a background image and the colour to show behind it while it
     * loads, which then replaces the plain login background colour.
     */
    public boolean isLoginBackgroundThemeValuesAvailable(AppColors appColors) {
        return isLoginBackgroundImageExist(appColors) && hasValue(appColors.loginImgLoadBackgroundColor);
    }

    /**
     * True when the position for the configuration's orientation is the top-left corner, written
     * as "top left", "left top", "top-left" or as two zero offsets such as "0 0" or "0% 0%".
     */
    public boolean isPositionTopLeftWithOrientation(Configuration configuration, AppColors appColors) {
        // A null configuration counts as portrait.
        String position = isLandscape(configuration)
                ? appColors.loginBackgroundLandscapePos
                : appColors.loginBackgroundPortraitPos;
        if (!hasValue(position)) {
            return false;
        }
        // Example: " Top-Left " becomes ["top", "left"]. A single word such as "center" gives one
        // part and returns false.
        String[] parts = position.trim().toLowerCase(Locale.US).replace('-', ' ').split("\\s+");
        if (parts.length != 2) {
            return false;
        }
        // Compared as a set, so word order does not matter. "top top" collapses to one element and
        // fails.
        Set<String> keywords = new HashSet<>(Arrays.asList(parts));
        if (keywords.equals(new HashSet<>(Arrays.asList("top", "left")))) {
            return true;
        }
        // Both parts must be zero offsets, so "0 top" is false.
        return isZeroOffset(parts[0]) && isZeroOffset(parts[1]);
    }

    /**
     * The image URL for the configuration's orientation. A theme path that is not a full URL is
     * looked up in the file map (which maps asset names to their published paths) and resolved
     * against the online banking base URL.
     */
    public String getLoginBackgroundUrlBasedOnOrientation(Configuration configuration, AppColors appColors) {
        String image = isLandscape(configuration)
                ? appColors.loginBackgroundLandscapeImg
                : appColors.loginBackgroundPortraitImg;
        if (!hasValue(image)) {
            return null;
        }
        image = image.trim();
        // Anything with a scheme, such as https:, data: or content:, is returned unchanged.
        if (Uri.parse(image).getScheme() != null) {
            return image;
        }

        String path = lookUpInFilemap(image);
        try {
            String baseUrl = Settings.getInstance().getBaseUrl(context);
            // Leading slashes are stripped so the path adds no double slash. Example: base
            // ".../banking/" and path "/static/bg.jpg" give ".../banking/static/bg.jpg".
            return Uri.parse(baseUrl).buildUpon().appendEncodedPath(stripLeadingSlashes(path)).build().toString();
        } catch (RuntimeException e) {
            AppLogger.tag(TAG).log("No base URL to resolve the login background against: %s", e.getMessage());
            return path;
        }
    }

    private String lookUpInFilemap(String image) {
        JSONObject filemap = getFilemap();
        String name = stripLeadingSlashes(image);
        // Tried as given first, then under assets/. Example: "img/bg.jpg" is looked up as
        // "img/bg.jpg", then as "assets/img/bg.jpg".
        String assetName = name.startsWith("assets/") ? name : "assets/" + name;
        if (filemap.has(name)) {
            // Since the key exists, optString falls back to the image only when the entry is JSON
            // null.
            return filemap.optString(name, image);
        }
        if (filemap.has(assetName)) {
            return filemap.optString(assetName, image);
        }
        return image;
    }

    /**
     * The file map last received from the server config, else the one in the bundled settings.
     */
    private JSONObject getFilemap() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty or unparsable stored map falls back to the one in the bundled settings.
        String stored = prefs.getString(FILEMAP_PREFERENCE, "");
        if (stored != null && !stored.isEmpty()) {
            try {
                return new JSONObject(stored);
            } catch (JSONException e) {
                AppLogger.tag(TAG).log("Stored file map is not valid JSON: %s", e.getMessage());
            }
        }
        return Settings.getInstance().getFilemapFromSettings(context);
    }

    private static boolean isLandscape(Configuration configuration) {
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static boolean hasValue(String value) {
        // Blank values and the literal text "null" count as missing.
        return value != null && !value.trim().isEmpty() && !value.trim().equals("null");
    }

    private static boolean isZeroOffset(String value) {
        // Matches "0", "0.0", "0%", "0px" and "0.00%". It does not match "0.5", "0." or "0em".
        return value.matches("0(\\.0+)?(%|px)?");
    }

    private static String stripLeadingSlashes(String path) {
        // Example: "//img/a.png" becomes "img/a.png". Input made only of slashes gives "".
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return path.substring(i);
    }
}
