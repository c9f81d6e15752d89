/*
 * Supplies the app's theme to Compose content through composition locals. Theme takes its values
 * from built-in defaults when running in a preview, and otherwise from four state flows of the
 * shared repository. It provides colors, dimensions, typography and data locals around a
 * MaterialTheme. Inside that, ripples are turned off by setting every alpha to zero. Composables
 * read the values through the public locals, while the data local stays private to this file.
 */
package theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import colorscheme.ColorScheme
import app.theme.AuthColorTokens
import app.theme.StoplightColors
import app.theme.ThemeColors
import app.theme.UuxColors
import app.theme2.MobThemeDimensions as Dimensions

/**
 * Wrap screen content in this so the locals below are provided; each new value emitted by a
 * repository flow recomposes the content.
 */
@Composable
fun Theme(content: @Composable () -> Unit) {
    // Previews have no repository, so they use the default values
    val values = if (LocalInspectionMode.current) {
        ThemeValues(
            colorScheme = ColorScheme(
                UuxColors(null),
                ThemeColors(null),
                StoplightColors(null),
                AuthColorTokens(null)
            ),
            dimensions = Dimensions(null),
            type = Typography(),
            data = ThemeData(null)
        )
    } else {
        val repository = ThemeRepositoryProvider.getRepository(LocalContext.current)
        // collectAsState starts from each StateFlow's current value, so the first frame already
        // has a full theme.
        val colorScheme by repository.getThemeStateFlow().collectAsState()
        val dimensions by repository.getDimensionsStateFlow().collectAsState()
        val data by repository.getData().collectAsState()
        val type by repository.getTypographyStateFlow().collectAsState()
        ThemeValues(
            colorScheme = colorScheme,
            dimensions = dimensions,
            type = type,
            data = data
        )
    }

    CompositionLocalProvider(
        ColorSchemeLocal provides values.colorScheme,
        DimensionsLocal provides values.dimensions,
        TypeLocal provides values.type,
        DataLocal provides values.data,
    ) {
        MaterialTheme {
            // Provided inside MaterialTheme so the content sees the zero-alpha ripple
            // configuration.
            CompositionLocalProvider(LocalRippleConfiguration provides DefaultRippleConfig, content)
        }
    }
}

/**
 * Fallback used when no Theme is above the reader; with static locals, a change recomposes the
 * whole provided subtree.
 */
val ColorSchemeLocal = staticCompositionLocalOf {
    ColorScheme(
        UuxColors(null),
        ThemeColors(null),
        StoplightColors(null),
        AuthColorTokens(null)
    )
}
val DimensionsLocal = staticCompositionLocalOf { Dimensions() }
private val DataLocal = staticCompositionLocalOf { ThemeData(null) }
val TypeLocal = staticCompositionLocalOf { Typography() }

// Ripple with all alphas at zero, so no ripple is drawn
val DefaultRippleConfig = RippleConfiguration(
    Color.Unspecified,
    RippleAlpha(
        0f,
        0f,
        0f,
        0f
    )
)
