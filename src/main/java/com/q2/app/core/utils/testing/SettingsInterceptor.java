package com.q2.app.core.utils.testing;

import org.json.JSONObject;

/**
 * Hook on the settings file's content before the app reads it; it hands the settings on unchanged.
 */
public class SettingsInterceptor {
    private static final SettingsInterceptor INSTANCE = new SettingsInterceptor();

    public static SettingsInterceptor getInstance() {
        return INSTANCE;
    }

    public JSONObject interceptSettings(JSONObject settings) {
        // Returns the very object it is given, so callers get no copy.
        return settings;
    }
}
