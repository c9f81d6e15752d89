/*
 * Keeps one current theme JSON shared by all ThemeService instances and controls how it is set.
 * loadTheme must run first: it prefers the theme cached in local storage and falls back to the
 * caller's default when nothing is cached or the read fails. downloadTheme fetches a theme through
 * the network manager, makes it current, reports the result to a callback and then caches it.
 */
package com.q2.q2_ui_components_v2.theme.repository

import com.bugsnag.android.Bugsnag

import com.q2.q2_ui_components_v2.theme.repository.local.LocalThemeStorage

import download.ThemeDownload

import logging.Logger

import logging.AppLogger

import provider.ColorProvider

import network.NetworkManager
import network.NetworkRequest

import org.json.JSONObject

class ThemeService internal constructor(
    private val localThemeStorage: LocalThemeStorage
) : ColorProvider {

    private val logger = Logger("ThemeService")

    sealed class ThemeDownloadResult {
        data class Success(val theme: JSONObject) : ThemeDownloadResult()
        data class Failed(val e: Exception) : ThemeDownloadResult()
    }

    companion object {
        private var currentTheme: JSONObject? = null
    }

    override fun name() = logger.name

    override fun getPrefix() = logger.getPrefix()

    override fun getLogTag() = logger.name

    fun getTheme(): JSONObject? {
        if (currentTheme == null) {
            AppLogger.tag(getLogTag()).warn("Theme is null. Theme may have not been initialized.")
        }
        return currentTheme
    }

    suspend fun loadTheme(default: JSONObject): JSONObject {
        AppLogger.tag(getLogTag()).info("Initializing theme service.")

        val cachedTheme = localThemeStorage.readCachedTheme()
        val theme = when (cachedTheme) {
            is ThemeFetchResult.NullTheme -> {
                AppLogger.tag(getLogTag()).info("FetchThemeResult.NullThem")
                default
            }
            is ThemeFetchResult.Success -> {
                AppLogger.tag(getLogTag()).info("FetchThemeResult.Success")
                cachedTheme.themeJson
            }
            is ThemeFetchResult.Failure -> {
                // A failed cache read is logged and reported to Bugsnag, and the default theme is
                // used just as when nothing is cached.
                AppLogger.tag(getLogTag()).error("Handling exception ${cachedTheme.e}")
                Bugsnag.notify(cachedTheme.e)
                default
            }
        }
        currentTheme = theme
        return theme
    }

    fun downloadTheme(
        downloadURL: String,
        onDownloadComplete: (ThemeDownloadResult) -> Unit
    ) {
        val request = ThemeDownload.Request(downloadURL)
        val client = ThemeDownload()

        NetworkManager.getInstance().execute(client, request, object : NetworkRequest.Callback<ThemeDownload.Response> {
            override fun onSuccess(response: ThemeDownload.Response) {
                AppLogger.tag(getLogTag()).info("Theme download completed:")
                // The current theme is set and the caller notified before the theme is saved, so
                // saveTheme runs after the repository has applied it.
                currentTheme = response.theme
                onDownloadComplete(ThemeDownloadResult.Success(response.theme))
                localThemeStorage.saveTheme(response.theme)
            }

            override fun onError() {
                // The callback always gets the same generic exception with no detail from the
                // network layer, and the current theme is left unchanged.
                onDownloadComplete(ThemeDownloadResult.Failed(Exception("Theme Download Failed")))
            }
        })
    }
}
