/*
 * Reads login screen settings from a theme JSON, where each value sits under a "themevars" object.
 * Plain values come back as stored, and values written as url("...") are turned into asset paths
 * through a file map. Any lookup failure is reported to Bugsnag and yields an empty string.
 */
package theme

import com.bugsnag.android.Bugsnag
import org.json.JSONObject

class ThemeData(
    themeVars: JSONObject?,
    fileMapJsonObject: JSONObject = JSONObject()
) {

    val lowerComplianceTextAlignment =
        themeVars?.readThemeValue(fileMapJsonObject, "mobAuthLowerComplianceTextAlignment")
            .toString()
    val upperComplianceTextAlignment =
        themeVars?.readThemeValue(fileMapJsonObject, "mobAuthUpperComplianceTextAlignment")
            .toString()

    val landscapeBackgroundImg =
        themeVars?.readThemeValue(fileMapJsonObject, "phone-loginBackgroundLandscapeImg").toString()
    val landscapeBackgroundPos =
        themeVars?.readThemeValue(fileMapJsonObject, "phone-loginBackgroundLandscapePos").toString()

    val portraitBackgroundImg =
        themeVars?.readThemeValue(fileMapJsonObject, "phone-loginBackgroundPortraitImg").toString()
    val portraitBackgroundPos =
        themeVars?.readThemeValue(fileMapJsonObject, "phone-loginBackgroundPortraitPos").toString()

    fun JSONObject.readThemeValue(fileMapJsonObject: JSONObject, key: String): String =
        try {
            val themeVars = this.getJSONObject("themevars")
            // A missing key skips this branch and then fails in getString, which ends in the
            // catch.
            if (themeVars.has(key) && themeVars.getString(key).contains("url(")) {
                // Strips the surrounding url(" and ") and looks the path up in the file map
                val url = themeVars.getString(key).substring(5, themeVars.getString(key).length - 2)
                resolveAssetPath(fileMapJsonObject, url)
            } else {
                themeVars.getString(key)
            }
        } catch (e: Exception) {
            Bugsnag.notify(e)
            ""
        }

    fun resolveAssetPath(fileMapJsonObject: JSONObject, filename: String): String =
        try {
            // Names already holding assets/ are used as keys directly; others get the prefix, so
            // bg.png is looked up as assets/bg.png.
            if (filename.isEmpty() || filename.contains("assets/")) {
                fileMapJsonObject.getString(filename)
            } else {
                fileMapJsonObject.getString("assets/$filename")
            }
        } catch (e: Exception) {
            Bugsnag.notify(e)
            ""
        }
}
