/*
 * Supplies theme data as JSONObject. The default theme is parsed from a bundled asset on a
 * coroutine dispatcher, and the filemap is parsed from a stored preference string.
 */
package com.q2.app.core.modules

import android.content.Context
import android.preference.PreferenceManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import org.json.JSONObject
import theme.ThemeProvider

class DefaultThemeProviderImpl(private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default) : ThemeProvider {

  /**
   * Reads and parses on defaultDispatcher, which is Dispatchers.Default unless the constructor is
   * given another.
   */
  override suspend fun getDefaultTheme(context: Context) = withContext(defaultDispatcher) {
    AppLogger.tag("ThemeDependencyProvider").debug("Reading default theme")
    context.assets.open("conf/default-theme.json").bufferedReader().use { JSONObject(it.readText()) }
  }

  override suspend fun getFilemap(context: Context) =
    try {
      // A missing or unparsable stored value throws here and is caught, so callers get an empty
      // JSONObject instead.
      PreferenceManager.getDefaultSharedPreferences(context).getString("Q2CONFIG_FILEMAP", "")?.let { JSONObject(it) }!!
    } catch (exception: Exception) {
      JSONObject()
    }
}
