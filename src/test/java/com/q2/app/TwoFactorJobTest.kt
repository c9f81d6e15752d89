package com.q2.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.q2.modules.push.q2_push_service.firebase.PushMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.q2.q2_2fa.userauthorization.UserAuthorizationActivity
import local.bankserver.BankServer
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
class TwoFactorJobTest {
    companion object {
        val TOKEN = "fcm-" + "s4c".repeat(40)

        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** Sign-in requests arrive by push while the app is open; the user approves one and denies the other on the authorization screen. */
    @Test
    fun pushedSignInRequestsAreApprovedAndDenied() {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "demo1234")
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val fcm = Robolectric.buildService(PushMessagingService::class.java).create().get()
        fcm.onNewToken(TOKEN)
        AppHarness.idle()

        val approve = AppHarness.server.issueAccessCode("demo")
        val prompt = pushArrives(app, fcm, approve)
        assertEquals("Approve the sign-in of demo?", prompt.findViewById<TextView>(com.q2.q2_2fa.R.id.user_auth_text).text.toString())
        prompt.findViewById<View>(com.q2.q2_2fa.R.id.confirm_auth_button).performClick()
        AppHarness.idle()
        assertTrue(prompt.isFinishing)

        val deny = AppHarness.server.issueAccessCode("demo")
        pushArrives(app, fcm, deny).findViewById<View>(com.q2.q2_2fa.R.id.deny_auth_button).performClick()
        AppHarness.idle()

        val answers = AppHarness.server.approvals()
        assertEquals(listOf(approve.guid(), deny.guid()), answers.map { it.guid() })
        assertEquals(listOf(true, false), answers.map { it.accepted() })
        assertTrue(answers.all { it.user() == "demo" && it.deviceString() == TOKEN })
    }

    /** FCM delivers the access-code push; the app, in the foreground, opens the authorization screen. */
    private fun pushArrives(app: Application, fcm: PushMessagingService, request: BankServer.AccessCode): Activity {
        fcm.onMessageReceived(RemoteMessage.Builder("123456789012@fcm.googleapis.com").setMessageId(request.guid())
            .addData("tag", "SAC_VIA_PUSH").addData("title", "Sign-in request").addData("body", "Approve the sign-in of demo?")
            .addData("click_action", "SAC_ACTIVITY").addData("authentication_code", request.code())
            .addData("session_guid", request.guid()).build())
        AppHarness.idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(UserAuthorizationActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(UserAuthorizationActivity::class.java, started).setup().get()
    }
}
