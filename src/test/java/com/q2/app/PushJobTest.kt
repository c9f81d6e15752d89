package com.q2.app

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.online.WebFragment
import com.q2.push.enrollmentprompt.PushEnrollmentActivity
import com.q2.push.pushsettings.PushSettingsActivity
import local.page.PageStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushJobTest {
    /**
     * The host is started before every test and its server stopped after it, unlike the
     * class-level hooks in the other job tests, so each of the two tests here runs against its own
     * server start.
     */
    @Before fun host() = AppHarness.startHost()
    @After fun stop() = AppHarness.server.stop()

    /**
     * The web app enrolls the device for push; the push settings screen turns it off again, then on again with the
     * app's notifications off in the OS, allowed in the OS settings that the app sends the user to.
     */
    @Test
    fun webEnrollsDeviceThenSettingsTurnItOff() {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "demo1234")
        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        // The enroll data is sent as a JSON string (toString on the inner object), not as a nested
        // object, and the outer message is stringified again before the page call.
        page.pageCalls("pushV2", JSONObject().put("action", "enroll").put("data", JSONObject().put("nickname", "Demo phone")
            .put("useForAccountAlerts", true).put("useForSecurityAlerts", true).put("useForSacAlerts", true).toString()).toString())
        AppHarness.idle()
        // A reply status of 0 is taken as a successful enroll; the reply is read only after idle,
        // so the bridge has had its turn on the main thread.
        assertEquals(0, AppHarness.reply(page).getInt("status"))
        // single() fails the test if the enroll left zero push targets on the server, or more than
        // one.
        val target = AppHarness.server.pushTargets().single()
        assertEquals("demo", target.user())
        assertEquals(AppHarness.FCM_TOKEN, target.gcmToken())
        assertEquals("Demo phone", target.nickName())
        assertTrue(target.enabled() && target.useForAlerts() && target.useForSecAlerts() && target.useForSAC())

        page.pageCalls("pushV2", """{"action":"getEnrollment"}""")
        AppHarness.idle()
        val enrollment = AppHarness.reply(page).getJSONObject("data")
        assertTrue(enrollment.getBoolean("enabled"))
        assertEquals(AppHarness.FCM_TOKEN, enrollment.getString("fcmToken"))
        // The deviceString that the page reads must equal the one the server stored, tying the
        // local enrollment to that server record.
        assertEquals(target.deviceString(), enrollment.getString("deviceString"))

        page.pageCalls("modules", """{"identifier":"pushSettings"}""")
        AppHarness.idle()
        // The modules bridge starts push settings for a result; the test only captures that intent
        // and builds the activity from it itself.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PushSettingsActivity::class.java.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(PushSettingsActivity::class.java, started.intent).setup()
        val settings = screen.get()
        AppHarness.idle()
        val switch = settings.findViewById<SwitchCompat>(com.q2.push.R.id.push_settings_enable_switch)
        // The switch starts checked because the enrollment just made is enabled on the server.
        assertTrue(switch.isChecked)
        tap(switch)
        AppHarness.idle()
        assertFalse(switch.isChecked)
        // Turning the switch off must reach both the server target and the page's getEnrollment
        // answer, checked next.
        assertFalse(AppHarness.server.pushTargets().single().enabled())
        page.pageCalls("pushV2", """{"action":"getEnrollment"}""")
        AppHarness.idle()
        assertFalse(AppHarness.reply(page).getJSONObject("data").getBoolean("enabled"))

        // with the app's notifications off in the OS, the user turns the switch on: the app's dialog sends them to
        // the OS settings, they allow notifications there and come back; the switch stays on and enrollment goes on
        val os = shadowOf(settings.getSystemService(NotificationManager::class.java))
        os.setNotificationsEnabled(false)
        tap(switch)
        AppHarness.idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(settings).nextStartedActivity.action)
        // The screen is paused and stopped before the OS setting and the POST_NOTIFICATIONS grant
        // change, and then restarted and resumed, so the activity meets the new state on its
        // return path.
        screen.pause().stop()
        os.setNotificationsEnabled(true)
        shadowOf(settings.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        screen.restart().start().resume()
        AppHarness.idle()
        assertTrue(switch.isChecked)
        // Only after the return does the settings screen start PushEnrollmentActivity for a
        // result; pressing its allow button is what makes the server target enabled again.
        val prompt = shadowOf(settings).nextStartedActivityForResult
        assertEquals(PushEnrollmentActivity::class.java.name, prompt.intent.component!!.className)
        Robolectric.buildActivity(PushEnrollmentActivity::class.java, prompt.intent).setup().get()
            .findViewById<View>(com.q2.push.R.id.push_enrollment_allow_button).performClick()
        AppHarness.idle()
        assertTrue(AppHarness.server.pushTargets().single().enabled())
    }

    /** An earlier version of the app kept the user's push settings unencrypted: after sign-in the page finds push still on. */
    @Test
    @Config(instrumentedPackages = ["l8"])
    fun settingsKeptUnencryptedStayOn() {
        AppHarness.deviceId()
        // Writes three entries to the push storage file with commit, so they are on disk before
        // launch: the migrated flag, active user id 1001, and a per-user JSON map whose entry for
        // 1001 has pushState ON.
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("com.q2.push.data.push_storage", Context.MODE_PRIVATE)
            .edit().putBoolean("com.q2.push.data.userId_migrated_to_multiPush", true).putInt("com.q2.push.data.active_user_id", 1001)
            .putString("com.q2.push.data.push_user_data", """{"1001":{"pushState":"ON","pushCategories":{},"serverSyncDate":0}}""").commit()
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "demo1234")
        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        page.pageCalls("pushV2", """{"action":"getEnrollment"}""")
        AppHarness.idle()
        // An enabled answer shows that the stored pushState ON was carried through launch and
        // sign-in.
        assertTrue(AppHarness.reply(page).getJSONObject("data").getBoolean("enabled"))
    }

    /** A finger taps the view: down, then up. */
    private fun tap(view: View) {
        // Both events share the down time t; the up event comes 50 ms later at the same point
        // (1,1) in view coordinates, so the view sees one short press and can fire its click.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }
}
