package com.q2.app

import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertFalse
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
class LoginJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** A wrong password shows the failure; the right one reaches the landing page; logout returns to login. */
    @Test
    fun signInFailsThenReachesLandingThenLogsOut() {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "wrong")
        assertTrue(AppHarness.loginShown(activity))
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).any { it.contains("incorrect") })

        AppHarness.signIn(activity, "demo", "demo1234")
        assertTrue(AppHarness.server.signedInUsers().contains("demo"))
        assertFalse(AppHarness.loginShown(activity))

        Shadow.extract<PageStandIn>(WebFragment.mWebView).userLogsOut()
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
    }
}
