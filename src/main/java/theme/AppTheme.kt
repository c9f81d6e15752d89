package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme2.MobThemeDimensions
import colorscheme.ColorScheme

/**
 * Reads the values the enclosing [Theme] provides; outside a Theme, the defaults of its locals.
 */
object AppTheme {
    val colors: ColorScheme
        @Composable @ReadOnlyComposable get() = ColorSchemeLocal.current

    val typography: Typography
        @Composable @ReadOnlyComposable get() = TypeLocal.current

    val dimensions: MobThemeDimensions
        @Composable @ReadOnlyComposable @JvmName("dimensions") get() = DimensionsLocal.current
}
