/*
 * Creates the theme repository once and hands the same instance to every later caller.
 */
package theme

import android.content.Context
import app.font.ThemeFontService
import com.q2.q2_ui_components_v2.theme.repository.ThemeRepository2
import com.q2.q2_ui_components_v2.theme.repository.ThemeService
import com.q2.q2_ui_components_v2.theme.repository.local.LocalThemeStorage

object ThemeRepositoryProvider {
    private var cachedRepository: ThemeSource? = null

    fun getRepository(context: Context): ThemeSource {
        val appContext = context.applicationContext
        // The repository is built from the application context, so the cached object is given no
        // Activity; later calls ignore the context they pass.
        return cachedRepository ?: ThemeRepository2(
            typographyService = ThemeFontService(appContext.assets),
            themeService = ThemeService(LocalThemeStorage(appContext)),
            context = appContext
        ).also {
            cachedRepository = it
        }
    }
}
