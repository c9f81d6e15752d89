package com.q2.pendo;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.q2.app.core.utils.Settings;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * The analytics SDK's settings, read from the app settings ({@code Settings}):
 * the FI number is the top-level {@code fi_id} setting, and the API key is {@code data.apiKey} of the
 * {@code sdk_modules} entry whose {@code classPath} names {@link PendoEntryPoint}. A missing file, entry or
 * key leaves that value null.
 *
 * <p>Like {@code Settings}, the last instance built becomes the shared one that {@link #getInstance()}
 * returns; {@code PendoEntryPoint.initPendo} builds it through the module before any login.
 */
public class PendoSettingsData {
    private static final String TAG = "PendoSettingsData";
    private static final String SETTING_FI_NUMBER = "fi_id";
    private static final String SETTING_SDK_MODULES = "sdk_modules";
    private static final String MODULE_DATA_API_KEY = "apiKey";

    /** Shared instance; every call to the public constructor replaces it. */
    private static PendoSettingsData instance;

    @Nullable
    private final String apiKey;
    @Nullable
    private final String fiNumber;

    public PendoSettingsData(Context context) {
        JSONObject settings = readSettings(context);
        // optString with a null fallback, then nonBlank: an absent, empty or whitespace-only value
        // becomes null.
        this.fiNumber = settings == null ? null : nonBlank(settings.optString(SETTING_FI_NUMBER, null));
        this.apiKey = settings == null ? null : apiKeyFromModuleData(settings);
        if (apiKey == null) {
            Log.w(TAG, "No apiKey in the sdk_modules entry for " + PendoEntryPoint.class.getName());
        }
        // Published last, after both final fields are set, so getInstance never hands out a
        // half-built object.
        setInstance(this);
    }

    private PendoSettingsData() {
        this.apiKey = null;
        this.fiNumber = null;
    }

    /**
     * Returns the settings last built from a context, or an empty one (both values null) when none
     * has been built yet.
     */
    public static synchronized PendoSettingsData getInstance() {
        if (instance == null) {
            // A lazily created empty instance; the next call to the public constructor replaces
            // it.
            instance = new PendoSettingsData();
        }
        return instance;
    }

    private static synchronized void setInstance(PendoSettingsData settingsData) {
        instance = settingsData;
    }

    @Nullable
    public String getApiKey() {
        return apiKey;
    }

    @Nullable
    public String getFiNumber() {
        return fiNumber;
    }

    @Nullable
    private static String apiKeyFromModuleData(JSONObject settings) {
        JSONArray modules = settings.optJSONArray(SETTING_SDK_MODULES);
        if (modules == null) {
            return null;
        }
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            // The first entry naming PendoEntryPoint decides; if it has no usable key, later
            // matches are not looked at.
            if (module != null && PendoEntryPoint.class.getName().equals(module.optString("classPath"))) {
                JSONObject data = module.optJSONObject("data");
                // A missing data object or a blank key gives null.
                return data == null ? null : nonBlank(data.optString(MODULE_DATA_API_KEY, null));
            }
        }
        return null;
    }

    @Nullable
    private static JSONObject readSettings(@Nullable Context context) {
        // A null context gives no settings, so both values stay null and the warning is logged.
        if (context == null) {
            return null;
        }
        return Settings.getInstance().getAllSettings(context);
    }

    @Nullable
    private static String nonBlank(@Nullable String value) {
        return value == null || value.trim().isEmpty() ? null : value;
    }
}
