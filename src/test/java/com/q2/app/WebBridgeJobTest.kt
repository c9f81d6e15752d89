package com.q2.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.R
import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Each scenario names a package of its own (one that holds no classes) among the instrumented ones, so that Robolectric
 * runs it in a sandbox of its own, with its own bank server: the app keeps its state in statics for the life of its process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebBridgeJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The page calls a bridge and reads the app's answer. */
    private fun ask(page: PageStandIn, bridge: String, message: String): String {
        page.pageCalls(bridge, message)
        ShadowLooper.idleMainLooper()
        return AppHarness.answer(page)
    }

    /** The user taps the row of a dialog that shows [title]. */
    private fun tap(root: View, title: String) {
        var v = AppHarness.views(root).single { it is android.widget.TextView && it.text.toString() == title }
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        AppHarness.idle()
    }

    private fun signedIn(): Pair<Activity, PageStandIn> {
        val activity = AppHarness.launch()
        AppHarness.signIn(activity, "demo", "demo1234")
        assertFalse(AppHarness.loginShown(activity))
        return activity to Shadow.extract(WebFragment.mWebView)
    }

    /**
     * The web app reads settings, shows an alert, shares a text (one with no text is refused, one with no title gets "Share"),
     * opens a statement it holds as a blob, and links to an app that is not installed, which offers the Play Store.
     */
    @Test
    @Config(instrumentedPackages = ["com.q2.app.webbridge.utilities"])
    fun pageUsesSettingsAlertShareAndBlobBridges() {
        val (activity, page) = signedIn()
        AppHarness.createProviders()

        assertEquals("true", ask(page, "settings", """{"key":"nativeMenu"}"""))
        assertEquals("http://127.0.0.1:8765", JSONObject(ask(page, "settings", "{}")).getString("targetURLBase"))

        page.pageCalls("alert", "Your transfer is scheduled.")
        AppHarness.idle()
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        assertTrue("Your transfer is scheduled." in AppHarness.texts(alert.window!!.decorView))

        assertEquals("-3", JSONObject(ask(page, "share", """{"text":"","title":"Share account"}""")).getString("status"))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("0", JSONObject(ask(page, "share", """{"text":"Routing 111000025, account 4410","title":""}""")).getString("status"))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Routing 111000025, account 4410", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("0", JSONObject(ask(page, "share", """{"text":"Routing 111000025"}""")).getString("status"))
        assertEquals("Share", shadowOf(app).nextStartedActivity.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())

        val statement = "%PDF-1.4\n% statement for demo, March\n%%EOF\n".toByteArray()
        page.downloadsBlob("blob:http://127.0.0.1:8765/6f1c2b0e", "attachment; filename=\"statement-march.pdf\"", "application/pdf", statement)
        AppHarness.idle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Open")
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, viewer.action)
        val view = viewer.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals(Uri.parse("content://com.q2.app.fileprovider/q2_files/statement-march.pdf"), view.data)
        assertArrayEquals(statement, File(activity.filesDir, "q2/files/statement-march.pdf").readBytes()) // the provider's q2_files path

        // a link to an app that is not installed asks the user to get it from the Play Store
        page.opensWindow("intent://com.example.wallet?account=4410")
        AppHarness.idle()
        val prompt = ShadowDialog.getLatestDialog()
        val shown = AppHarness.texts(prompt.window!!.decorView)
        assertTrue(shown.toString(), prompt.isShowing && "You will be redirected to the Play Store. Do you want to continue?" in shown)
        tap(prompt.window!!.decorView, "YES")
        assertEquals(Uri.parse("market://details?id=com.example.wallet"), shadowOf(app).nextStartedActivity.data)
    }

    /**
     * The web app's passcode settings: the device can do biometrics; no passcode, then one stored with the user's
     * credentials, which the query reads back; after logout the native PIN pad refuses a wrong PIN and signs in
     * with that one; delete removes it.
     */
    @Test
    @Config(instrumentedPackages = ["com.q2.app.webbridge.keychain"])
    fun pageStoresPasscodeThatPinPadSignsInWith() {
        AppHarness.deviceId()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val (activity, page) = signedIn()

        assertEquals("1", ask(page, "keychain", """{"action":"can","service":"touch_id"}"""))
        assertEquals("0", ask(page, "keychain", """{"action":"exists","service":"4dp"}"""))
        val credentials = """{\"userid\":\"demo\",\"password\":\"demo1234\"}"""
        assertEquals("add->SUCCESS", JSONObject(ask(page, "keychain", """{"action":"update","service":"4dp","pin":"2468","value":"$credentials"}""")).getString("message"))
        assertEquals("1", ask(page, "keychain", """{"action":"exists","service":"4dp"}"""))
        val stored = JSONObject(ask(page, "keychain", """{"action":"query","service":"4dp","pin":"2468"}"""))
        assertEquals("demo", stored.getString("pewpewboopbeep"))
        assertEquals("demo1234", stored.getString("bopbeepboop"))

        page.userLogsOut()
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
        activity.findViewById<View>(R.id.login_main_pin_button).performClick()
        AppHarness.idle()
        assertTrue(activity.findViewById<View>(R.id.pin_hidden_input).isShown)
        activity.findViewById<EditText>(R.id.pin_hidden_input).setText("1357")
        AppHarness.idle()
        assertTrue(AppHarness.loginShown(activity))
        activity.findViewById<EditText>(R.id.pin_hidden_input).setText("2468")
        AppHarness.idle()
        assertEquals(2, AppHarness.server.signedInUsers().count { it == "demo" })
        assertFalse(AppHarness.loginShown(activity))

        assertEquals("1", ask(page, "keychain", """{"action":"delete","service":"4dp"}"""))
        assertEquals("0", ask(page, "keychain", """{"action":"exists","service":"4dp"}"""))
    }

    /** The page's file input takes several images: the user picks two pictures in the chooser; the page gets both. */
    @Test
    @Config(instrumentedPackages = ["com.q2.app.webbridge.filechooser"])
    fun pageGetsEachPictureUserPicks() {
        val (activity, page) = signedIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA) // the user has let the app use the camera
        val input = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        var received: List<Uri>? = null
        page.webChromeClient.onShowFileChooser(WebFragment.mWebView, ValueCallback { received = it?.toList() }, input)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(6, chooser.requestCode)

        val picked = listOf(Uri.parse("content://media/external/images/media/31"), Uri.parse("content://media/external/images/media/32"))
        val result = Intent().apply { clipData = ClipData.newRawUri("", picked[0]).apply { addItem(ClipData.Item(picked[1])) } }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, result)
        assertEquals(picked, received)
    }
}
