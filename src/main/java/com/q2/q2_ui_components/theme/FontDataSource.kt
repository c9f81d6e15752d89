/*
 * Holds the app-wide custom font family loaded from assets. updateFont combines a font folder name
 * and file stem into six per-style asset paths and loads each as a Typeface. If all six load, it
 * stores the family in q2Font, and dynamicFont exposes that value to readers. If any file fails,
 * q2Font is reset to null, so readers see either a complete family or none.
 */
package com.q2.q2_ui_components.theme

import android.content.res.AssetManager
import android.graphics.Typeface
import com.bugsnag.android.Bugsnag
import logging.AppLogger

object FontDataSource {
    data class UUXFont(
        val fontName: String,
        val filePath: String
    ) {
        /**
         * Example: fontName "Foo", filePath "Bar" and BOLD give "fonts/Foo/Bar-Bold.ttf". Note
         * that REGULAR_ITALIC maps to "-Italic.ttf", not "-RegularItalic.ttf".
         */
        fun getFilePath(style: UUXFontStyle): String {
            val fileExtension = when (style) {
                UUXFontStyle.LIGHT -> "-Light.ttf"
                UUXFontStyle.LIGHT_ITALIC -> "-LightItalic.ttf"
                UUXFontStyle.REGULAR -> "-Regular.ttf"
                UUXFontStyle.REGULAR_ITALIC -> "-Italic.ttf"
                UUXFontStyle.BOLD -> "-Bold.ttf"
                UUXFontStyle.SEMI_BOLD -> "-SemiBold.ttf"
            }
            return "fonts/$fontName/$filePath$fileExtension"
        }
    }

    var q2Font: Q2FontFamily? = null
        private set

    val dynamicFont: Q2FontFamily?
        get() = q2Font

    /**
     * Any load failure is rethrown as IllegalStateException so the narrow catch in updateFont
     * handles it. The original exception is only logged.
     */
    private fun createTypeface(assetManager: AssetManager, filePath: String): Typeface {
        return try {
            Typeface.createFromAsset(assetManager, filePath)
        } catch (e: Exception) {
            val msg = "Missing Font File $filePath"
            AppLogger.tag("LegacyFont").e(e, msg)
            throw IllegalStateException(msg)
        }
    }

    fun updateFont(assetManager: AssetManager, fontName: String?, fontFileName: String?) {
        AppLogger.tag("LegacyDynamicFont").log("Updating fonts ${fontName}, ${fontFileName}")
        // Null or blank input returns early and leaves any previously loaded q2Font in place.
        if (fontName.isNullOrBlank() || fontFileName.isNullOrBlank()) return
        UUXFont(fontName, fontFileName).let {
            try {
                q2Font = Q2FontFamily(
                    light = createTypeface(assetManager, it.getFilePath(UUXFontStyle.LIGHT)),
                    lightItalic = createTypeface(assetManager, it.getFilePath(UUXFontStyle.LIGHT_ITALIC)),
                    regular = createTypeface(assetManager, it.getFilePath(UUXFontStyle.REGULAR)),
                    regularItalic = createTypeface(assetManager, it.getFilePath(UUXFontStyle.REGULAR_ITALIC)),
                    semiBold = createTypeface(assetManager, it.getFilePath(UUXFontStyle.SEMI_BOLD)),
                    bold = createTypeface(assetManager, it.getFilePath(UUXFontStyle.BOLD))
                )
            } catch (e: IllegalStateException) {
                // The update is all-or-nothing: one missing style discards the whole family
                // instead of mixing typefaces from two loads.
                q2Font = null
                Bugsnag.notify(e)
            }
        }
    }
}
