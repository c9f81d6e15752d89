/*
 * Enumerates three destinations for web navigation; getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package com.q2.sdk_interfaces;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebNavigationTarget {
    UUX,
    OVER_BROWSER,
    EXTERNAL_BROWSER;

    private static final EnumEntries<WebNavigationTarget> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WebNavigationTarget> getEntries() {
        return $ENTRIES;
    }
}
