/*
 * Holds the current color scheme, typography, dimensions and raw theme data as state flows exposed
 * through the ColorProvider and ThemeSource getters. The flows start from the theme ThemeService
 * already holds and are all replaced together by applyTheme. initialize must run first, in a
 * coroutine: it resolves the cached or default theme, stores the filemap and applies both.
 * updateTheme swaps the shared filemap, downloads a theme and, on success, applies it and loads
 * its logo.
 */
package com.q2.q2_ui_components_v2.theme.repository

import android.content.Context

import app.theme.AuthColorTokens
import app.theme.StoplightColors
import app.theme.ThemeColors
import app.theme.UuxColors

import colorscheme.ColorScheme

import app.theme2.MobThemeDimensions

import com.q2.q2_ui_components_v2.images.ImageService
import com.q2.q2_ui_components_v2.images.ThemeImageType as ImageType

import logging.Logger

import logging.AppLogger

import provider.ColorProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.json.JSONException
import org.json.JSONObject

import theme.ThemeData
import theme.ThemeProvider
import theme.ThemeSource
import theme.TypographyService

class ThemeRepository2(
    private val context: Context,
    private val typographyService: TypographyService,
    private val themeService: ThemeService
) : ColorProvider, ThemeSource {

    private val logger = Logger("ThemeRepository")

    private var themeSource: ThemeProvider? = null

    companion object {
        private val registry = mutableListOf<Any>()

        // Filemap shared by all repository instances; replaced on init and on theme updates.
        var currentFilemap = JSONObject()
    }

    /**
     * Starts from ThemeService's shared theme, which is null, with a logged warning, until
     * loadTheme or a download has set it.
     */
    private val _dimensionsStateFlow = MutableStateFlow(
        MobThemeDimensions(themeService.getTheme())
    )

    private val _colorSchemeStateFlow = MutableStateFlow(ColorScheme(
        ThemeColors(themeService.getTheme()),
        UuxColors(themeService.getTheme()),
        AuthColorTokens(themeService.getTheme()),
        StoplightColors(themeService.getTheme())
    ))

    private val _dataState = MutableStateFlow(
        ThemeData(themeService.getTheme(),getCurrentFilemap())
    )

    private val _typographyStateFlow = MutableStateFlow(
        typographyService.parseTypography(null)
    )

    private val themeStateFlow: StateFlow<ColorScheme> = _colorSchemeStateFlow

    private val typographyStateFlow =
        _typographyStateFlow

    private val dimensionsStateFlow: StateFlow<MobThemeDimensions> =
        _dimensionsStateFlow

    private val dataState: StateFlow<ThemeData> =
        _dataState

    override fun name() = logger.name

    override fun getPrefix() = logger.getPrefix()

    override fun getThemeStateFlow() = themeStateFlow

    override fun getTypographyStateFlow() = typographyStateFlow

    override fun getDimensionsStateFlow() = dimensionsStateFlow

    override fun getData() = dataState

    override fun getLogTag() = logger.name

    fun getCurrentFilemap(): JSONObject = currentFilemap

    /**
     * Returns null instead of throwing when getString fails, for example on an absent key, and
     * logs the exception.
     */
    fun getStringOrNull(jsonObject: JSONObject, key: String): String? {
        return try {
            jsonObject.getString(key)
        } catch (exception: JSONException) {
            AppLogger.tag(getLogTag()).logException(exception)
            null
        }
    }

    fun loadLogo(themeName: String) {
        val currentFilemap = getCurrentFilemap()
        // For themeName "dark" the key is assets/images/logos/logo-mobile-dark.png; if the filemap
        // has no such entry, null is passed to the download.
        val logoKey = "assets/images/logos/logo-mobile-$themeName.png"
        ImageService.downloadImage(
            context,
            this.getStringOrNull(currentFilemap, logoKey),
            ImageType.Logo
        )
    }

    /**
     * Each assignment is a separate emission, so a collector of several flows may briefly see new
     * colors alongside old typography or dimensions.
     */
    fun applyTheme(theme: JSONObject, filemap: JSONObject) {
        _colorSchemeStateFlow.value = ColorScheme(
            ThemeColors(theme),
            UuxColors(theme),
            AuthColorTokens(theme),
            StoplightColors(theme)
        )
        _typographyStateFlow.value = typographyService.parseTypography(theme)
        _dataState.value = ThemeData(theme, filemap)
        _dimensionsStateFlow.value = MobThemeDimensions(theme)
    }

    private fun handleDownloadResult(filemap: JSONObject, themeName: String, result: ThemeService.ThemeDownloadResult) {
        when (result) {
            is ThemeService.ThemeDownloadResult.Failed -> {
                // A failed download is only logged; every flow keeps its previous theme.
                AppLogger.tag(getLogTag()).logException(result.e)
            }
            is ThemeService.ThemeDownloadResult.Success -> {
                AppLogger.tag(getLogTag()).info("Theme download success. Updating theme values.")

                applyTheme(result.theme, filemap)

                // Runs after applyTheme and reads the shared filemap, which updateTheme already
                // set to this same filemap.
                loadLogo(themeName)
            }
        }
    }

    override suspend fun initialize(context: Context, themeService: ThemeProvider) {
        AppLogger.tag(getLogTag()).info("Initializing theme repository instance.")
        // The parameter is the ThemeProvider supplying the default theme and filemap;
        // this.themeService picks a cached theme over that default and makes it its shared current
        // theme.
        themeSource = themeService
        val defaultTheme = themeService.getDefaultTheme(context)
        val currentTheme = this.themeService.loadTheme(defaultTheme)
        currentFilemap = themeService.getFilemap(context)

        ImageService.fetchImage(context)
        applyTheme(currentTheme, currentFilemap)
    }

    override fun updateTheme(downloadURL: String, themeName: String, filemap: JSONObject) {
        AppLogger.tag(getLogTag()).info("Updating theme: $downloadURL")
        // Replaced at once, before the download finishes and even if it fails.
        currentFilemap = filemap
        themeService.downloadTheme(downloadURL) { result ->
            handleDownloadResult(filemap, themeName, result)
        }
    }
}
