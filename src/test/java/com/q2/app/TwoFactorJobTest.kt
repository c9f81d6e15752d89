/*
 * Drives the two-factor sign-in approval flow from end to end. After sign-in, the push service
 * gets a device token, and the local bank server issues access codes that the test delivers as FCM
 * messages. While the app is in the foreground, each push starts the authorization screen, where
 * Approve or Deny is tapped. Once the process is ranked as cached, pushes become notifications
 * with Approve and Deny actions, and tapping a notification's body opens its request. The server's
 * recorded answers are then checked in order, along with their accept flags, user and device
 * token.
 */
package com.q2.app

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Process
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
import org.junit.Assert.assertNull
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
        /**
         * Device token given to onNewToken; every recorded answer must carry this exact string as
         * its device.
         */
        val TOKEN = "fcm-" + "s4c".repeat(40)

        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /**
     * Sign-in requests arrive by push while the app is open; the user approves one and denies the other on the authorization screen.
     * Then, with the app in the background, requests come as notifications: the user approves the first and denies the second
     * from their notifications, and a tap on the third opens its own request.
     */
    @Test
    fun pushedSignInRequestsAreApprovedAndDenied() {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "demo1234")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted up front so the background phase can post notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric builds and creates the service; its callbacks are then called directly
        // rather than through FCM.
        val fcm = Robolectric.buildService(PushMessagingService::class.java).create().get()
        // The idle after registering the token lets the work it posts finish before the first
        // push.
        fcm.onNewToken(TOKEN)
        AppHarness.idle()

        val approve = AppHarness.server.issueAccessCode("demo")
        val prompt = pushArrives(app, fcm, approve)
        assertEquals(body(approve), prompt.findViewById<TextView>(com.q2.q2_2fa.R.id.user_auth_text).text.toString())
        // "What is this?" opens the help screen with its four texts.
        prompt.findViewById<View>(com.q2.q2_2fa.R.id.explanation_button).performClick()
        // nextStartedActivity removes the intent it returns, so it is read once; the class named
        // in its component is then built with that same intent.
        val started = shadowOf(app).nextStartedActivity
        val help = Robolectric.buildActivity(Class.forName(started.component!!.className).asSubclass(Activity::class.java), started).setup().get()
        assertEquals(listOf("Sign-In Approval", "What is a sign-in approval?", "A request to confirm that it is you signing in.",
            "When someone signs in to your account and a second check is needed, this device gets a sign-in approval request.",
            "Tap Approve if you are signing in, and the sign-in goes on. Tap Deny if you are not, and the sign-in is stopped.", "Back"),
            AppHarness.texts(help))
        help.findViewById<View>(com.q2.q2_2fa.R.id.push_auth_help_back_button).performClick()
        assertTrue(help.isFinishing)
        // Approving closes the screen, and this becomes the first answer the server records.
        prompt.findViewById<View>(com.q2.q2_2fa.R.id.confirm_auth_button).performClick()
        AppHarness.idle()
        assertTrue(prompt.isFinishing)

        val deny = AppHarness.server.issueAccessCode("demo")
        // The second answer is a denial, so the recorded order starts with approve, then deny.
        pushArrives(app, fcm, deny).findViewById<View>(com.q2.q2_2fa.R.id.deny_auth_button).performClick()
        AppHarness.idle()

        // The user leaves the app: the system ranks its process as cached.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(
            app.packageName, Process.myPid(), null).apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val first = AppHarness.server.issueAccessCode("demo")
        val second = AppHarness.server.issueAccessCode("demo")
        val third = AppHarness.server.issueAccessCode("demo")
        // For each request, comparing the notification list before and after the send isolates the
        // one notification that push posted; single() fails if none or more than one appears.
        val shown = listOf(first, second, third).map { request ->
            val before = notifications.allNotifications
            send(fcm, request)
            (notifications.allNotifications - before.toSet()).single()
        }
        // In the background phase no push may start an activity.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf(body(first), body(second), body(third)), shown.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() })
        assertTrue(shown.all { n -> n.actions.map { it.title.toString() } == listOf("Approve", "Deny") })
        // The assertion above fixes actions[0] as Approve and actions[1] as Deny; after both are
        // sent, only the third notification remains, so answering a request removes its
        // notification.
        shown[0].actions[0].actionIntent.send()
        AppHarness.idle()
        shown[1].actions[1].actionIntent.send()
        AppHarness.idle()
        assertEquals(listOf(shown[2]), notifications.allNotifications)
        shown[2].contentIntent.send()
        AppHarness.idle()
        assertEquals(body(third), opened(app).findViewById<TextView>(com.q2.q2_2fa.R.id.user_auth_text).text.toString())

        val answers = AppHarness.server.approvals()
        // The third request was opened but never answered, so only four answers are recorded, in
        // the order they were given.
        assertEquals(listOf(approve.guid(), deny.guid(), first.guid(), second.guid()), answers.map { it.guid() })
        assertEquals(listOf(true, false, true, false), answers.map { it.accepted() })
        assertTrue(answers.all { it.user() == "demo" && it.deviceString() == TOKEN })
    }

    /**
     * This text is both the push body and the expected screen text or notification title.
     */
    private fun body(request: BankServer.AccessCode) = "Approve the sign-in of demo with code ${request.code()}?"

    /** FCM delivers the access-code push. */
    private fun send(fcm: PushMessagingService, request: BankServer.AccessCode) {
        // The request's guid serves as both the message id and the session_guid, and its code goes
        // in authentication_code.
        fcm.onMessageReceived(RemoteMessage.Builder("123456789012@fcm.googleapis.com").setMessageId(request.guid())
            .addData("tag", "SAC_VIA_PUSH").addData("title", "Sign-in request").addData("body", body(request))
            .addData("click_action", "SAC_ACTIVITY").addData("authentication_code", request.code())
            .addData("session_guid", request.guid()).build())
        AppHarness.idle()
    }

    /** The app, in the foreground, opens the authorization screen for the push. */
    private fun pushArrives(app: Application, fcm: PushMessagingService, request: BankServer.AccessCode): Activity {
        send(fcm, request)
        // Assumes the app is in the foreground, because the push must start an activity for
        // opened() to find.
        return opened(app)
    }

    /** The authorization screen that the app started. */
    private fun opened(app: Application): Activity {
        val started = shadowOf(app).nextStartedActivity
        // Fails unless the started intent targets the authorization screen; the activity is then
        // built from that intent, so it reads the pushed extras.
        assertEquals(UserAuthorizationActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(UserAuthorizationActivity::class.java, started).setup().get()
    }
}
