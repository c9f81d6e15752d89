/*
 * Runs one long quick-view scenario. The page opens the quick-view settings module, and switching
 * it on registers a quick view on the harness server for the user's accounts. After logout, the
 * login screen's drawer shows account names and balances. The settings activity is built from the
 * captured start intent, and its result is fed back by hand with receiveResult. After that, the
 * web view's last evaluated JavaScript must hold the page callback. The host starts once per class
 * through the companion's @BeforeClass and @AfterClass, so any further test here would share that
 * server.
 */
package com.q2.app

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.q2.app.core.R
import com.q2.app.core.online.WebFragment
import com.q2.app.core.ui.quickviewsettings.QuickViewSettingsActivity
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class QuickViewJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** Signed in, the web opens the quick-view settings module and the user switches it on; after logout the login screen shows the balances;
     * a quick double tap closes the drawer and the next tap opens it again; a screen reader announces each. */
    @Test
    fun switchOnRegistersThenLoginScreenShowsBalances() {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))

        Shadow.extract<PageStandIn>(WebFragment.mWebView)
            .pageCalls("modules", """{"identifier":"quickViewSettings","data":"{}"}""")
        AppHarness.idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QuickViewSettingsActivity::class.java.name, started.intent.component!!.className)
        // The module is started for a result with request code 5; receiveResult below hands the
        // settings result back against this same started intent.
        assertEquals(5, started.requestCode)

        val settings = Robolectric.buildActivity(QuickViewSettingsActivity::class.java, started.intent).setup().get()
        val switch = settings.findViewById<android.widget.CompoundButton>(R.id.quickViewSwitch)
        assertFalse(switch.isChecked)
        // The switch starts unchecked, so one click turns it on; the server's quick-view record is
        // checked only after idle.
        switch.performClick()
        AppHarness.idle()
        assertTrue(switch.isChecked)
        val qv = AppHarness.server.quickViews().single()
        assertEquals("demo", qv.user())
        // The quick view must list exactly the user's server account ids in the server's order,
        // since lists compare element by element.
        assertEquals(AppHarness.server.accounts("demo").map { it.id() }, qv.accounts())

        settings.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(settings.isFinishing)
        // Robolectric does not deliver the finished activity's result by itself; the result code
        // and intent set when the close button was pressed are passed to the launching activity
        // here.
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        AppHarness.idle()
        val reply = shadowOf(WebFragment.mWebView).lastEvaluatedJavascript
        // The evaluated script must target callback slot 0 and contain "executed"; the script text
        // doubles as the failure message.
        assertTrue(reply, reply.contains("__MOB.callbacks[0]") && reply.contains("executed"))

        Shadow.extract<PageStandIn>(WebFragment.mWebView).userLogsOut()
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
        // the user has a screen reader on: it announces the drawer opening and, below, closing
        val reader = shadowOf(activity.getSystemService(AccessibilityManager::class.java))
        // The reader is enabled before the first tap so that announcement events are recorded;
        // announced() reads the latest announcement, and single() fails if it carries more than
        // one text part.
        reader.setEnabled(true)
        val announced = { reader.sentAccessibilityEvents.last { it.eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT }.text.single().toString() }
        activity.findViewById<View>(R.id.quick_view_touch_area).performClick()
        AppHarness.idle()
        assertEquals("Quick view opened", announced())
        val texts = AppHarness.texts(activity)
        assertTrue(texts.toString(), texts.contains("Everyday Checking") && texts.contains("Savings"))
        assertTrue(texts.toString(), texts.contains("$2,500.00") && texts.contains("$10,250.75"))

        // the drawer has slid open; the user taps twice before it has slid shut, then taps again to open it
        val touch = activity.findViewById<View>(R.id.quick_view_touch_area)
        val close = activity.findViewById<View>(R.id.quick_view_close_btn)
        val username = activity.findViewById<View>(R.id.username)
        // isShown follows the drawer's animated state, so frames are drawn before each visibility
        // check.
        AppHarness.drawFrames(activity)
        assertTrue(close.isShown)
        assertFalse(username.isShown)
        // Two clicks land before any frame is drawn; the drawer must end up closed, not opened
        // again, and the last announcement must be the closing one.
        touch.performClick()
        touch.performClick()
        AppHarness.drawFrames(activity)
        assertFalse(close.isShown)
        assertTrue("the login form shows under the closed drawer", username.isShown)
        assertEquals("Quick view closed", announced())
        // A third tap after the frames must open the drawer again, hiding the username field once
        // more.
        touch.performClick()
        AppHarness.drawFrames(activity)
        assertTrue("the drawer opens again on the next tap", close.isShown)
        assertFalse(username.isShown)
    }
}
