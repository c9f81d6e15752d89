package com.q2.app.core.utils;

/**
 * Turns an Android API level into the Android version users know, e.g. 34 into "14".
 */
public class SDKLevelConverter {
    private static final String[] VERSIONS = {
            "1.0", "1.1", "1.5", "1.6", "2.0", "2.0.1", "2.1", "2.2", "2.3", "2.3.3", "3.0", "3.1", "3.2",
            "4.0", "4.0.3", "4.1", "4.2", "4.3", "4.4", "4.4W", "5.0", "5.1", "6.0", "7.0", "7.1", "8.0",
            "8.1", "9", "10", "11", "12", "12L", "13", "14", "15", "16"
    };

    /**
     * Levels outside the table come back as "API " followed by the level.
     */
    public static String getAndroidVersion(int sdkInt) {
        // Level n sits at index n - 1, so 1 gives "1.0" and 34 gives "14"; 0, negatives and levels
        // past the table get the "API" form.
        return sdkInt >= 1 && sdkInt <= VERSIONS.length ? VERSIONS[sdkInt - 1] : "API " + sdkInt;
    }
}
