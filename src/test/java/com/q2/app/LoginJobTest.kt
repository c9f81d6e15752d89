/*
 * Runs one Robolectric journey through the login screen: a failed sign-in, a successful one, a
 * window opened by the page, and a logout. `AppHarness` launches the app, signs in and reads texts
 * and views. The `PageStandIn` shadow on the shared static `WebFragment.mWebView` plays the web
 * page's side, opening a window and logging the user out.
 */
package com.q2.app

import android.view.View
import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import sdk.pendo.io.Pendo

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }


    /**
     * A wrong password shows the failure; the right one reaches the landing page (the login screen lets its PIN pad
     * go), where a window the page opens stacks over it with the browser bar until Close; logout returns to login.
     */
    @Test
    fun signInFailsThenReachesLandingThenLogsOut() {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "wrong")
        assertTrue(AppHarness.loginShown(activity))
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).any { it.contains("incorrect") })

        // The PIN pad is captured before the successful sign-in, so the reference is still held
        // after the login screen closes and can be checked against the EventBus.
        val pinPad = activity.findViewById<View>(com.q2.app.core.R.id.login_main_pin)
        AppHarness.signIn(activity, "demo", "demo1234")
        assertTrue(AppHarness.server.signedInUsers().contains("demo"))
        assertFalse("the closed login screen's PIN pad no longer takes events", EventBus.getDefault().isRegistered(pinPad))
        // The analytics event log must hold a login event whose success property is true.
        assertTrue(Pendo.getEvents().toString(), Pendo.getEvents().any { it.name == "login" && it.properties["success"] == true })
        assertFalse(AppHarness.loginShown(activity))

        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        val doc = "https://statements.invalid/statement/2024-05.pdf"
        page.opensWindow(doc)
        AppHarness.idle()
        // Exactly one WebView must be found under the decor view, and it must have loaded the
        // document URL.
        val window = AppHarness.webViews(activity.window.decorView).single()
        assertEquals(doc, shadowOf(window).lastLoadedUrl)
        // The browser bar shows while the window is open and is gone again after Close.
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.q2.app.core.R.id.bnv).visibility)
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains(doc))
        activity.findViewById<View>(com.q2.app.core.R.id.browsernav_closeButton).performClick()
        AppHarness.idle()
        // After Close, the main page's WebView is the only one left in the view tree.
        assertEquals(listOf(WebFragment.mWebView), AppHarness.webViews(activity.window.decorView))
        assertEquals(View.GONE, activity.findViewById<View>(com.q2.app.core.R.id.bnv).visibility)

        // The logout is started from the page side, and the app must then show its login screen
        // again.
        page.userLogsOut()
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
    }
}
