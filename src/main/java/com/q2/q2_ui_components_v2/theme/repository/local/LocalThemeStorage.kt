/*
 * Stores one theme JSON object as a string in a private SharedPreferences file and reads it back
 * off the calling thread. saveTheme writes the serialized object under FIELD_THEME.
 * readCachedTheme reads that key on readDispatcher, parses it with parseThemeJson and turns the
 * outcome into a ThemeFetchResult.
 */
package com.q2.q2_ui_components_v2.theme.repository.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import logging.AppLogger
import com.q2.q2_ui_components_v2.theme.repository.ThemeFetchResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import provider.ColorProvider

internal class LocalThemeStorage private constructor(
    context: Context,
    private val readDispatcher: CoroutineDispatcher,
    private val logger: Logger
) : ColorProvider by logger {

    /**
     * This public constructor uses Dispatchers.IO for reads by default and builds its own logger,
     * so callers pass only a Context.
     */
    constructor(
        context: Context,
        readDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) : this(context, readDispatcher, Logger("LocalThemeStorage"))

    private val preferences: SharedPreferences =
        context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)

    val tag: String get() = logger.tag

    suspend fun readCachedTheme(): ThemeFetchResult = withContext(readDispatcher) {
        AppLogger.shared.tag(tag).debug("Fetching theme from local data source")
        try {
            // If the stored text cannot be parsed, including the empty default used when nothing
            // was saved, parseThemeJson returns null and the result becomes NullTheme.
            preferences.getString(FIELD_THEME, "")
                ?.let(::parseThemeJson)
                ?.let {
                    ThemeFetchResult.Success(it)
                } ?: ThemeFetchResult.NullTheme
        } catch (exception: Exception) {
            AppLogger.shared.tag(tag).error(exception, "Exception while attempting to read cached theme")
            ThemeFetchResult.Failure(exception)
        }
    }

    fun saveTheme(themeJson: JSONObject) {
        // The core-ktx edit helper uses apply by default, so the write to disk happens in the
        // background.
        preferences.edit {
            putString(FIELD_THEME, themeJson.toString())
        }
    }

    private fun parseThemeJson(jsonString: String): JSONObject? {
        AppLogger.shared.tag(tag).debug("Parsing theme to JSONObject")
        return try {
            JSONObject(jsonString)
        } catch (exception: JSONException) {
            AppLogger.shared.tag(tag)
                .warn(exception, "Failed to parse jsonString: $jsonString")
            null
        }
    }

    companion object {
        const val TABLE_NAME = "com.q2.q2_ui_components_v2.theme.repository.local.local_theme_storage"
        const val FIELD_THEME = "com.q2.q2_ui_components_v2.theme.repository.local.field_theme"
    }
}
