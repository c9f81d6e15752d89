/*
 * Shows an in-app browser, with a toolbar (back, forward, URL title, print, close) above a WebView
 * that loads the given url. The WebView is created once, remembered, and put on screen by
 * AndroidView. A DisposableEffect attaches the supplied client, loads the url and destroys the
 * view when the effect is disposed. The back and forward enabled flags are Compose state. They are
 * refreshed whenever the client's currentUrl LiveData emits and again right after each navigation
 * button is pressed. The title reads the same LiveData.
 */
package com.q2.app.core.ui.over_browser

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Observer
import com.q2.app.core.R
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper
import theme.AppTheme

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun OverBrowser(
    url: String,
    overBrowserWebViewClient: OverBrowserWebViewClient,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    hideTitle: Boolean = false,
    onCloseButtonClick: () -> Unit
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // remember keeps one WebView across recompositions. A new instance on each recomposition would
    // lose the page and its history and break the DisposableEffect keyed on it.
    val view = remember {
        WebView(context)
    }

    // observeAsState is null until currentUrl holds a value, which is why the title falls back to
    // an empty string.
    val currentUrl = overBrowserWebViewClient.currentUrl.observeAsState()

    // Both flags start from a WebView that has not loaded anything yet. After that they change
    // only through the URL observer or the button handlers, never by polling.
    val canGoBack = remember { mutableStateOf(view.canGoBack()) }
    val canGoForward = remember { mutableStateOf(view.canGoForward()) }

    // These settings are reapplied on every recomposition, not just once. Because the values are
    // constant, repeating them does no harm.
    view.settings.apply {
        javaScriptEnabled = true
        allowFileAccess = true
        javaScriptCanOpenWindowsAutomatically = true
        setGeolocationEnabled(true)
        domStorageEnabled = true
        setSupportMultipleWindows(true)
        setSupportZoom(true)
        builtInZoomControls = true
        loadWithOverviewMode = true
        useWideViewPort = true
    }

    EdgeToEdgeHelper.AutoContrastStatusBar(scrollState = scrollState, enabled = true)

    // The key is the remembered view, so this effect runs once each time the composable enters
    // composition. The client is assigned before loadUrl so that it receives callbacks for the
    // first load.
    DisposableEffect(view) {
        view.webViewClient = overBrowserWebViewClient
        view.loadUrl(url)

        // Observe URL changes to update navigation button states
        val urlObserver = Observer<Any?> {
            // The emitted value is ignored. Each emission only re-reads the WebView's history
            // state.
            canGoBack.value = view.canGoBack()
            canGoForward.value = view.canGoForward()
        }
        // observeForever is not tied to a lifecycle, so the removeObserver in onDispose is what
        // stops the observer from outliving the composable.
        overBrowserWebViewClient.currentUrl.observeForever(urlObserver)

        onDispose {
            overBrowserWebViewClient.currentUrl.removeObserver(urlObserver)
            // The observer is removed before destroy, so no later emission can query a destroyed
            // WebView.
            view.destroy()
        }
    }

    // Third-party cookie acceptance is set per WebView, so it needs this view. Both calls repeat
    // on each recomposition.
    CookieManager.getInstance().setAcceptCookie(true)
    CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)

    // Actual browser UI
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(contentPadding)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(horizontal = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = {
                    if (view.canGoBack()) {
                        // The flags are refreshed immediately instead of waiting for the next
                        // currentUrl emission. For example, after going back to the first page,
                        // Back turns disabled and Forward turns enabled.
                        view.goBack()
                        canGoBack.value = view.canGoBack()
                        canGoForward.value = view.canGoForward()
                    }
                },
                enabled = canGoBack.value,
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_left_black_24dp),
                        contentDescription = "Back",
                        tint = if (canGoBack.value) {
                            Color.Black
                        } else {
                            Color.Gray
                        }
                    )
                }
            )

            IconButton(
                onClick = {
                    if (view.canGoForward()) {
                        // This mirrors the Back handler: the flags are refreshed right after
                        // moving forward.
                        view.goForward()
                        canGoBack.value = view.canGoBack()
                        canGoForward.value = view.canGoForward()
                    }
                },
                enabled = canGoForward.value,
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right_black_24dp),
                        contentDescription = "Forward",
                        tint = if (canGoForward.value) {
                            Color.Black
                        } else {
                            Color.Gray
                        }
                    )
                }
            )

            // The weighted row takes all leftover width, which keeps print and close at the right
            // edge even when the title is hidden.
            Row(
                modifier = Modifier.weight(1f)
            ) {
                if (!hideTitle) {
                    // An ellipsis on a single line keeps long URLs from pushing the buttons off
                    // the toolbar.
                    Text(
                        text = currentUrl.value ?: "",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.title
                    )
                }
            }

            // Printing is handed to the client, with the live WebView and the string "print".
            IconButton(
                onClick = {
                    overBrowserWebViewClient.printWebView(view, "print")
                },
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_print_24dp),
                        contentDescription = "Print"
                    )
                }
            )

            IconButton(
                onClick = { onCloseButtonClick() },
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close_black_24dp),
                        contentDescription = "Close"
                    )
                }
            )
        }

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.75.dp,
            color = Color.Black
        )

        // The factory returns the remembered view, so the instance configured above is the one
        // hosted, not a new one.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { view }
        )
    }
}

@Preview
@Composable
fun PreviewWebView() {
    // The preview uses a client built with no arguments and a no-op close handler.
    val client = OverBrowserWebViewClient()
    OverBrowser(
        url = "https://www.sample-site.example/",
        overBrowserWebViewClient = client,
        contentPadding = PaddingValues(),
        onCloseButtonClick = {}
    )
}
