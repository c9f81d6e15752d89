package com.q2.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.R
import com.q2.app.core.online.WebFragment
import com.q2.app.ws.models.RdcAccountEntity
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class DepositJobTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** Runs the main looper with its clock moving, so the screens' delayed steps happen; then, up to a minute, until [done]. */
    private fun settle(done: () -> Boolean = { true }) {
        var n = 0
        while (n++ < 40 || (n < 1200 && !done())) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    }

    private fun views(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** The device: a back camera, camera permission granted; the app started and the user signed in. */
    private fun signedIn(): Activity {
        val activity = AppHarness.launch()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", back)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Android creates the providers the manifest declares when the process starts; this Robolectric set-up does not.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        AppHarness.signIn(activity, "demo", "demo1234")
        assertTrue(AppHarness.server.signedInUsers().contains("demo"))
        return activity
    }

    /** The web page starts the deposit; the user picks the checking account and types the amount's digits. */
    private fun depositScreen(activity: Activity, digits: String): View {
        Shadow.extract<PageStandIn>(WebFragment.mWebView).pageCalls("throwEvent", """{"eventName":"RdcEntry"}""")
        val fragments = (activity as FragmentActivity).supportFragmentManager
        settle { fragments.findFragmentByTag("overlay")?.view?.findViewById<View>(R.id.loading)?.visibility == View.GONE }
        val screen = fragments.findFragmentByTag("overlay")!!.requireView()
        screen.findViewById<View>(R.id.accountSelection).performClick()
        settle()
        val picker = fragments.findFragmentByTag("dialog") as DialogFragment
        val list = picker.requireView().findViewById<ListView>(R.id.accountListListView)
        val checking = (0 until list.adapter.count).first { (list.adapter.getItem(it) as RdcAccountEntity).accountText == "Everyday Checking" }
        list.performItemClick(list.adapter.getView(checking, null, list), checking, 0)
        settle()
        screen.findViewById<EditText>(R.id.amountSelectionText).setText(digits)
        settle()
        return screen
    }

    /** The camera module's answer to request 2: front and back pictures it saved under cache/rdc. */
    private fun captureBothSides(activity: Activity, screen: View) {
        screen.findViewById<View>(R.id.frontCheck).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.q2.q2_mrdc_camera.camera.RDCCameraActivity", started.intent.component!!.className)
        assertEquals(2, started.requestCode)
        val dir = File(activity.cacheDir, "rdc").apply { mkdirs() }
        fun jpeg(name: String) = File(dir, name).also {
            ImageIO.write(BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "jpg", it)
        }
        val result = Intent()
            .putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_front", jpeg("IMG_front.jpg"))
            .putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_back", jpeg("IMG_back.jpg"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        settle()
    }

    /** The user submits; answers the result screen. */
    private fun submit(activity: Activity, screen: View): View {
        val fragments = (activity as FragmentActivity).supportFragmentManager
        val earlier = fragments.findFragmentByTag("results_dialog")
        screen.findViewById<View>(R.id.submitButton).performClick()
        settle { fragments.findFragmentByTag("results_dialog").let { it != null && it != earlier && it.view != null } }
        return (fragments.findFragmentByTag("results_dialog") as DialogFragment).requireView()
    }

    /**
     * The user deposits a check to checking, both sides captured. $3,000.00 is over the per-check limit: the screen
     * shows the limit, the bank refuses it and records nothing. Corrected to $123.45, the bank records the deposit
     * and the result shows it. (One test: the app keeps its state in statics, so it starts once per JVM.)
     */
    @Test
    fun refusesACheckOverTheLimitThenDepositsIt() {
        val activity = signedIn()
        val screen = depositScreen(activity, "300000")
        val amountError = screen.findViewById<TextView>(R.id.mrdc_amount_error_message_text)
        assertTrue(amountError.isShown)
        assertEquals("Maximum amount per check: $2,500.00", amountError.text.toString())
        captureBothSides(activity, screen)
        var result = submit(activity, screen)
        assertTrue(result.findViewById<View>(R.id.errorArea).isShown)
        assertTrue(texts(result).toString(), texts(result).contains("Each check can be up to $2,500.00."))
        assertTrue(AppHarness.server.deposits().isEmpty())

        result.findViewById<View>(R.id.errorCloseButton).performClick()
        settle()
        screen.findViewById<EditText>(R.id.amountSelectionText).setText("12345")
        settle()
        assertTrue(texts(screen).toString(), texts(screen).contains("$123.45"))
        result = submit(activity, screen)

        val deposit = AppHarness.server.deposits().single()
        assertEquals(BigDecimal("123.45"), deposit.amount())
        assertEquals("demo", deposit.user())
        assertEquals(AppHarness.server.accounts("demo").first { it.kind() == BankServer.Kind.CHECKING }.id(), deposit.accountId())
        assertTrue(deposit.frontImageBytes() > 0 && deposit.backImageBytes() > 0)
        assertTrue(result.findViewById<View>(R.id.successArea).isShown)
        assertTrue(texts(result).toString(), texts(result).contains("$123.45"))
    }
}
