/*
 * Groups the four theme parts that Theme provides as composition locals.
 */
package theme

import colorscheme.ColorScheme
import app.theme2.MobThemeDimensions as Dimensions

data class ThemeValues(
    val colorScheme: ColorScheme,
    val dimensions: Dimensions,
    val type: Typography,
    val data: ThemeData
)
