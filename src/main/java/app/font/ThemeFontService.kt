/*
 * Builds a Compose Typography from a theme JSON. When the theme's "mob" object names a primary
 * font, each of six weight and style variants is loaded from the assets under
 * fonts/<primaryFont>/. Any variant whose file is missing from the folder listing falls back to a
 * bundled OpenSans resource. A null theme gives a default Typography, and a theme without font
 * data gives the bundled OpenSans family built in init. The log-tag and name methods all delegate
 * to one Logger.
 */
package app.font

import android.content.res.AssetManager
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import logging.AppLogger
import com.q2.q2_ui_components_v2.R
import fontdata.FontData
import logging.Logger
import org.json.JSONObject
import provider.ColorProvider
import theme.Typography
import theme.TypographyService

/**
 * Provide all the fonts we support as declared resources if the theme calls for it.
 *
 * Requires app font files to be in [assetManager] following the convention `fonts/<name of theme font>/<base file name><suffix>`
 */
class ThemeFontService(
    private val assetManager: AssetManager,
) : TypographyService, ColorProvider {

    private val logger = Logger("TypeService")

    /**
     * Bundled OpenSans family used only when the theme carries no readable font data; it has
     * light, regular, italic, medium, semibold and bold faces.
     */
    private val fontFamily: FontFamily

    init {
        fontFamily = FontFamily(
            Font(
                R.font.opensans_light,
                weight = FontWeight.Light
            ),
            Font(
                R.font.opensans_regular,
                weight = FontWeight.Normal
            ),
            Font(
                R.font.opensans_italic,
                weight = FontWeight.Normal,
                style = FontStyle.Italic
            ),
            Font(
                R.font.opensans_medium,
                weight = FontWeight.Medium
            ),
            Font(
                R.font.opensans_semibold,
                weight = FontWeight.SemiBold
            ),
            Font(
                R.font.opensans_bold,
                weight = FontWeight.Bold
            )
        )
    }

    /**
     * Pairs the suffix appended to the theme's base file name with the weight and style for that
     * asset font, plus the bundled font used if the file is absent.
     */
    data class FontMapping(
        val fileExtension: String,
        val fontWeight: FontWeight,
        val fontStyle: FontStyle,
        val defaultFont: Font,
    )

    /**
     * Six variants; their order is the order of the fonts in the built family. For example, base
     * name "X" plus "-Bold.ttf" looks for "X-Bold.ttf". The light italic fallback is the light
     * resource tagged with italic style.
     */
    private val fontMappings = arrayOf(
        FontMapping(
            fileExtension = "-Light.ttf",
            fontWeight = FontWeight.Light,
            fontStyle = FontStyle.Normal,
            defaultFont = Font(
                R.font.opensans_light,
                weight = FontWeight.Light
            ),
        ),
        FontMapping(
            fileExtension = "-LightItalic.ttf",
            fontWeight = FontWeight.Light,
            fontStyle = FontStyle.Italic,
            defaultFont = Font(
                R.font.opensans_light,
                weight = FontWeight.Light,
                style = FontStyle.Italic
            ),
        ),
        FontMapping(
            fileExtension = "-Regular.ttf",
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal,
            defaultFont = Font(
                R.font.opensans_regular,
                weight = FontWeight.Normal
            ),
        ),
        FontMapping(
            fileExtension = "-Italic.ttf",
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Italic,
            defaultFont = Font(
                R.font.opensans_italic,
                weight = FontWeight.Normal,
                style = FontStyle.Italic
            ),
        ),
        FontMapping(
            fileExtension = "-Bold.ttf",
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Normal,
            defaultFont = Font(
                R.font.opensans_bold,
                weight = FontWeight.Bold
            ),
        ),
        FontMapping(
            fileExtension = "-SemiBold.ttf",
            fontWeight = FontWeight.SemiBold,
            fontStyle = FontStyle.Normal,
            defaultFont = Font(
                R.font.opensans_semibold,
                weight = FontWeight.SemiBold
            ),
        )
    )

    override fun parseTypography(theme: JSONObject?): Typography {
        if (theme == null) {
            return Typography()
        }

        val fontData = theme.parseFontData()

        // Logged before the null check, so a missing font block logs "null" here.
        AppLogger.forTag(logTag).debug("Parsed font: $fontData")

        if (fontData == null) {
            AppLogger.forTag(logTag).debug("Using default OpenSans")
            return Typography(fontFamily = fontFamily)
        }

        // The folder listing is read once for all six variants. If it is null, the presence check
        // below is skipped and every variant is loaded from its path.
        val assets = assetManager.list(fontData.getAssetPath())

        // This local family shadows the bundled field for the rest of the method.
        val fontFamily = FontFamily(
            fontMappings.map {
                val fontFileName = fontData.baseFileName + it.fileExtension

                // Example: if the listing is ["X-Regular.ttf"] with base name "X", only the
                // regular variant loads from assets and the other five use their bundled defaults.
                return@map if (assets != null && fontFileName !in assets) {
                    AppLogger.forTag(logTag).warn("Font $fontFileName missing from assets. Using default font")
                    it.defaultFont
                } else {
                    // getAssetPath ends with "/", so this yields "fonts/X/X-Regular.ttf".
                    val filePath = fontData.getAssetPath() + fontFileName
                    AppLogger.forTag(logTag).debug("Adding font file to font family: $filePath")
                    Font(
                        path = filePath,
                        assetManager = assetManager,
                        weight = it.fontWeight,
                        style = it.fontStyle,
                    )
                }
            }
        )

        return Typography(fontFamily)
    }

    override fun getLogTag(): String = logger.logTag()

    /**
     * The trailing slash is needed for the plain concatenation of folder and file name in
     * parseTypography.
     */
    fun FontData.getAssetPath() = "fonts/${primaryFont}/"

    /**
     * Reads the primary font name and its base file name from the theme's `mob` object.
     *
     * Returns null if the JSON doesn't have the relevant parts.
     */
    fun JSONObject.parseFontData(): FontData? {
        // A missing "mob" object or missing key makes org.json throw; the error is logged and null
        // is returned, which leads parseTypography to the bundled OpenSans family.
        return try {
            val mob = getJSONObject("mob")
            FontData(
                primaryFont = mob.getString("mobPrimaryFont"),
                baseFileName = mob.getString("mobPrimaryFontBaseFileName"),
            )
        } catch (e: Exception) {
            AppLogger.forTag(logTag).error(e, "Font data missing from theme file.")
            null
        }
    }

    override fun fullTag(): String = logger.fullTag()

    override fun name(): String = logger.name()

    override fun getPrefix(): String = logger.prefix
}
