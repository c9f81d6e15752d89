/*
 * Holds string keys for settings values; the private constructor leaves INSTANCE as the only
 * object.
 */
package com.q2.sdk_interfaces;

public final class SettingsConstants {

    public static final SettingsConstants INSTANCE = new SettingsConstants();
    public static final String NATIVE1 = "native1";
    public static final String COMPLIANCE_LOGO = "complianceLogo";

    private SettingsConstants() {
        // Private constructor to prevent instantiation
    }
}
