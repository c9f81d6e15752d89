/*
 * Two device kinds whose toString gives the lowercase name, for example TABLET becomes "tablet",
 * using Locale.ROOT.
 */
package com.q2.app.ws.models

import java.util.Locale

enum class DeviceType {
    TABLET,
    PHONE;

    override fun toString(): String {
        return name.lowercase(Locale.ROOT)
    }
}
