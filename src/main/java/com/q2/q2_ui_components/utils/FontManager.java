/*
 * Loads Typefaces by name and caches them in a static map. A name is first tried as an asset path.
 * If that fails, the name is mapped to a configured file path: a known font key to its own path,
 * any other name to the Open Sans regular path. That path is loaded from assets when it starts
 * with "fonts/" and from external storage otherwise. init must be called first to set the
 * AssetManager and create the cache, and setFontPath changes a key's path and empties the cache so
 * the new path takes effect.
 */
package com.q2.q2_ui_components.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class FontManager {
    private static final String TAG = "FontManager";
    private static AssetManager mgr;
    private static Map<String, Typeface> fonts;

    public static final String FONT_OPENSANS_REGULAR = "opensans_regular";
    public static final String FONT_OPENSANS_BOLD = "opensans_bold";
    public static final String FONT_OPENSANS_SEMIBOLD = "opensans_semibold";
    public static final String FONT_OPENSANS_LIGHT = "opensans_light";
    public static final String FONT_ROBOTO_REGULAR = "roboto_regular";
    public static final String FONT_FONTELLO = "fontello";


    /**
     * These paths can be replaced through setFontPath; a value that does not start with "fonts/"
     * is read relative to external storage.
     */
    public static String FONT_OPENSANS_REGULAR_FILE = "fonts/OpenSans-Regular.ttf";
    public static String FONT_OPENSANS_BOLD_FILE = "fonts/OpenSans-Bold.ttf";
    public static String FONT_OPENSANS_SEMIBOLD_FILE = "fonts/OpenSans-Semibold.ttf";
    public static String FONT_OPENSANS_LIGHT_FILE = "fonts/OpenSans-Light.ttf";
    public static String FONT_ROBOTO_REGULAR_FILE = "fonts/Roboto-Regular.ttf";
    public static String FONT_FONTELLO_FILE = "fonts/fontello.ttf";


    /**
     * Creates a new cache, so calling init again drops every font loaded so far.
     */
    public static void init(AssetManager newMgr) {
        mgr = newMgr;
        fonts = new HashMap<String, Typeface>();
    }

    /**
     * Unknown names, including real asset paths, map to the Open Sans regular file rather than
     * failing.
     */
    private static String getFixedAssetFilename(String inFontName) {
        String newFontName = inFontName;

        switch(inFontName) {
            case FONT_OPENSANS_REGULAR:
                newFontName = FONT_OPENSANS_REGULAR_FILE;
                break;
            case FONT_OPENSANS_BOLD:
                newFontName = FONT_OPENSANS_BOLD_FILE;
                break;
            case FONT_OPENSANS_SEMIBOLD:
                newFontName = FONT_OPENSANS_SEMIBOLD_FILE;
                break;
            case FONT_OPENSANS_LIGHT:
                newFontName = FONT_OPENSANS_LIGHT_FILE;
                break;
            case FONT_ROBOTO_REGULAR:
                newFontName = FONT_ROBOTO_REGULAR_FILE;
                break;
            case FONT_FONTELLO:
                newFontName = FONT_FONTELLO_FILE;
                break;
            default:
                newFontName =  FONT_OPENSANS_REGULAR_FILE;
        }

        return newFontName;
    }

    /**
     * An unknown key changes no path, but the cache is still cleared.
     */
    public static void setFontPath(String fontKey, String fontPath) {
        switch(fontKey) {
            case FONT_OPENSANS_REGULAR:
                FONT_OPENSANS_REGULAR_FILE = fontPath;
                break;
            case FONT_OPENSANS_BOLD:
                FONT_OPENSANS_BOLD_FILE = fontPath;
                break;
            case FONT_OPENSANS_SEMIBOLD:
                FONT_OPENSANS_SEMIBOLD_FILE = fontPath;
                break;
            case FONT_OPENSANS_LIGHT:
                FONT_OPENSANS_LIGHT_FILE = fontPath;
                break;
            case FONT_ROBOTO_REGULAR:
                FONT_ROBOTO_REGULAR_FILE = fontPath;
                break;
            case FONT_FONTELLO:
                FONT_FONTELLO_FILE = fontPath;
                break;
        }

        fonts = new HashMap<String, Typeface>();
    }

    /**
     * Example: getFont("opensans_bold") fails as an asset name, maps to "fonts/OpenSans-Bold.ttf",
     * loads from assets and is cached under both strings, so later calls for either one skip
     * loading. If both attempts fail the method returns null and caches nothing, so the next call
     * tries again.
     */
    public static Typeface getFont(String assetName) {
        Typeface t = null;
        if (fonts.containsKey(assetName)) {
            t = fonts.get(assetName);
        }
        else {
            try {
                t = Typeface.createFromAsset(mgr, assetName);
                fonts.put(assetName, t);
            } catch (Exception e) {
                Timber.tag(TAG).d("Exception getting font: " + e.getMessage());
            }

            if (t == null) {
                try {
                    String newAssetName = getFixedAssetFilename(assetName);

                    if (newAssetName.startsWith("fonts/")) {
                        t = Typeface.createFromAsset(mgr, newAssetName);
                    }
                    else {
                        File ext = Environment.getExternalStorageDirectory();
                        String filename = ext.getAbsolutePath();
                        // The path is appended to the storage root with no separator added, so a
                        // configured path must begin with "/": for example "/fonts2/x.ttf" gives
                        // the root followed by "/fonts2/x.ttf".
                        File sdCardDirectory = new File(ext.getAbsolutePath() + newAssetName);

                        t = Typeface.createFromFile(sdCardDirectory.getAbsolutePath());
                    }

                    fonts.put(assetName, t);
                    fonts.put(newAssetName, t);
                } catch (Exception e) {
                    Timber.tag(TAG).d("Exception2 getting targetURLBAse: " + e.getMessage());
                }
            }
        }
        return t;
    }
}
