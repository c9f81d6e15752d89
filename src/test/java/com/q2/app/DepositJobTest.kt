package com.q2.app

import android.app.Activity
import android.app.Application
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.q2.app.core.R
import com.q2.app.core.online.WebFragment
import com.q2.app.ws.models.RdcAccountEntity
import com.q2.q2_mrdc_camera.camera.RDCCameraActivity
import com.q2.q2_mrdc_camera.checkconfirmation.CheckConfirmationActivity
import com.q2.q2_mrdc_camera.rdchelp.RDCCameraHelp
import local.bankserver.BankServer
import local.page.PageStandIn
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class, DepositJobTest.CameraTakesPicture::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class DepositJobTest {
    companion object {
        /** What the camera sees: the JPEG of the next picture it takes. */
        val inView = ConcurrentLinkedQueue<ByteArray>()

        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** The camera's picture: CameraX hands the JPEG it took to the app's callback, on the app's executor. */
    @Implements(ImageCapture::class, isInAndroidSdk = false)
    class CameraTakesPicture {
        @Implementation
        fun takePicture(executor: Executor, callback: ImageCapture.OnImageCapturedCallback) {
            // Each shot takes one queued JPEG. confirm queues one before every tap, so the queue
            // is empty between shots.
            val jpeg = inView.poll()
            // Answered on the executor the app gave, as CameraX does.
            executor.execute { callback.onCaptureSuccess(Picture(jpeg)) }
        }
    }

    /** A 1920x1080 JPEG picture (the app's target resolution) as CameraX's ImageProxy: one plane holding the file's bytes. */
    class Picture(private val jpeg: ByteArray) : ImageProxy {
        private var crop = Rect(0, 0, 1920, 1080)
        override fun close() {}
        override fun getCropRect() = crop
        /**
         * A null crop keeps the current one.
         */
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        override fun getFormat() = ImageFormat.JPEG
        override fun getWidth() = 1920
        override fun getHeight() = 1080
        override fun getImage() = null
        /**
         * Rotation 0: the picture is taken upright.
         */
        override fun getImageInfo() = ImmutableImageInfo.create(TagBundle.emptyBundle(), SystemClock.elapsedRealtimeNanos(), 0, Matrix(), 0)
        /**
         * A JPEG image is a single plane with the compressed file in its buffer; row and pixel
         * strides carry no meaning for it.
         */
        override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
        })
    }

    /** The device: a back camera, camera permission granted; the app started and the user signed in. */
    private fun signedIn(): Activity {
        val activity = AppHarness.launch()
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppHarness.backCamera()
        AppHarness.createProviders()
        AppHarness.signIn(activity, "demo", "demo1234")
        assertTrue(AppHarness.server.signedInUsers().contains("demo"))
        return activity
    }

    /** The web page starts the deposit; the user picks the checking account and types the amount's digits. */
    private fun depositScreen(activity: Activity, digits: String): View {
        Shadow.extract<PageStandIn>(WebFragment.mWebView).pageCalls("throwEvent", """{"eventName":"RdcEntry"}""")
        val fragments = (activity as FragmentActivity).supportFragmentManager
        // Waits until the overlay's loading view is gone.
        AppHarness.settle { fragments.findFragmentByTag("overlay")?.view?.findViewById<View>(R.id.loading)?.visibility == View.GONE }
        val screen = fragments.findFragmentByTag("overlay")!!.requireView()
        screen.findViewById<View>(R.id.accountSelection).performClick()
        AppHarness.settle()
        val picker = fragments.findFragmentByTag("dialog") as DialogFragment
        val list = picker.requireView().findViewById<ListView>(R.id.accountListListView)
        // Picked by its label, so the test does not depend on the list's order.
        val checking = (0 until list.adapter.count).first { (list.adapter.getItem(it) as RdcAccountEntity).accountText == "Everyday Checking" }
        list.performItemClick(list.adapter.getView(checking, null, list), checking, 0)
        AppHarness.settle()
        screen.findViewById<EditText>(R.id.amountSelectionText).setText(digits)
        AppHarness.settle()
        return screen
    }

    /**
     * The user captures the check in the check-capture module: reads its help, takes the front, retakes it, uses the
     * next photo, then takes and uses the back (its screen asks for the endorsement). The module answers request 2.
     */
    private fun captureBothSides(activity: Activity, screen: View) {
        screen.findViewById<View>(R.id.frontCheck).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RDCCameraActivity::class.java.name, started.intent.component!!.className)
        assertEquals(2, started.requestCode)
        val camera = Robolectric.buildActivity(RDCCameraActivity::class.java, started.intent).setup()
        AppHarness.settle()
        camera.get().findViewById<View>(com.q2.q2_mrdc_camera.R.id.rdccamera_camera_help_button).performClick()
        val help = Robolectric.buildActivity(RDCCameraHelp::class.java, shadowOf(camera.get()).nextStartedActivityForResult.intent).setup().get()
        assertTrue(AppHarness.texts(help).toString(), AppHarness.texts(help).contains("Hold the camera directly above the check."))
        help.findViewById<View>(com.q2.q2_mrdc_camera.R.id.rdccamera_help_done_button).performClick()
        assertTrue(help.isFinishing)

        // Different colours, so the front and back files can be told apart.
        val (front, back) = picture(0xe0e0d0) to picture(0xc0c0b0)
        // The first shot is retaken. The front asserted below is the second shot, so the retaken
        // one must not reach the result.
        confirm(camera.get(), picture(0xd0d0c0), "Retake")
        confirm(camera.get(), front, "Use photo")
        val backScreen = AppHarness.texts(camera.get())
        assertTrue(backScreen.toString(), backScreen.containsAll(listOf("Back of Check", "Sign the back of the check and write \"For mobile deposit only\".")))
        confirm(camera.get(), back, "Use photo")
        assertTrue(camera.get().isFinishing)
        // The camera activity goes through the rest of its lifecycle before its result is read.
        camera.pause().stop().destroy()
        val answer = shadowOf(camera.get()).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).resultCode)
        assertArrayEquals(front, (answer.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_front") as File).readBytes())
        assertArrayEquals(back, (answer.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_back") as File).readBytes())
        // The module's result is handed to the app for the request it was started with.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer)
        AppHarness.settle()
    }

    /** The camera sees [jpeg]; the user taps the preview, and answers the confirmation screen with [button]. */
    private fun confirm(camera: Activity, jpeg: ByteArray, button: String) {
        inView += jpeg
        val preview = camera.findViewById<com.q2.q2_mrdc_camera.widgets.TapToFocusPreviewView>(
            com.q2.q2_mrdc_camera.R.id.rdccamera_camera_tap_to_focus_preview_view).cameraPreviewView
        val t = SystemClock.uptimeMillis()
        // A press and release at one point, 50 ms apart, is a tap on the preview, and the tap
        // takes the picture.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        // Peeks without taking, so the start is still there to be taken and checked next.
        AppHarness.settle { shadowOf(camera).peekNextStartedActivityForResult()?.intent?.component?.className == CheckConfirmationActivity::class.java.name }
        val started = shadowOf(camera).nextStartedActivityForResult
        assertEquals(CheckConfirmationActivity::class.java.name, started.intent.component!!.className)
        val confirmation = Robolectric.buildActivity(CheckConfirmationActivity::class.java, started.intent).setup()
        AppHarness.settle()
        AppHarness.views(confirmation.get().window.decorView).first { it is TextView && it.text.toString() == button }.performClick()
        assertTrue(confirmation.get().isFinishing)
        confirmation.pause().stop().destroy()
        // The user's choice travels back to the camera as the confirmation's result.
        shadowOf(camera).receiveResult(started.intent, shadowOf(confirmation.get()).resultCode, shadowOf(confirmation.get()).resultIntent)
        AppHarness.settle()
    }

    private fun picture(rgb: Int) = ByteArrayOutputStream().also {
        // Only the corner pixel is set; the rest stays black.
        ImageIO.write(BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, rgb) }, "jpg", it)
    }.toByteArray()

    /** The user submits; answers the result screen. */
    private fun submit(activity: Activity, screen: View): View {
        val fragments = (activity as FragmentActivity).supportFragmentManager
        val earlier = fragments.findFragmentByTag("results_dialog")
        screen.findViewById<View>(R.id.submitButton).performClick()
        // After the refused attempt, a result dialog may still be registered. This waits for a new
        // one whose view exists.
        AppHarness.settle { fragments.findFragmentByTag("results_dialog").let { it != null && it != earlier && it.view != null } }
        return (fragments.findFragmentByTag("results_dialog") as DialogFragment).requireView()
    }

    /**
     * The user deposits a check to checking, both sides captured. $3,000.00 is over the per-check limit: the screen
     * shows the limit, the bank refuses it and records nothing. An amount typed and then cleared leaves Submit
     * disabled. Corrected to $123.45, the bank records the deposit and the result shows it, also after a rotation;
     * after another rotation the deposit history opens in the page. (One test: the app keeps its state in statics, so it starts once per JVM.)
     */
    @Test
    fun refusesACheckOverTheLimitThenDepositsIt() {
        val activity = signedIn()
        // The digits are cents: 300000 shows as $3,000.00, which is over the $2,500.00 per-check
        // limit.
        val screen = depositScreen(activity, "300000")
        val amountError = screen.findViewById<TextView>(R.id.mrdc_amount_error_message_text)
        assertTrue(amountError.isShown)
        // The limit shows as soon as the amount is typed, before any capture.
        assertEquals("Maximum amount per check: $2,500.00", amountError.text.toString())
        captureBothSides(activity, screen)
        var result = submit(activity, screen)
        assertTrue(result.findViewById<View>(R.id.errorArea).isShown)
        assertTrue(AppHarness.texts(result).toString(), AppHarness.texts(result).contains("Each check can be up to $2,500.00."))
        // The refused deposit leaves nothing recorded.
        assertTrue(AppHarness.server.deposits().isEmpty())

        result.findViewById<View>(R.id.errorCloseButton).performClick()
        AppHarness.settle()
        val amount = screen.findViewById<EditText>(R.id.amountSelectionText)
        amount.setText("12")
        AppHarness.settle()
        amount.setText("")
        AppHarness.settle()
        // Submit is no longer enabled: the user's tap on it does nothing.
        val submit = screen.findViewById<View>(R.id.submitButton)
        val shown = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("results_dialog")
        // performClick runs the listener even on a disabled view, so raw touches stand in for the
        // user's tap.
        assertFalse(submit.isClickable)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, submit.width / 2f, submit.height / 2f, 0))
        AppHarness.settle()
        assertTrue(AppHarness.server.deposits().isEmpty())
        // No new result dialog was opened.
        assertEquals(shown, activity.supportFragmentManager.findFragmentByTag("results_dialog"))

        // 12345 cents shows as $123.45.
        amount.setText("12345")
        AppHarness.settle()
        assertTrue(AppHarness.texts(screen).toString(), AppHarness.texts(screen).contains("$123.45"))
        result = submit(activity, screen)

        val deposit = AppHarness.server.deposits().single()
        assertEquals(BigDecimal("123.45"), deposit.amount())
        assertEquals("demo", deposit.user())
        assertEquals(AppHarness.server.accounts("demo").first { it.kind() == BankServer.Kind.CHECKING }.id(), deposit.accountId())
        assertTrue(deposit.frontImageBytes() > 0 && deposit.backImageBytes() > 0)
        assertTrue(result.findViewById<View>(R.id.successArea).isShown)
        assertTrue(AppHarness.texts(result).toString(), AppHarness.texts(result).contains("$123.45"))

        // The system recreates the activity (rotation) while the result shows: the result shows again.
        AppHarness.controller.recreate()
        AppHarness.settle()
        var rotated = AppHarness.controller.get() as FragmentActivity
        // The dialog restored into the new activity's fragment manager.
        result = (rotated.supportFragmentManager.findFragmentByTag("results_dialog") as DialogFragment).requireView()
        assertTrue(AppHarness.texts(result).toString(), result.findViewById<View>(R.id.successArea).isShown)

        // The user starts another deposit, the system recreates the activity again, and the user opens the
        // deposit history: the page goes to the history view.
        result.findViewById<View>(R.id.makeAnotherButton).performClick()
        AppHarness.settle()
        AppHarness.controller.recreate()
        AppHarness.settle()
        rotated = AppHarness.controller.get() as FragmentActivity
        rotated.supportFragmentManager.findFragmentByTag("overlay")!!.requireView().findViewById<View>(R.id.deposit_check_history_button).performClick()
        AppHarness.settle()
        val page = shadowOf(WebFragment.mWebView).lastLoadedUrl
        assertTrue(page, page.endsWith("#/transactions/activityCenter?isRdcHistory=true"))
    }
}
