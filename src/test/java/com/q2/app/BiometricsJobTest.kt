/*
 * Drives the app under Robolectric through biometric enrolment from the login screen, a
 * fingerprint sign-in after logout, and the web page's biometrics settings screen. The companion
 * starts the shared host before the class and stops its server afterwards; `sessions()` reads that
 * server to count sign-ins. Every UI action is followed by `AppHarness.idle()` so queued work runs
 * before the next check. `systemAcceptsFinger` uses reflection to complete the prompt that is
 * pending in `ShadowBiometricPrompt`, passing the cipher from the androidx view model so the app
 * sees a crypto-bound success.
 */
package com.q2.app

import android.app.Activity
import android.app.Application
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.R
import com.q2.app.core.online.WebFragment
import com.q2.app.core.ui.biometrics_settings.BiometricsSettingsActivity
import com.q2.app.core.ui.login.BiometricsCaptureFragment
import com.q2.app.core.ui.login.BiometricsEnrollFragment
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class BiometricsJobTest {
    companion object {
        /**
         * Runs once, before any test in the class, so the app and the server it talks to are up
         * before `launch()`.
         */
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /**
     * This rule launches no activity; it only gives `onNodeWithTag` access to the Compose content
     * of the settings activity built later in the test.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * `single` throws if no fragment of type T is visible or if more than one is, so every call
     * also checks that exactly one such screen is up.
     */
    private inline fun <reified T : Fragment> shown(activity: Activity): View =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().single { it.isVisible }.requireView()

    /**
     * Counts the server's signed-in entries equal to "demo"; the test expects 0, then 1, then 2 as
     * each successful sign-in adds one.
     */
    private fun sessions() = AppHarness.server.signedInUsers().count { it == "demo" }

    /**
     * Enrol biometrics from the login screen (account check, then the finger), land; after logout the finger alone signs in.
     * This build has no authentication module, so the web app's biometrics settings have no state of it to show: the switch stays off.
     */
    @Test
    fun enrolBiometricsThenSignInWithFinger() {
        AppHarness.deviceId()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // one strong biometric enrolled on the device
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val activity = AppHarness.launch()
        // With nothing enrolled yet, this tap leads to the enrolment fragment rather than straight
        // to a prompt.
        activity.findViewById<View>(R.id.login_main_touch_id_button).performClick()
        AppHarness.idle()

        shown<BiometricsEnrollFragment>(activity).findViewById<View>(R.id.enrollButton).performClick()
        AppHarness.idle()
        val capture = shown<BiometricsCaptureFragment>(activity)
        capture.findViewById<EditText>(R.id.userName).setText("demo")
        capture.findViewById<View>(R.id.authorizeButton).performClick()
        AppHarness.idle()
        // Only the user name is filled in, so the capture screen shows the credentials-required
        // error and no session is opened.
        assertEquals(app.getString(R.string._t_mob_android_login_credentials_required), capture.findViewById<TextView>(R.id.errorView).text.toString())
        assertEquals(0, sessions())

        capture.findViewById<EditText>(R.id.passWord).setText("demo1234")
        capture.findViewById<View>(R.id.authorizeButton).performClick()
        AppHarness.idle()
        // The correct password opens the first session; the biometric prompt is then pending and
        // is answered on the next line.
        assertEquals(1, sessions())
        systemAcceptsFinger(activity)
        AppHarness.idle()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) // the success overlay stays up for 3 s
        AppHarness.idle()
        assertFalse(AppHarness.loginShown(activity))
        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        // Enrolment is reported to the page by a script call with true and the TOUCH_ID type.
        assertTrue(page.scripts().contains("window.setEnrollment(true, 'TOUCH_ID');"))

        page.userLogsOut()
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
        // Now that enrolment exists, the same button goes straight to the prompt with no enrol
        // screen, and accepting it opens a second session.
        activity.findViewById<View>(R.id.login_main_touch_id_button).performClick()
        AppHarness.idle()
        systemAcceptsFinger(activity)
        AppHarness.idle()
        assertEquals(2, sessions())
        assertFalse(AppHarness.loginShown(activity))

        // The page asks the app to open the biometricsSettings module; the app starts an activity
        // for result that Robolectric records but does not run.
        Shadow.extract<PageStandIn>(WebFragment.mWebView).pageCalls("modules", """{"identifier":"biometricsSettings","data":"{}"}""")
        AppHarness.idle()
        // Builds the settings activity from the intent the app just started, so that it gets the
        // app's extras.
        Robolectric.buildActivity(BiometricsSettingsActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup()
        AppHarness.idle()
        compose.onNodeWithTag("biometricsSwitch").assertIsOff().performClick()
        AppHarness.idle()
        compose.onNodeWithTag("biometricsSwitch").assertIsOff()
    }

    /**
     * The system's prompt accepts the finger: the framework answers the callback that androidx gave it,
     * with the CryptoObject the prompt was bound to, as a device does (Robolectric's own success answers
     * with none, which a device never does for a crypto-bound prompt).
     */
    private fun systemAcceptsFinger(host: Activity) {
        // Reads the static field that holds the pending prompt session; it is null when no prompt
        // is shown, which fails the test here.
        val session = ReflectionHelpers.getStaticField<Any?>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
            ?: throw AssertionError("no biometric prompt is shown")
        val callback = ReflectionHelpers.getField<BiometricPrompt.AuthenticationCallback>(session, "callback")
        val executor = ReflectionHelpers.getField<Executor>(session, "executor")
        @Suppress("UNCHECKED_CAST")
        val model = ViewModelProvider(host as FragmentActivity)[Class.forName("androidx.biometric.BiometricViewModel") as Class<ViewModel>]
        val bound = ReflectionHelpers.callInstanceMethod<androidx.biometric.BiometricPrompt.CryptoObject?>(model, "getCryptoObject")
        // Rewraps only the cipher in the platform CryptoObject; when no crypto object was bound,
        // null is passed.
        val result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
            ClassParameter.from(BiometricPrompt.CryptoObject::class.java, bound?.cipher?.let { BiometricPrompt.CryptoObject(it) }),
            ClassParameter.from(Int::class.javaPrimitiveType, 2 /* AUTHENTICATION_RESULT_TYPE_BIOMETRIC */))
        // Cleared before answering, so a later call with no new prompt fails at the null check
        // instead of reusing this session.
        ReflectionHelpers.setStaticField(ShadowBiometricPrompt::class.java, "currentAuthenticateSession", null)
        executor.execute { callback.onAuthenticationSucceeded(result) }
    }
}
