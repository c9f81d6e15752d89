/*
 * Names the two sides of a check; getEntries returns a Kotlin EnumEntries list built once from
 * values().
 */
package com.q2.sdk_interfaces.rdc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CheckSide {
    FRONT,
    BACK;

    private static final EnumEntries<CheckSide> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CheckSide> getEntries() {
        return $ENTRIES;
    }
}
