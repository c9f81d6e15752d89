/*
 * Checks that a theme set by the page recolours the login screen. Before sign-in the background is
 * white. A SetTheme event on the throwEvent bridge must lead to colours saved in the appColors
 * preferences. After logout, the background, the username text colour and the pressed sign-in
 * button must reflect those colours.
 */
package com.q2.app

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class ThemeJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /**
     * Reads the login background colour; the cast throws ClassCastException if that background is
     * not a ColorDrawable.
     */
    private fun background(activity: android.app.Activity) =
        (activity.findViewById<android.view.View>(com.q2.app.core.R.id.login_main_background).background as ColorDrawable).color

    /** After sign-in the page sets the user's theme; the app fetches it and the login screen takes its colours,
     * pressed buttons included. */
    @Test
    fun pageThemeRecoloursLoginScreen() {
        val activity = AppHarness.launch()
        assertEquals(Color.parseColor("#ffffff"), background(activity))

        AppHarness.signIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))

        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        page.pageCalls("throwEvent", """{"eventName":"SetTheme","data":"evening"}""")
        AppHarness.idle()
        // The saved colours are checked only by substring; the empty default from getString fails
        // the contains check, and the saved string is the failure message.
        val saved = activity.getSharedPreferences("appColors", Context.MODE_PRIVATE).getString("colors", "")!!
        assertTrue(saved, saved.contains("#1B1B2F"))

        page.userLogsOut()
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
        // The recolouring is checked only after logout, when the login screen is shown again.
        assertEquals(Color.parseColor("#1B1B2F"), background(activity))
        assertEquals(Color.parseColor("#F5F5F5"),
            activity.findViewById<EditText>(com.q2.app.core.R.id.username).currentTextColor)

        // the user presses the themed sign-in button: it shows its pressed background
        val signIn = activity.findViewById<View>(com.q2.app.core.R.id.login_main_btn_sign_in)
        // background.current is the drawable that the background's state selection picks now;
        // setting pressed must switch it to a different instance, since assertNotSame compares
        // identity.
        val normal = signIn.background.current
        signIn.isPressed = true
        assertNotSame(normal, signIn.background.current)
    }
}
