package colorscheme

import app.theme.AuthColorTokens
import app.theme.StoplightColors
import app.theme.ThemeColors
import app.theme.UuxColors

/**
 * The four colour sets resolved from one theme, as [theme.Theme] hands them to the components.
 */
class ColorScheme internal constructor(
    internal val uuxColors: UuxColors,
    internal val themeColors: ThemeColors,
    internal val stoplightColors: StoplightColors,
    internal val authColorTokens: AuthColorTokens,
) {
    /** The order the theme repository builds the sets in. */
    internal constructor(themeColors: ThemeColors, uuxColors: UuxColors, authColorTokens: AuthColorTokens, stoplightColors: StoplightColors) :
        this(uuxColors, themeColors, stoplightColors, authColorTokens)
}
