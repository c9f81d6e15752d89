/*
 * Enumerates five biometric states, including not applicable, enabled by a different user and
 * system enrollment needed; getEntries returns a Kotlin EnumEntries list built once at class load.
 */
package com.q2.sdk_interfaces.authentication;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BiometricsEnabledState {
    ON,
    OFF,
    N_A,
    DIFFERENT_USER_ENABLED,
    SYSTEM_ENROLLMENT_NEEDED; // user needs to enroll in system to enable biometrics

    private static final EnumEntries<BiometricsEnabledState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BiometricsEnabledState> getEntries() {
        return $ENTRIES;
    }
}
