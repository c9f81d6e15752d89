package theme

import org.json.JSONObject

/**
 * Builds the text styles from the fonts a theme names; a null theme gives the default [Typography].
 */
interface TypographyService {
    fun parseTypography(theme: JSONObject?): Typography
}
