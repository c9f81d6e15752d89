package processing

import org.json.JSONObject

/**
 * Prepares the bundled settings for use: the server bases are joined with "/" + path by their
 * readers, so surrounding blanks and trailing slashes are taken off them.
 */
object SettingsProcessor {
    private val URL_BASE_KEYS = listOf("targetURLBase", "cdnURLBase")

    fun process(settings: JSONObject) {
        for (key in URL_BASE_KEYS) {
            val value = settings.optString(key, null) ?: continue
            settings.put(key, value.trim().trimEnd('/'))
        }
    }
}
