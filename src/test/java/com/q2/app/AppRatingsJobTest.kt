package com.q2.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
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
import java.time.Duration
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
// The ratings rules read the phone's clock, which the test moves on.
@Config(shadows = [PageStandIn::class], instrumentedPackages = ["com.q2.app.core.utils.ratings"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppRatingsJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    private lateinit var activity: Activity

    private fun promptShown() = activity.findViewById<View>(com.q2.app.core.R.id.app_ratings_container)?.isShown == true

    /** Signs in and answers whether the landing shows the ratings prompt. */
    private fun signIn(): Boolean {
        AppHarness.signIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))
        return promptShown()
    }

    private fun logOut() {
        Shadow.extract<PageStandIn>(WebFragment.mWebView).userLogsOut()
        AppHarness.idle()
    }

    private fun tap(button: String) {
        AppHarness.views(activity.window.decorView).first { it is android.widget.TextView && it.text.toString() == button }.performClick()
        AppHarness.idle()
        assertFalse(promptShown())
    }

    /** The phone's clock: it reads today's date, then moves on as the test says. */
    private var clock = Instant.now()

    /** More than two weeks pass. */
    private fun weeksPass() {
        clock += Duration.ofDays(15)
        SystemClock.setCurrentTimeMillis(clock.toEpochMilli())
    }

    /** The user leaves the app and opens it again. */
    private fun reopen() {
        AppHarness.controller.pause().stop().restart().start().resume()
        AppHarness.idle()
    }

    /**
     * With appRatings on, the prompt shows on the landing at the third sign-in. Later hides it and the count starts
     * over. Rate now opens the store listing and keeps the prompt away, through a restart of the same version, until
     * the app is updated; after the update three sign-ins bring it back.
     */
    @Test
    fun promptFollowsTheRatingsRules() {
        activity = AppHarness.launch()
        SystemClock.setCurrentTimeMillis(clock.toEpochMilli())
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(listOf(false, false, true), (1..3).map { signIn().also { if (!it) logOut() } })
        assertTrue(AppHarness.texts(activity).containsAll(listOf("Enjoying the app?", "Rate now", "Later", "No thanks")))
        tap("Later")
        logOut()

        weeksPass()
        assertEquals(listOf(false, false, true), (1..3).map { signIn().also { if (!it) logOut() } })
        tap("Rate now")
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        logOut()

        weeksPass()
        reopen()
        assertFalse(signIn())
        logOut()

        // The app is updated: the installed version differs from the one the earlier install stored.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1"
        reopen()
        assertEquals(listOf(false, false, true), (1..3).map { signIn().also { if (!it) logOut() } })
    }
}
