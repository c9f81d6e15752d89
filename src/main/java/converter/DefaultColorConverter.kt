package converter

import androidx.compose.ui.graphics.Color
import app.theme.ColorConverter
import kotlin.math.roundToInt

/**
 * Reads the two forms theme files use: "#RRGGBB" (or any form Android's parseColor takes) and
 * "rgba(r, g, b, a)" with an alpha from 0 to 1.
 */
class DefaultColorConverter : ColorConverter {
    override fun convert(color: String): Color {
        // Text that is neither rgb nor rgba goes to parseColor, which throws
        // IllegalArgumentException on a form it does not know.
        val rgba = RGBA.matchEntire(color.trim()) ?: return Color(android.graphics.Color.parseColor(color.trim()))
        val (red, green, blue, alpha) = rgba.destructured
        // An alpha of 0.5 becomes 128 (127.5 rounded); a missing alpha counts as 1, that is 255.
        return Color(red.toInt(), green.toInt(), blue.toInt(), (alpha.ifEmpty { "1" }.toFloat() * 255).roundToInt())
    }

    private companion object {
        /**
         * The regex also accepts rgb(r, g, b) with no alpha, which leaves group 4 empty.
         */
        val RGBA = Regex("""rgba?\(\s*(\d+)\s*,\s*(\d+)\s*,\s*(\d+)\s*(?:,\s*([\d.]+)\s*)?\)""")
    }
}
