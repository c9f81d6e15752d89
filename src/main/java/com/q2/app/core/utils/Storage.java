/*
 * Wraps SharedPreferences for simple key-value storage; every read and write goes to the
 * REGULAR_STORAGE file. The one exception is the touch-login flag, which is read once from the
 * older SECURE_STORAGE file when the regular file lacks it and is then copied over. Writes use
 * apply, so they return before the data reaches disk, and the string and boolean writers report
 * failures through ErrorLogger. The touch flag is shared by isTouchIdLoginEnabledInSecureStorage,
 * saveTouchIDEnabled and setTouchIdLogin under the key TOUCH_STORAGE_ENABLED.
 */
package com.q2.app.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.mrdc.StringConcatUtil;

/**
 * <p>
 * Utility for handling accessing Android Shared Preference storage
 */
public class Storage {

    /**
     * The identifying string for {@link SharedPreferences} used for non-secure data.
     */
    public static final String REGULAR_STORAGE = "regularStorage";

    /**
     * The identifying string for {@link SharedPreferences} used for secure data.
     */
    public static final String SECURE_STORAGE = "secureStorage";

    /**
     * The identifying string for {@link SharedPreferences} used for secure data.
     */
    public static final String SECURE_STORAGE_2 = "secureStorage2";

    /**
     * The identifying string for {@link SharedPreferences} used for q2-related data.
     */
    public static final String Q2_STORAGE = "q2";

    /**
     * The identifying string for {@link SharedPreferences} used for login-related data.
     */
    public static final String LOGIN_STORAGE = "login";

    private static final String TAG = "Storage";

    private Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public boolean exists(String key){
        SharedPreferences sharedPref = context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
                                                                   );
        return sharedPref.contains(key);
    }

    public String get(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
                                                                   );
        // A missing key gives an empty string, not null.
        return sharedPref.getString(key, "");
    }

    public Boolean getBoolean(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
                                                                   );
        // A missing key gives false.
        return sharedPref.getBoolean(key, Boolean.FALSE);
    }

    public String getStoredAppVersion()
    {
        SharedPreferences sharedPref = context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
                                                                   );
        // A null default lets callers tell a version that was never saved from one that was.
        return sharedPref.getString("com.q2.app.core.utils.StorageKeys.version_name", null);
    }

    public boolean isTouchIdLoginEnabledInSecureStorage() {
        SharedPreferences sharedPref = context.getSharedPreferences(
            REGULAR_STORAGE,
            Context.MODE_PRIVATE
        );
        // Once the regular file holds the flag, that value wins and the secure file is no longer
        // read.
        if (sharedPref.contains("TOUCH_STORAGE_ENABLED")) {
            return sharedPref.getBoolean("TOUCH_STORAGE_ENABLED", false);
        }

        sharedPref = context.getSharedPreferences(
            SECURE_STORAGE,
            Context.MODE_PRIVATE
        );

        // The flag is read from the older secure file, with false when it is absent there too.
        boolean enabled = sharedPref.getBoolean("TOUCH_STORAGE_ENABLED", false);
        // Copying the value into the regular file means the next call returns from the first
        // branch.
        setTouchIdLogin(enabled);
        return enabled;
    }

    /**
     * apply removes the key from memory at once and writes it to disk in the background.
     */
    public void remove(String key){
        context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
        ).edit()
                .remove(key)
        .apply();
    }

    public void save(String key, String value){
        SharedPreferences sharedPref = context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
        );

        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, value);
            // apply updates the in-memory value at once, so a get right after sees it even before
            // it reaches disk.
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logAndReport(e,
                    StringConcatUtil.concatParts(
                            "Exception saving value for: ", key, "\n\tException: "),
                    TAG,
                    e);
        }
    }

    public void saveAppVersion(String version)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
                                                                   );
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("com.q2.app.core.utils.StorageKeys.version_name", version);
        editor.apply();
    }

    public void saveBoolean(String key, Boolean value){
        SharedPreferences sharedPref = context.getSharedPreferences(
                REGULAR_STORAGE,
                Context.MODE_PRIVATE
        );

        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logAndReport(e,
                    StringConcatUtil.concatParts(
                            "Exception saving boolean for: ", key, "\n\tException: "),
                    TAG,
                    e);
        }
    }

    public void saveTouchIDEnabled(boolean enabled) {
        SharedPreferences sharedPref = context.getSharedPreferences(REGULAR_STORAGE, Context.MODE_PRIVATE);

        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            // Writes the same key that isTouchIdLoginEnabledInSecureStorage checks first, so any
            // later read uses this value.
            editor.putBoolean("TOUCH_STORAGE_ENABLED", enabled);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logAndReport(e,
                    new StringBuilder("Filed to saveSecureValue 4digit pin / fingerprint enablement setting: "),
                    TAG,
                    e);
        }
    }

    /**
     * Performs the same write as saveTouchIDEnabled but without the error reporting.
     */
    public void setTouchIdLogin(boolean enabled) {
        SharedPreferences sharedPref = context.getSharedPreferences(REGULAR_STORAGE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("TOUCH_STORAGE_ENABLED", enabled);
        editor.apply();
    }
}
