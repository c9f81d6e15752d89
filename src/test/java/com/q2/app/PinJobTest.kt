package com.q2.app

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.R
import com.q2.app.core.online.WebFragment
import com.q2.app.core.ui.login.PinAccountCaptureFragment
import com.q2.app.core.ui.login.PinCaptureFragment
import com.q2.app.core.ui.login.PinEnrollFragment
import com.q2.q2_ui_components.utils.SecureStorage
import local.page.PageStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PinJobTest {
    @Before fun host() = AppHarness.startHost()
    @After fun stop() = AppHarness.server.stop()

    private inline fun <reified T : Fragment> shown(activity: android.app.Activity): View =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().single { it.isVisible }.requireView()

    private fun sessions() = AppHarness.server.signedInUsers().count { it == "demo" }

    /** From the login screen the user starts a PIN enrolment, passes the account check and types 1234 twice. */
    private fun enterNewPin(activity: android.app.Activity): View {
        activity.findViewById<View>(R.id.login_main_pin_button).performClick()
        AppHarness.idle()
        shown<PinEnrollFragment>(activity).findViewById<View>(R.id.createButton).performClick()
        AppHarness.idle()
        val capture = shown<PinAccountCaptureFragment>(activity)
        capture.findViewById<EditText>(R.id.userName).setText("demo")
        capture.findViewById<EditText>(R.id.passWord).setText("demo1234")
        capture.findViewById<View>(R.id.authorizeButton).performClick()
        AppHarness.idle()
        assertEquals(1, sessions())

        val pin = shown<PinCaptureFragment>(activity)
        repeat(2) { listOf(R.id.code1, R.id.code2, R.id.code3, R.id.code4).forEachIndexed { i, id -> pin.findViewById<EditText>(id).setText("${i + 1}") } }
        return pin
    }

    /** Enrol a PIN from the login screen (account check, PIN twice), land; after logout the PIN alone signs in. */
    @Test
    fun enrolPinThenSignInWithPin() {
        val activity = AppHarness.launch()
        enterNewPin(activity)
        assertTrue(SecureStorage(activity).exists("4DP"))
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) // the success message stays up for 3 s
        AppHarness.idle()
        assertFalse(AppHarness.loginShown(activity))

        Shadow.extract<PageStandIn>(WebFragment.mWebView).userLogsOut()
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
        activity.findViewById<View>(R.id.login_main_pin_button).performClick()
        AppHarness.idle()
        assertTrue(activity.findViewById<View>(R.id.pin_hidden_input).isShown)
        activity.findViewById<EditText>(R.id.pin_hidden_input).setText("9999")
        AppHarness.idle()
        assertEquals(1, sessions())
        assertTrue(AppHarness.loginShown(activity))
        activity.findViewById<EditText>(R.id.pin_hidden_input).setText("1234")
        AppHarness.idle()
        assertEquals(2, sessions())
        assertFalse(AppHarness.loginShown(activity))
    }

    /** After confirming the new PIN the user taps the success message at once: signed in, and still so when its 3 s are up. */
    @Test
    @Config(instrumentedPackages = ["com.q2.app.core.utils.login"])
    fun enrolPinThenTapSuccessMessage() {
        val activity = AppHarness.launch()
        enterNewPin(activity).findViewById<View>(R.id.overlay).performClick()
        AppHarness.idle()
        assertFalse(AppHarness.loginShown(activity))
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        AppHarness.idle()
        assertFalse(AppHarness.loginShown(activity))
        assertEquals(1, sessions())
    }

    /**
     * An earlier version of the app left a passcode entry for demo, PIN 1357, in its secure-storage file, sealed with a
     * key drawn from the PIN, and PIN was the last login used: the PIN signs in; after logout the user picks the PIN pad
     * and the PIN signs in again.
     */
    @Test
    @Config(instrumentedPackages = ["com.q2.q2_ui_components.utils"])
    fun pinSavedByEarlierVersionSignsInTwice() {
        AppHarness.deviceId()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val salt = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(PBEKeySpec("1357".toCharArray(), salt, 1000, 256)).encoded
        val entry = Cipher.getInstance("AES").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
            .doFinal("""{"userid":"demo","password":"demo1234"}""".toByteArray())
        app.getSharedPreferences("secureStorage", Context.MODE_PRIVATE).edit().putString("salt", Base64.encodeToString(salt, Base64.DEFAULT))
            .putString("4DP", Base64.encodeToString(entry, Base64.DEFAULT)).commit()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("com.q2.app.core.utils.StorageKeys.login_last_used", "login_4dp").commit()

        val activity = AppHarness.launch()
        activity.findViewById<EditText>(R.id.pin_hidden_input).setText("1357")
        AppHarness.idle()
        assertEquals(1, sessions())
        assertFalse(AppHarness.loginShown(activity))

        Shadow.extract<PageStandIn>(WebFragment.mWebView).userLogsOut()
        AppHarness.idle()
        activity.findViewById<View>(R.id.login_main_pin_button).performClick()
        AppHarness.idle()
        activity.findViewById<EditText>(R.id.pin_hidden_input).setText("1357")
        AppHarness.idle()
        assertEquals(2, sessions())
        assertFalse(AppHarness.loginShown(activity))
    }
}
