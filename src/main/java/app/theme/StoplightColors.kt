/*
 * Resolves four colors once, at construction, from the theme JSON's "constants" object through
 * getRuntimeColor; each keeps its hardcoded default when the theme is null, the key is absent or
 * parsing fails.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import converter.DefaultColorConverter
import org.json.JSONObject

internal class StoplightColors(
    themeJson: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter()
) : ThemeColorSource(themeJson, colorConverter) {
    /**
     * The alpha byte 0xFF makes every default here fully opaque.
     */
    val stoplightInfoColor = getRuntimeColor(
        default = Color(0xFF0079C1),
        runtimeColor = "CONST_STOPLIGHT_INFO"
    )

    val stoplightSuccessColor = getRuntimeColor(
        default = Color(0xFF0E8A00),
        runtimeColor = "CONST_STOPLIGHT_SUCCESS"
    )

    val stoplightWarningColor = getRuntimeColor(
        default = Color(0xFFC35500),
        runtimeColor = "CONST_STOPLIGHT_WARNING"
    )

    val stoplightAlertColor = getRuntimeColor(
        default = Color(0xFFD20A0A),
        runtimeColor = "CONST_STOPLIGHT_ALERT"
    )
}
