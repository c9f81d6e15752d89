/*
 * Outcome of reading a cached theme: nothing stored, a parsed theme JSON, or the thrown exception.
 */
package com.q2.q2_ui_components_v2.theme.repository

import org.json.JSONObject

sealed class ThemeFetchResult {
    data object NullTheme : ThemeFetchResult()
    class Success(val themeJson: JSONObject) : ThemeFetchResult()
    class Failure(val e: Exception) : ThemeFetchResult()
}
