package com.q2.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.q2.app.core.online.WebFragment
import com.q2.app.core.ui.LauncherActivity
import com.q2.app.core.ui.MainActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LaunchLinksJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
        const val SIGN_IN = "Please sign in to continue."
    }

    private val app by lazy { ApplicationProvider.getApplicationContext<Application>() }

    /** The system hands an intent for MainActivity to the running one (singleTask). */
    private fun deliver(main: Activity, intent: Intent) {
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent)
        AppHarness.idle()
    }

    /** The user taps one of the app's shortcuts in the phone's launcher: its intent starts the activity it names. */
    private fun tapShortcut(main: Activity, label: String) {
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single { it.shortLabel.toString() == label }
        val cls = Class.forName(shortcut.intent!!.component!!.className).asSubclass(Activity::class.java)
        val launcher = Robolectric.buildActivity(cls, shortcut.intent).setup()
        AppHarness.idle()
        deliver(main, shadowOf(app).nextStartedActivity)
        assertTrue(launcher.get().isFinishing)
        launcher.pause().stop().destroy()
    }

    /**
     * Call Us dials the footer's number; a link to the login route is ignored, a link to a page asks the user to sign
     * in and opens that page after sign-in; Branch Locations loads the footer's branch page, also while the launcher
     * that the app's icon started is still going.
     */
    @Test
    fun shortcutsAndLinkOpenTheirPages() {
        val main = AppHarness.launch()
        tapShortcut(main, "Call Us")
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:800-555-0100"), dial.data)
        assertTrue(AppHarness.loginShown(main))

        val link = { query: String -> Intent(Intent.ACTION_VIEW, Uri.parse("app://com.q2.app/open?$query")).addCategory(Intent.CATEGORY_BROWSABLE) }
        deliver(main, link("targetPageName=%23%2Flogin"))
        assertFalse(AppHarness.texts(main).toString(), AppHarness.texts(main).contains(SIGN_IN))
        deliver(main, link("targetPageName=transfers"))
        assertTrue(AppHarness.texts(main).toString(), AppHarness.texts(main).contains(SIGN_IN))

        AppHarness.signIn(main, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(main))
        val page = shadowOf(WebFragment.mWebView)
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.startsWith("http://127.0.0.1:8765/uux.aspx?") && page.lastLoadedUrl.endsWith("#/transfers"))

        // the user taps the app's icon, then the shortcut before the system has torn the icon's launcher down
        val icon = Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        deliver(main, shadowOf(app).nextStartedActivity)
        tapShortcut(main, "Branch Locations")
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.startsWith("http://127.0.0.1:8765/uux.aspx?") && page.lastLoadedUrl.endsWith("#/branchLocator"))
        icon.pause().stop().destroy()
    }
}
