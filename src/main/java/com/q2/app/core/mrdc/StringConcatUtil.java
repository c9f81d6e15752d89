/*
 * Joins three strings in order into a new StringBuilder.
 */
package com.q2.app.core.mrdc;

public abstract class StringConcatUtil {

    public static StringBuilder concatParts(String partOne, String partTwo, String partThree) {
        return new StringBuilder(partOne).append(partTwo).append(partThree);
    }
}
