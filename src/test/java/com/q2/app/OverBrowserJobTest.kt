package com.q2.app

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.modules.sdk.Q2SdkUtilsFactory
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

    @get:Rule val compose = createEmptyComposeRule()

    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else emptyList()

    /** A module presents a vendor page over the app: the over-browser shows it, and Close returns to the app. */
    @Test
    fun modulePresentsPageOverAppAndCloseReturns() {
        val main = AppHarness.launch()
        AppHarness.signIn(main, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(main))

        val url = "https://statements.invalid/sso"
        Q2SdkUtilsFactory.createSdkUtils(SdkModuleStore.getModuleConfig("rdc")!!)
            .presentUrl(url, WebNavigationTarget.OVER_BROWSER, BrowserConfig(redirectUriValue = "landingPage"))
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(OverBrowserActivity::class.java.name, started.component!!.className)
        val browser = Robolectric.buildActivity(OverBrowserActivity::class.java, started).setup().get()
        AppHarness.idle()

        val page = webViews(browser.window.decorView).single()
        assertEquals("$url?q2_mobile_app_redirect_uri=app%3A%2F%2Fcom.q2.app%2Fopen%3FtargetPageName%3Duux.aspx%2FlandingPage",
            shadowOf(page).lastLoadedUrl)
        compose.onNodeWithText(url, substring = true).assertExists()

        compose.onNodeWithContentDescription("Close").performClick()
        AppHarness.idle()
        assertTrue(browser.isFinishing)
        assertFalse(main.isFinishing)
        assertFalse(AppHarness.loginShown(main))
    }
}
