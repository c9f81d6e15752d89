/*
 * Shows a web page in an in-app browser screen and closes itself when the page hands back a deep
 * link. newIntent stores the URL and an optional redirect key and value as extras. onCreate builds
 * the final URL from them, watches the web view client's deepLinkRoute for a route, and renders
 * the OverBrowser composable. With no URL it reports the error and closes.
 */
package com.q2.app.core.ui.over_browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bugsnag.android.Bugsnag
import com.q2.app.core.utils.Settings
import com.q2.q2_ui_components.utils.Strings
import com.q2.q2_ui_components_v2.extensions.enableEdgeToEdgeBars
import logging.AppLogger
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import theme.Theme

class OverBrowserActivity : ComponentActivity() {

  companion object {
    fun newIntent(
      context: Context,
      url: String,
      redirectUriKey: String? = null,
      redirectUriValue: String? = null
    ): Intent {
      val intent = Intent(context, OverBrowserActivity::class.java)
      intent.putExtra(ARG_URL, url)
      intent.putExtra(ARG_REDIRECT_URI_KEY, redirectUriKey)
      intent.putExtra(ARG_REDIRECT_URI_VALUE, redirectUriValue)

      return intent
    }

    private const val ARG_URL = "arg_url"
    private const val ARG_REDIRECT_URI_KEY = "arg_redirect_uri_key"
    private const val ARG_REDIRECT_URI_VALUE = "arg_redirect_uri_value"
  }

  private fun buildUrl(): String? {
    val url = intent.getStringExtra(ARG_URL)
    val redirectUriKey = intent.getStringExtra(ARG_REDIRECT_URI_KEY)
    val redirectUriValue = intent.getStringExtra(ARG_REDIRECT_URI_VALUE)
    val packageName = Settings.getInstance().getSetting(this, "package")
    val targetPageName = Settings.getInstance().getSetting(this, "targetPageName")

    // A redirect parameter is added only when both key and value are non-blank; otherwise the URL
    // passes through unchanged.
    return if (url != null) {
      if (redirectUriKey != null && !redirectUriKey.isBlank() &&
        redirectUriValue != null && !redirectUriValue.isBlank()
      ) {
        val redirectUri = "app://$packageName/open?targetPageName=$targetPageName/$redirectUriValue"
        val queryString = "$redirectUriKey=${
          URLEncoder.encode(
            redirectUri,
            StandardCharsets.UTF_8.toString()
          )
        }"
        "$url${if (url.contains('?')) '&' else '?'}$queryString"
      } else {
        url
      }
    } else {
      null
    }
  }

  /**
   * The same client instance is observed in onCreate and passed to OverBrowser, so routes the page
   * produces reach the observer.
   */
  val overBrowserWebViewClient: OverBrowserWebViewClient = OverBrowserWebViewClient()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    enableEdgeToEdgeBars()
    Strings.getLanguageAndApply(this)

    // The URL is built once per onCreate, from the intent extras and settings at that moment.
    val url = buildUrl()
    val hideOverBrowserUrl: Boolean = Settings.getInstance().isHideOverBrowserUrlEnabled(this)
    // Any non-null deep link route seen by the web view client ends the browser; a route other
    // than "dismiss" first goes to the app as the link the vendor sent, which MainActivity handles.
    overBrowserWebViewClient.deepLinkRoute.observe(this) { route ->
      AppLogger.logger.info("Received deep link redirect $route")
      if (route != null) {
        if (route != "dismiss") startActivity(Intent(Intent.ACTION_VIEW, overBrowserWebViewClient.redirectUri))
        finish()
      }
    }

    setContent {
      Theme {
        if (url != null) {
          Scaffold(
            modifier = Modifier
              .fillMaxSize()
          ) { padding ->
            val onBackClick = remember { this::finish }
            OverBrowser(
              url,
              overBrowserWebViewClient,
              contentPadding = padding,
              hideTitle = hideOverBrowserUrl,
              onCloseButtonClick = onBackClick
            )
          }
        } else {
          // Without a URL nothing is shown; the error goes to Bugsnag and the screen closes.
          val e = Exception("Over Browser url is null")
          Bugsnag.notify(e)
          finish()
        }
      }
    }
  }
}
