/*
 * Parses integer dimension tokens from the "mob" object of a JSON theme, converting the first key
 * that parses to a dp float and falling back to a default otherwise. Logging identity methods
 * delegate to the logger field.
 */
package app.theme2

import com.bugsnag.android.Bugsnag
import logging.AppLogger
import logging.Logger
import org.json.JSONObject
import provider.ColorProvider
import androidx.compose.ui.unit.dp

abstract class ThemeDimensions(val theme: JSONObject?) : ColorProvider {

  val logger = Logger("DimensionParser")

  open val tag: String
    get() = logger.tag()

  fun parseMobInt(s: String): Int? {
    // A missing theme is reported and rejected; a missing or malformed value yields null.
    requireNotNull(theme) {
      val e = NullPointerException(THEME_NULL)
      AppLogger.tag(tag).d(e)
      Bugsnag.notify(e)
    }
    return try {
      val valueString = theme.getJSONObject(MOB_THEME).getString(s)
      Integer.parseInt(valueString)
    } catch (e: Exception) {
      AppLogger.tag(tag).i("Unable to get value $s from mob theme object.")
      null
    }
  }

  fun getDimenOrDefault(dimenVars: List<String>, defaultValue: Float): Float =
    theme?.run {
      // The elvis stops parsing once a key succeeds: for keys [a, b] where a gives 5, b is never
      // read and the result is 5f.
      dimenVars.fold(initial = null) { acc: Int?, string ->
        acc ?: parseMobInt(string)
      }?.let { it.toFloat().dp.value } ?: defaultValue
    } ?: defaultValue

  override fun name(): String = logger.name()

  override fun getLogTag(): String = logger.getLogTag()

  override fun getPrefix(): String = logger.getPrefix()

  companion object {
    private const val MOB_THEME = "mob"
    private const val THEME_NULL = "Theme must not be null"
  }
}
