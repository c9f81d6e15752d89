package com.q2.q2_2fa.data

import android.content.Intent
import android.os.Parcel
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the mapper needs no app start
class DataMapperTest {

    /** A SAC push with only its code and session: defaults fill the rest, and its click action opens the approval screen. */
    @Test
    fun sacPushGetsDefaultsAndOpensTheAuthorizationScreen() {
        // Only the tag, code, session and an empty title are given. Every other field must come
        // from defaults.
        val push = RemoteMessage.Builder("sender@fcm").setData(
            mapOf("tag" to "SAC_VIA_PUSH", "authentication_code" to "123456", "session_guid" to "g-1", "title" to "")
        ).build()

        val message = mapRemoteMessageTo2faMessage(push)

        assertEquals("SAC_VIA_PUSH", message.tag)
        // An empty title is kept as it is, not replaced by a default.
        assertEquals("", message.title)
        assertEquals("SAC_NOTIFY_CH", message.channelID)
        assertEquals("PRIORITY_MAX", message.priority)
        // The data map holds only device_id, defaulted to an empty string. The code and session
        // are not in it.
        assertEquals(mapOf("device_id" to ""), message.data)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The click action is an intent action. Resolving it within this package shows which
        // activity the manifest maps it to.
        val target = context.packageManager.resolveActivity(Intent(message.clickAction).setPackage(context.packageName), 0)
        assertEquals("com.q2.q2_2fa.userauthorization.UserAuthorizationActivity", target!!.activityInfo.name)
    }

    /** The message crosses to the activity as an extra: a parcel and an intent both give it back whole. */
    @Test
    fun messageSurvivesParcelAndIntent() {
        val intent = Intent().putExtra("tag", "SAC_VIA_PUSH").putExtra("click_action", "CUSTOM")
            .putExtra("device_id", "dev-9").putExtra("authentication_code", "42")
        val message = mapIntentTo2faMessage(intent)
        assertEquals("CUSTOM", message.clickAction)

        val parcel = Parcel.obtain()
        message.writeToParcel(parcel, 0)
        // The read-back must start at 0, where writing began.
        parcel.setDataPosition(0)
        // This relies on the message class comparing by value.
        assertEquals(message, Q22faRemoteMessage(parcel))
        parcel.recycle()
    }
}
