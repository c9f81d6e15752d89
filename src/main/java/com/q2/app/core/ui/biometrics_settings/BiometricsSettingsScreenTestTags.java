/*
 * Holds the fixed test tag strings for the biometrics settings screen's avatar, navigation bar,
 * screen root and switch. The private constructor leaves the static INSTANCE as the only object
 * ever built.
 */
package com.q2.app.core.ui.biometrics_settings;

final class BiometricsSettingsScreenTestTags {
    public static final String AVATAR = "biometricsAvatar";
    public static final BiometricsSettingsScreenTestTags INSTANCE;
    public static final String NAV_BAR = "biometricsSettingsNavBar";
    public static final String SCREEN = "biometricsSettingsScreen";
    public static final String SWITCH = "biometricsSwitch";

    static {
        BiometricsSettingsScreenTestTags instance = new BiometricsSettingsScreenTestTags();
        INSTANCE = instance;
    }

    private BiometricsSettingsScreenTestTags() {
    }
}
