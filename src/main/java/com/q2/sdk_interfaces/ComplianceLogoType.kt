/*
 * Maps string codes to logo types. isFdic is true only for the FDIC code, and null or unknown
 * codes count as NONE.
 */
package com.q2.sdk_interfaces

enum class ComplianceLogoType(val value: String) {
    NONE("0"),
    FDIC("1");

    companion object {
        private fun fromString(value: String?): ComplianceLogoType {
            return entries.find { it.value == value } ?: NONE
        }

        fun isFdic(value: String?): Boolean {
            return fromString(value) == FDIC
        }
    }
}
