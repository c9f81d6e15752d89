package app.theme

import androidx.compose.ui.graphics.Color
import logging.AppLogger
import logging.Logger
import org.json.JSONObject
import provider.ColorProvider

/**
 * Resolves theme colors from the theme JSON, falling back to the given default colors.
 */
internal sealed class ThemeColorSource(
    private val themeJson: JSONObject?,
    val colorConverter: ColorConverter
) : ColorProvider {

    private val logger = Logger("UUXColor")

    override fun getLogTag(): String = logger.logTag

    override fun name(): String = logger.name()

    override fun getPrefix(): String = logger.prefix

    /**
     * Returns the first key in runtimeColors that resolves. The order of the list is priority
     * order. An empty list yields default.
     */
    protected fun getFirstRuntimeColor(
        default: Color,
        runtimeColors: List<ColorKey>
    ): Color {

        // resolveColor requires a non-null theme, so this guard must run before the loop.
        if (themeJson == null) {
            return default
        }

        // Try to get the uux color, default to the given color if not present.
        var uuxColor: Color? = null
        // Iterate on runtime color list and pick the first one we find in the theme.
        for (runtimeColor in runtimeColors) {
            // A null result (missing or unparsable) moves on to the next key instead of stopping.
            uuxColor = resolveColor(runtimeColor)
            if (uuxColor != null) {
                break
            }
        }

        return uuxColor ?: default
    }

    /**
     * The namespace comes from the concrete subclass, not from the key. The same string therefore
     * resolves differently per subclass.
     */
    fun getRuntimeColor(default: Color, runtimeColor: String): Color {

        if (themeJson == null) {
            return default
        }

        // Try to get the uux color, default to the given color if not present.
        try {
            // We must make sure we're loading the correct color which might be in themeVars, constants, etc.
            val uuxColor = when (this) {
                is AuthColorTokens -> getMobColor(runtimeColor)
                is UuxColors -> getPaletteVarColor(runtimeColor)
                is ThemeColors -> getThemeVarColor(runtimeColor)
                is StoplightColors -> getConstantColor(runtimeColor)
            }
            return uuxColor ?: default
        } catch (ex: Exception) {
            // lookupColor already turns its own failures into null, so this catch only covers
            // exceptions thrown outside it.
            AppLogger.withTag(logTag).error(ex, "Failed to parse $runtimeColor from uux theme")
            return default
        }
    }

    /**
     * getRuntimeColor under the name ThemeColors and AuthColorTokens call it by.
     */
    protected fun getRuntimeColorOr(default: Color, runtimeColor: String): Color = getRuntimeColor(default, runtimeColor)

    /**
     * The caller must check that themeJson is not null. require throws IllegalArgumentException
     * otherwise. The lambda logs only on failure, and its Unit result becomes the exception
     * message.
     */
    public open fun resolveColor(runtimeColor: ColorKey): Color? {
        // The theme json should not be null. Exit call chain early if we have bad data.
        require(themeJson != null) {
            AppLogger.withTag(logTag).error(
                NullPointerException(),
                "theme must not be null to call this function. Callers must check that theme is not null first."
            )
        }
        try {
            return when (runtimeColor) {
                is ColorKey.MobKey -> getMobColor(runtimeColor.key)
                is ColorKey.PaletteVarsKey -> getPaletteVarColor(runtimeColor.key)
                is ColorKey.ThemeVarsKey -> getThemeVarColor(runtimeColor.key)
                is ColorKey.ConstantsKey -> getConstantColor(runtimeColor.key)
            }
        } catch (ex: Exception) {
            // Handle any exception with the same log message and return null so the caller falls back.
            AppLogger.withTag(logTag).error(ex, "Failed to parse $runtimeColor")
            return null
        }
    }

    /**
     * A missing namespace object, a missing key or a converter error all return null, and none is
     * logged here.
     */
    private fun lookupColor(namespace: String, key: String): Color? =
        try {
            themeJson?.run {
                colorConverter.convert(getJSONObject(namespace).getString(key))
            }
        } catch (ex: Exception) {
            null
        }

    protected fun getMobColor(name: String): Color? = lookupColor("mob", name)

    protected fun getPaletteVarColor(name: String): Color? = lookupColor("palettevars", name)

    protected fun getThemeVarColor(name: String): Color? = lookupColor("themevars", name)

    protected fun getConstantColor(name: String): Color? = lookupColor("constants", name)
}
