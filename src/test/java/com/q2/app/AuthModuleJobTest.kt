package com.q2.app

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.q2.app.core.online.WebFragment
import com.q2.app.core.ui.biometrics_settings.BiometricsSettingsActivity
import com.q2.sdk_interfaces.SdkUtils
import com.q2.sdk_interfaces.authentication.AuthenticationModule
import com.q2.sdk_interfaces.authentication.BiometricsEnabledState
import com.q2.sdk_interfaces.authentication.LoginResponse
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Properties
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/**
 * A bank's build whose packaged conf/settings.json lists an outside authentication module in sdk_modules:
 * [BankSignIn], written here as the bank's vendor would write one against the SDK's interface.
 */
@RunWith(AuthModuleJobTest.BuildWithAuthModule::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class AuthModuleJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The module's screen replaces the login screen; a wrong password is refused there, the right one reaches the
     * landing page. There the web app opens biometrics settings: the switch shows the module's state, and switching
     * it on turns the module's biometrics on. An enrolment request the user cancelled does not come back on rotation.
     */
    @Test
    fun moduleSignsInThenBiometricsSettingsUpdateIt() {
        val activity = AppHarness.launch()
        assertTrue(AppHarness.loginShown(activity))
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains("Sign in with Bank ID"))

        moduleSignIn(activity, "demo", "wrong")
        assertTrue(AppHarness.loginShown(activity))
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).any { it.contains("incorrect") })
        // The refused password leaves no session at the bank.
        assertFalse(AppHarness.server.signedInUsers().contains("demo"))

        moduleSignIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))
        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        assertTrue(page.scripts().toString(), page.scripts().any { it.contains("loginFromNative") })
        assertEquals(listOf("demo"), AppHarness.server.signedInUsers())

        page.pageCalls("modules", """{"identifier":"biometricsSettings","data":"{}"}""")
        AppHarness.idle()
        // Robolectric records the start without launching it. The intent is taken here and the
        // activity is built from it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BiometricsSettingsActivity::class.java.name, started.intent.component!!.className)
        val settings = Robolectric.buildActivity(BiometricsSettingsActivity::class.java, started.intent).setup()
        AppHarness.idle()
        compose.onNodeWithTag("biometricsSwitch").assertIsOff()
        compose.onNodeWithTag("biometricsSwitch").performClick()
        AppHarness.idle()
        compose.onNodeWithTag("biometricsSwitch").assertIsOn()
        assertEquals(BiometricsEnabledState.ON, BankSignIn.biometrics)

        // switched off, then the module finds no finger enrolled on the phone: switching on asks to enrol one; the user cancels and rotates
        compose.onNodeWithTag("biometricsSwitch").performClick()
        AppHarness.idle()
        assertEquals(BiometricsEnabledState.OFF, BankSignIn.biometrics)
        // Set directly so that the next isBiometricsEnabled read reports no finger enrolled.
        BankSignIn.biometrics = BiometricsEnabledState.SYSTEM_ENROLLMENT_NEEDED
        compose.onNodeWithTag("biometricsSwitch").performClick()
        AppHarness.idle()
        val enrol = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(enrol.isShowing)
        enrol.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppHarness.idle()
        settings.recreate()
        AppHarness.idle()
        // Recreating the activity must not bring the cancelled enrolment request back as a dialog.
        assertFalse("the enrolment dialog shows again after rotation", ShadowDialog.getLatestDialog().isShowing)
        compose.onNodeWithTag("biometricsSwitch").assertIsOff()
    }

    /** The user types into the module's screen and taps its sign-in button; the module answers once the bank has. */
    private fun moduleSignIn(activity: Activity, user: String, password: String) {
        val screen = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("initial")!!.requireView()
        val fields = AppHarness.views(screen).filterIsInstance<EditText>()
        // Fields come in layout order: user first, then password.
        fields[0].setText(user)
        fields[1].setText(password)
        val before = BankSignIn.answers
        AppHarness.views(screen).filterIsInstance<Button>().single().performClick()
        // The request runs on a background thread, so this waits until the answer count passes the
        // value read before the tap.
        AppHarness.settle { BankSignIn.answers > before }
        AppHarness.idle()
    }

    /** An outside authentication module: its own sign-in screen, which asks the bank's logonUser and hands the app the outcome. */
    class BankSignIn(private val sdkUtils: SdkUtils) : AuthenticationModule {
        companion object {
            /** The module's own record of this device's biometrics. */
            @Volatile var biometrics = BiometricsEnabledState.OFF
            /**
             * Counts answers handed to the app, and moduleSignIn waits on it. It is volatile
             * because the main thread raises it while the test thread reads it.
             */
            @Volatile var answers = 0
        }

        override fun showAuthenticationFragment(): Fragment = SignInScreen().apply { arguments = bundleOf("bank" to sdkUtils.getBaseUrl()) }

        override fun onLoginFailed(fragment: Fragment, loginMessage: String) {}

        override suspend fun isBiometricsEnabled(activity: AppCompatActivity) = biometrics

        override suspend fun updateBiometrics(isEnabled: Boolean, activity: AppCompatActivity): Boolean {
            // Any false request turns it OFF, SYSTEM_ENROLLMENT_NEEDED included; the update always
            // reports success.
            biometrics = if (isEnabled) BiometricsEnabledState.ON else BiometricsEnabledState.OFF
            return true
        }
    }

    /** The module's sign-in screen: a message, user and password fields, a sign-in button. */
    class SignInScreen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
            val context = requireContext()
            val user = EditText(context)
            val password = EditText(context)
            val message = TextView(context).apply { text = "Sign in with Bank ID" }
            val button = Button(context).apply { text = "Sign in" }
            button.setOnClickListener {
                val login = JsonObject().apply { addProperty("userId", user.text.toString()); addProperty("password", password.text.toString()) }
                val bank = requireArguments().getString("bank")
                Thread {
                    val http = URL("$bank/mobilews/logonUser").openConnection() as HttpURLConnection
                    http.requestMethod = "POST"
                    http.doOutput = true
                    http.setRequestProperty("Content-Type", "application/json")
                    http.outputStream.use { it.write(login.toString().toByteArray()) }
                    val status = http.responseCode
                    // HttpURLConnection throws from inputStream for a 4xx or 5xx status, so those
                    // bodies are read from errorStream.
                    val body = (if (status < 400) http.inputStream else http.errorStream).bufferedReader().readText()
                    // Only a 200 gives a signed-in response; any other status, redirects included,
                    // is a failure. A 200 body must be JSON with an integer errorReturnCode.
                    // Set-Cookie is matched ignoring case because header names may arrive in any
                    // case.
                    val answer = if (status == 200) LoginResponse.LogonUserBodyResponse(status, JsonParser.parseString(body).asJsonObject["errorReturnCode"].asInt,
                        http.getHeaderField("q2token"), body, http.headerFields.filterKeys { "Set-Cookie".equals(it, true) }.values.flatten(), user.text.toString())
                    else LoginResponse.LoginFailedResponse()
                    // Views and the fragment manager are touched only on the main thread; the
                    // request itself runs on its own thread.
                    Handler(Looper.getMainLooper()).post {
                        // Precondition: a non-200 body is JSON with an endUserMessage string,
                        // which the screen shows.
                        if (answer is LoginResponse.LoginFailedResponse) message.text = JsonParser.parseString(body).asJsonObject["endUserMessage"].asString
                        parentFragmentManager.setFragmentResult(AuthenticationModule.ResultKeys.keyFragmentResult,
                            bundleOf(AuthenticationModule.ResultKeys.keyLoginResponse to answer))
                        // Counted last, after the result is handed over, so a waiter that sees the
                        // count rise also sees the result delivered.
                        BankSignIn.answers++
                    }
                }.start()
            }
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                listOf(message, user, password, button).forEach { addView(it) }
            }
        }
    }

    /**
     * Runs the class on the bank's build that lists [BankSignIn] in its packaged conf/settings.json: the app's
     * resource apk with that one asset changed (Robolectric reads the app's assets from the apk the build names).
     */
    class BuildWithAuthModule(test: Class<*>) : RobolectricTestRunner(test) {
        override fun getBuildSystemApiProperties(): Properties =
            Properties().apply { putAll(super.getBuildSystemApiProperties()); setProperty("android_resource_apk", withAuthModule(getProperty("android_resource_apk"))) }

        private fun withAuthModule(path: String): String {
            val changed = File(File(path).parentFile, "resources-auth-module.ap_")
            // Each path is rewritten only once in this JVM. Later runners of the class reuse the
            // file already written next to the original.
            if (built.add(changed.path)) ZipFile(path).use { zip ->
                ZipOutputStream(changed.outputStream()).use { out ->
                    for (entry in zip.entries()) {
                        var bytes = zip.getInputStream(entry).readBytes()
                        if (entry.name == "assets/conf/settings.json") {
                            val settings = JsonParser.parseString(String(bytes)).asJsonObject
                            // Appended to the packaged module list, so settings.json must already
                            // hold an sdk_modules array.
                            settings.getAsJsonArray("sdk_modules").add(JsonObject().apply {
                                addProperty("name", "Bank Sign-In"); addProperty("identifier", "bankSignIn")
                                addProperty("classPath", BankSignIn::class.java.name); add("data", JsonObject()); addProperty("enabled", true)
                            })
                            bytes = settings.toString().toByteArray()
                            // A fresh entry, not a copy: the edited JSON has a new length and CRC,
                            // which ZipOutputStream works out itself.
                            out.putNextEntry(ZipEntry(entry.name))
                        } else {
                            // A copied entry keeps its recorded compressed size. A re-deflated
                            // entry may come out a different size, and ZipOutputStream rejects a
                            // size that does not match, so it is cleared and worked out again.
                            // Stored entries keep their size and CRC, which still hold because
                            // their bytes are copied unchanged.
                            out.putNextEntry(ZipEntry(entry).apply { if (method == ZipEntry.DEFLATED) compressedSize = -1 })
                        }
                        out.write(bytes)
                        out.closeEntry()
                    }
                }
            }
            return changed.path
        }

        private companion object { val built = mutableSetOf<String>() }
    }
}
