package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Turns a colour value of the theme JSON into a Color; throws when the text is not a colour.
 */
interface ColorConverter {
    /**
     * No fallback colour is returned, so callers that need a default must catch the exception.
     */
    fun convert(color: String): Color
}
