package theme

import android.content.Context
import app.theme2.MobThemeDimensions
import colorscheme.ColorScheme
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * The theme repository: initialize loads the cached or default theme at start, updateTheme
 * downloads the one the web app names, and the flows carry the current values to [Theme].
 */
interface ThemeSource {
    suspend fun initialize(context: Context, themeService: ThemeProvider)

    fun updateTheme(downloadURL: String, themeName: String, filemap: JSONObject)

    fun getThemeStateFlow(): StateFlow<ColorScheme>

    fun getTypographyStateFlow(): StateFlow<Typography>

    fun getDimensionsStateFlow(): StateFlow<MobThemeDimensions>

    fun getData(): StateFlow<ThemeData>
}
