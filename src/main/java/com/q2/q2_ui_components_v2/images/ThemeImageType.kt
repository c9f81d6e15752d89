package com.q2.q2_ui_components_v2.images

/**
 * The theme's image slots and the file each is stored under; Default names no slot and is never
 * stored.
 */
enum class ThemeImageType(val fileName: String) {
    /**
     * fileName is empty here, so code storing images must skip Default before building a file
     * path.
     */
    Default(""),
    Logo("logo.png"),
}
