/*
 * Loads and caches Typefaces by key from the app's assets, with external storage as an extra
 * source. getFont first tries the key as an asset path. If that fails, it maps the logical name to
 * a configurable file path and loads from assets when the path starts with "fonts/", otherwise
 * from the external storage root. init must run before getFont because it creates the cache and
 * stores the AssetManager. setFontPath redirects a name to a new path and clears the cache so the
 * change is seen.
 */
package com.q2.app.core.managers;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontManager {
    public static final String FONT_FONTELLO = "fontello";
    public static final String FONT_OPENSANS_BOLD = "opensans_bold";
    public static final String FONT_OPENSANS_REGULAR = "opensans_regular";
    public static final String FONT_OPENSANS_SEMIBOLD = "opensans_semibold";
    public static final String FONT_OPENSANS_LIGHT = "opensans_light";
    public static final String FONT_ROBOTO_REGULAR = "roboto_regular";

    /**
     * Non-final so setFontPath can redirect it. A path not starting with "fonts/" is appended to
     * the external storage path with no separator, so "/x/a.ttf" becomes the storage path followed
     * by "/x/a.ttf".
     */
    public static String FONT_FONTELLO_FILE = "fonts/fontello.ttf";
    public static String FONT_OPENSANS_BOLD_FILE = "fonts/OpenSans-Bold.ttf";
    public static String FONT_OPENSANS_REGULAR_FILE = "fonts/OpenSans-Regular.ttf";
    public static String FONT_OPENSANS_SEMIBOLD_FILE = "fonts/OpenSans-Semibold.ttf";
    public static String FONT_OPENSANS_LIGHT_FILE = "fonts/OpenSans-Light.ttf";
    public static String FONT_ROBOTO_REGULAR_FILE = "fonts/Roboto-Regular.ttf";

    private static final String TAG = "FontManager";

    private static AssetManager mgr;
    private static Map<String, Typeface> fonts;

    /**
     * Unknown names fall back to the regular OpenSans path; for example "roboto_bold" resolves to
     * "fonts/OpenSans-Regular.ttf".
     */
    private static String getFixedAssetFilename(String asset){
        switch (asset){
            case FONT_FONTELLO:
                return FONT_FONTELLO_FILE;
            case FONT_OPENSANS_BOLD:
                return FONT_OPENSANS_BOLD_FILE;
            case FONT_OPENSANS_REGULAR:
                return FONT_OPENSANS_REGULAR_FILE;
            case FONT_OPENSANS_SEMIBOLD:
                return FONT_OPENSANS_SEMIBOLD_FILE;
            case FONT_OPENSANS_LIGHT:
                return FONT_OPENSANS_LIGHT_FILE;
            case FONT_ROBOTO_REGULAR:
                return FONT_ROBOTO_REGULAR_FILE;
            default:
                return FONT_OPENSANS_REGULAR_FILE;
        }
    }

    /**
     * A typeface is cached only after a load succeeds, so a name that fails both attempts is
     * retried on every call and null is returned.
     */
    public static Typeface getFont(final String asset){

        Typeface font = null;

        // The cache exists only after init; a hit returns at once without touching the fallback.
        if(fonts.containsKey(asset)){
            return fonts.get(asset);
        }else{
            try{
                font = Typeface.createFromAsset(mgr, asset);
                fonts.put(asset, font);
            }catch (Exception e){
                Log.d(TAG, "Exception getting font: " + e.getMessage());
                Bugsnag.leaveBreadcrumb("Exception getting font", new HashMap<String, Object>() {{
                    put("message", e.getMessage());
                    put("asset", asset);
                }}, BreadcrumbType.ERROR);
            }
        }

        // Reached only when the direct load threw, because a successful createFromAsset never
        // returns null.
        if (font == null){
            try{
                String fixedAsset = getFixedAssetFilename(asset);
                if (fixedAsset.startsWith("fonts/")){
                    font = Typeface.createFromAsset(mgr, fixedAsset);
                }else{
                    File storageDir = Environment.getExternalStorageDirectory();
                    storageDir.getAbsolutePath();
                    File fileef = new File(storageDir.getAbsolutePath()+fixedAsset);
                    font = Typeface.createFromFile(fileef.getAbsolutePath());

                }
                // Cached under both the requested key and the resolved path, so a later lookup by
                // either one hits the cache.
                fonts.put(asset, font);
                fonts.put(fixedAsset, font);
            }catch (Exception e){
                ErrorLogger.logAndReport(e, new StringBuilder("Exception2 getting targetURLBAse: "), TAG, e);
            }
        }

        return font;
    }

    /**
     * Calling init again discards every cached typeface as well as replacing the AssetManager.
     */
    public static void init(AssetManager incomingMgr){
        mgr = incomingMgr;
        fonts = new HashMap<String, Typeface>();
    }

    /**
     * Every call clears the cache, even for an unknown name that changes no path, so no typeface
     * loaded from an old path is reused.
     */
    public static void setFontPath(String asset, String path){
        switch (asset){
            case FONT_FONTELLO:
                FONT_FONTELLO_FILE = path;
                break;
            case FONT_OPENSANS_BOLD:
                FONT_OPENSANS_BOLD_FILE = path;
                break;
            case FONT_OPENSANS_REGULAR:
                FONT_OPENSANS_REGULAR_FILE = path;
                break;
            case FONT_OPENSANS_SEMIBOLD:
                FONT_OPENSANS_SEMIBOLD_FILE = path;
                break;
            case FONT_OPENSANS_LIGHT:
                FONT_OPENSANS_LIGHT_FILE = path;
                break;
            case FONT_ROBOTO_REGULAR:
                FONT_ROBOTO_REGULAR_FILE = path;
            default:
                break;
        }
        fonts = new HashMap<String, Typeface>();
    }
}
