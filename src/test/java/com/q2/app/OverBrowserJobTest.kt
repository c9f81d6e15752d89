package com.q2.app

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.q2.app.core.modules.sdk.Q2SdkUtilsFactory
import com.q2.app.core.online.WebFragment
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.ui.over_browser.OverBrowserActivity
import com.q2.app.q2_modules.SdkModuleStore
import com.q2.sdk_interfaces.BrowserConfig
import com.q2.sdk_interfaces.WebNavigationTarget
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class OverBrowserJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /**
     * An empty rule, as the activities are built by Robolectric; the rule only finds their
     * composed nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()


    /** A module presents a vendor page over the app: the over-browser shows it, Close returns to the app, and the vendor's app redirect (added to a vendor URL's own query) opens its route in the app. */
    @Test
    fun modulePresentsPageOverAppAndCloseReturns() {
        val main = AppHarness.launch()
        AppHarness.signIn(main, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(main))

        val url = "https://statements.invalid/sso"
        // The "rdc" module must be configured, or !! fails here.
        val sdkUtils = Q2SdkUtilsFactory.createSdkUtils(SdkModuleStore.getModuleConfig("rdc")!!)
        assertEquals("Mobile Banking", sdkUtils.getString("app_name"))
        // redirectUriValue "landingPage" becomes the in-app route uux.aspx/landingPage in the
        // redirect link.
        sdkUtils.presentUrl(url, WebNavigationTarget.OVER_BROWSER, BrowserConfig(redirectUriValue = "landingPage"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(OverBrowserActivity::class.java.name, started.component!!.className)
        val browser = Robolectric.buildActivity(OverBrowserActivity::class.java, started).setup().get()
        AppHarness.idle()

        val page = AppHarness.webViews(browser.window.decorView).single()
        // With no query of its own, the URL gains "?q2_mobile_app_redirect_uri=" followed by the
        // percent-encoded app link.
        assertEquals("$url?q2_mobile_app_redirect_uri=app%3A%2F%2Fcom.q2.app%2Fopen%3FtargetPageName%3Duux.aspx%2FlandingPage",
            shadowOf(page).lastLoadedUrl)
        compose.onNodeWithText(url, substring = true).assertExists()

        compose.onNodeWithContentDescription("Close").performClick()
        AppHarness.idle()
        assertTrue(browser.isFinishing)
        // Closing the browser ends only it: the main activity and its session stay.
        assertFalse(main.isFinishing)
        assertFalse(AppHarness.loginShown(main))

        // the vendor's page (its URL has a query of its own) goes to the app redirect: the browser ends and the app opens its route
        Q2SdkUtilsFactory.createSdkUtils(SdkModuleStore.getModuleConfig("rdc")!!)
            .presentUrl("$url?acct=1", WebNavigationTarget.OVER_BROWSER, BrowserConfig(redirectUriValue = "landingPage"))
        val again = Robolectric.buildActivity(OverBrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppHarness.idle()
        val vendor = AppHarness.webViews(again.window.decorView).single()
        // With a query of its own, the redirect is joined with "&" and "acct=1" is kept.
        assertEquals("$url?acct=1&q2_mobile_app_redirect_uri=app%3A%2F%2Fcom.q2.app%2Fopen%3FtargetPageName%3Duux.aspx%2FlandingPage",
            shadowOf(vendor).lastLoadedUrl)
        val redirect = Uri.parse(Uri.parse(shadowOf(vendor).lastLoadedUrl).getQueryParameter("q2_mobile_app_redirect_uri"))
        // True means the client took the navigation, so the WebView does not load the app link
        // itself.
        assertTrue(shadowOf(vendor).webViewClient.shouldOverrideUrlLoading(vendor, navigation(redirect)))
        AppHarness.idle()
        assertTrue(again.isFinishing)
        val link = shadowOf(app).nextStartedActivity
        assertEquals(redirect, link.data)
        // Resolved as the system would, so the link is known to reach MainActivity.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link)
        AppHarness.idle()
        val loaded = shadowOf(WebFragment.mWebView).lastLoadedUrl
        // The route ends up as the fragment "#/uux.aspx/landingPage" of the host page.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:8765/uux.aspx?") && loaded.endsWith("#/uux.aspx/landingPage"))
    }

    /** The page's navigation to a URL, as the WebView hands it to its client. */
    private fun navigation(uri: Uri) = object : WebResourceRequest {
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
