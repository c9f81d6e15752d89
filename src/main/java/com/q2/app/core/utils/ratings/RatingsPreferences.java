package com.q2.app.core.utils.ratings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app-ratings prompt state in its own SharedPreferences file: the successful logins
 * since the prompt was last shown, when it was last shown, and whether the user has asked not to
 * see it again until the next app update.
 */
public class RatingsPreferences {
    private static final String PREFERENCES_NAME = "com.q2.app.core.utils.ratings.RatingsPreferences";
    private static final String KEY_SUCCESSFUL_LOGINS = "successful_logins_since_last_prompt";
    private static final String KEY_TIME_OF_LAST_PROMPT = "time_of_last_prompt";
    private static final String KEY_PREVENT_UNTIL_UPDATE = "prevent_display_until_app_update";

    private final SharedPreferences preferences;

    public RatingsPreferences(Context context) {
        // The application context is kept, so these preferences never hold on to an activity that
        // was passed in.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getNumberSuccessfulLoginsSinceLastRatingsPrompt() {
        // 0 when no login has been counted yet or after a reset.
        return preferences.getInt(KEY_SUCCESSFUL_LOGINS, 0);
    }

    public void saveNumberSuccessfulLoginSinceLastRatingsPrompt(int numberOfSuccessfulLogins) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new count.
        preferences.edit().putInt(KEY_SUCCESSFUL_LOGINS, numberOfSuccessfulLogins).apply();
    }

    /**
     * Milliseconds since the epoch; 0 when the prompt has never been shown.
     */
    public long getTimeOfLastRatingsPrompt() {
        return preferences.getLong(KEY_TIME_OF_LAST_PROMPT, 0L);
    }

    public void saveTimeOfLastRatingsPrompt(long timeInMillis) {
        preferences.edit().putLong(KEY_TIME_OF_LAST_PROMPT, timeInMillis).apply();
    }

    public boolean getShouldPreventDisplayUntilAppUpdate() {
        return preferences.getBoolean(KEY_PREVENT_UNTIL_UPDATE, false);
    }

    public void savePreventAppRatingsDisplayUntilUpdate(boolean prevent) {
        preferences.edit().putBoolean(KEY_PREVENT_UNTIL_UPDATE, prevent).apply();
    }

    /**
     * A new app version may be rated again: the block set by "rate now" or "don't rate" is lifted
     * and the login count starts over. The time of the last prompt is kept, so the two-week wait
     * between prompts still holds.
     */
    public void resetSettingsDueToAppUpdate() {
        // Both values go through one editor and one apply, so they change together.
        preferences.edit()
                .putBoolean(KEY_PREVENT_UNTIL_UPDATE, false)
                .putInt(KEY_SUCCESSFUL_LOGINS, 0)
                .apply();
    }
}
