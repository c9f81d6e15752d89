package theme

import android.content.Context
import org.json.JSONObject

/**
 * Supplies what the theme repository starts from: the bundled default theme and the file map that
 * resolves theme asset names to their URLs.
 */
interface ThemeProvider {
    suspend fun getDefaultTheme(context: Context): JSONObject

    suspend fun getFilemap(context: Context): JSONObject
}
