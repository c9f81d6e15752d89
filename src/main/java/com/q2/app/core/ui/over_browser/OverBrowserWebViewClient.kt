/*
 * Watches a WebView's navigation: it intercepts app redirect URLs and exposes the current page URL
 * and the redirect's route as LiveData. shouldOverrideUrlLoading tests each request with
 * isAppRedirect. A match goes through sendRedirect, which records redirectUri before publishing
 * the route, so a deepLinkRoute observer can already read the matching redirectUri. onPageStarted
 * publishes each non-null URL, while the finish and error callbacks only log. printWebView stands
 * apart and hands the page to the system print service.
 */
package com.q2.app.core.ui.over_browser

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.q2.app.core.utils.Settings
import logging.AppLogger

class OverBrowserWebViewClient : WebViewClient() {

    private val _currentUrl = MutableLiveData<String?>(null)

    private val _deepLinkRoute = MutableLiveData<String?>(null)

    /** The app redirect that the vendor's page went to last. */
    var redirectUri: Uri? = null
        private set

    private fun isAppRedirect(webView: WebView, uri: Uri): Boolean {
        val scheme = uri.scheme
        val host = uri.host

        if (scheme != null && host != null) {
            val appPackage = Settings.getInstance().getSetting(webView.context, "package")
            AppLogger.withTag("OverBrowser").log("scheme - $scheme\nhost - $host\npackage - $appPackage")

            // Check if the URL is in the format: app://<app-package>
            if (scheme == "app" && host == appPackage) {
                return true
            }

        }

        return false
    }
    private fun sendRedirect(uri: Uri) {
        val route = uri.getQueryParameter("targetPageName") ?: "dismiss"
        redirectUri = uri
        _deepLinkRoute.value = route
    }

    val currentUrl: LiveData<String?>
        get() = _currentUrl

    val deepLinkRoute: LiveData<String?>
        get() = _deepLinkRoute

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        AppLogger.log("Should override URL: ${request?.url}")

        // Return true to indicate that you are handling the URL loading yourself,
        // false to let the WebView handle it
        request?.url?.let { uri ->
            if (isAppRedirect(view, uri)) {
                sendRedirect(uri)
                // Matched redirects are consumed and never load. Any other URL returns false and
                // loads normally, so only a null request or URL reaches the superclass.
                return true
            }
            return false
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        AppLogger.log("Page started loading: $url")

        url?.let {
            _currentUrl.value = it
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        AppLogger.log("Page finished loading: $url")
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        AppLogger.log("Error occurred while loading page: ${error?.description}")
    }

    fun printWebView(webView: WebView, printJobName: String) {
        // Without a print service the safe cast gives null and nothing prints, though the adapter
        // is still created.
        val printManager = webView.context.getSystemService(Context.PRINT_SERVICE) as? PrintManager

        val printAdapter = webView.createPrintDocumentAdapter(printJobName)

        // Create a print job with default attributes
        printManager?.print(printJobName, printAdapter, PrintAttributes.Builder().build())
    }
}
