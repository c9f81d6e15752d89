package com.q2.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.TextureView
import android.view.View
import com.q2.app.core.R
import com.q2.app.core.mrdc.camera2.Camera2Activity
import com.q2.app.core.online.WebFragment
import local.page.PageStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.TotalCaptureResultBuilder
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import javax.imageio.ImageIO

/**
 * JpegFrame shadows every test, and each test adds the HAL it needs. So one camera reports focus
 * and the other reports none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class, WebCameraJobTest.JpegFrame::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebCameraJobTest {
    companion object {
        /** What the camera sees: the JPEG it encodes for the next still capture. */
        val jpegs = ConcurrentLinkedQueue<ByteArray>()
        /** The session streams the preview (its repeating request). */
        @Volatile var previewing = false

    }

    /**
     * The host is started and stopped around each test here, not once per class.
     */
    @Before fun host() = AppHarness.startHost()
    @After fun stop() = AppHarness.server.stop()

    /**
     * The camera HAL behind the app's capture session. It answers each single capture focused and exposed, having
     * written a frame into each surface the request targets: for the still capture, the next of [jpegs] into the app's ImageReader.
     */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    open class CameraHal : ShadowCameraCaptureSessionImpl() {
        // This is the app's own session, handed back to its callbacks.
        @RealObject lateinit var session: CameraCaptureSession

        protected open fun result(): TotalCaptureResult = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED).build()

        @Implementation
        override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            (handler ?: Handler(Looper.myLooper()!!)).post {
                // Locking and posting each target surface gives its consumer, the app's
                // ImageReader, a new frame. That frame then reads the next queued JPEG.
                for (surface in request.targets) surface.unlockCanvasAndPost(surface.lockCanvas(null))
                callback?.onCaptureCompleted(session, request, result())
            }
            return 1
        }

        @Implementation
        override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            // No preview frames are produced. The flag only tells openCamera that the session
            // streams.
            previewing = true
            return 1
        }

        // These are no-ops because nothing is ever in flight to stop.
        @Implementation fun stopRepeating() {}

        @Implementation fun abortCaptures() {}
    }

    /** A fixed-focus camera's HAL: its results carry no focus state. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    class FixedFocusHal : CameraHal() {
        /**
         * The AF state is left out entirely while AE stays converged, so only the wait for focus
         * differs.
         */
        override fun result(): TotalCaptureResult = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED).build()
    }

    /** A frame the camera wrote into the app's ImageReader: its JPEG buffer. */
    @Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
    class JpegFrame : ShadowImageReader.ShadowSurfaceImage() {
        /**
         * The JPEG is taken on first read, once per frame. An empty queue gives an empty array,
         * not null.
         */
        private val jpeg by lazy { jpegs.poll() ?: ByteArray(0) }

        @Implementation
        fun getPlanes(): Array<Image.Plane> = arrayOf(object : Image.Plane() {
            // Both strides are 0 because a JPEG plane is one compressed buffer with no pixel
            // layout.
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            // wrap gives a new buffer at position 0 on each call, so every read sees the whole
            // JPEG.
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
        })
    }

    /**
     * The request intent is kept so that reply can deliver the camera's result to the same
     * request.
     */
    private lateinit var started: Intent
    private lateinit var camera: ActivityController<Camera2Activity>

    /**
     * The page takes pictures through the app's camera screen: the front and back of an item, then a one-shot
     * picture, then the user cancels; each time the page gets the pictures (or none) back.
     */
    @Test
    @Config(shadows = [CameraHal::class])
    fun pageTakesBothSidesThenOneShotThenCancels() {
        val activity = AppHarness.launch()
        AppHarness.backCamera()
        AppHarness.signIn(activity, "demo", "demo1234")
        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        // The first pixels differ, so the two JPEGs differ and a swap of front and back fails the
        // asserts.
        val front = jpeg(0x2040a0)
        val back = jpeg(0xa04020)

        openCamera(activity, page, oneAndDone = false)
        assertTrue(AppHarness.texts(camera.get()).toString(), AppHarness.texts(camera.get()).containsAll(listOf("Front of the item", "Take front", "Cancel")))
        cameraShoots(front)
        assertTrue(AppHarness.texts(camera.get()).toString(), AppHarness.texts(camera.get()).containsAll(listOf("Back of the item", "Take back")))
        assertTrue(camera.get().findViewById<View>(R.id.endorsement_message_Container).isShown)
        cameraShoots(back)
        var images = reply(activity, page).getJSONArray("images")
        assertArrayEquals(front, Base64.decode(images.getString(0), Base64.DEFAULT))
        assertArrayEquals(back, Base64.decode(images.getString(1), Base64.DEFAULT))

        openCamera(activity, page, oneAndDone = true)
        cameraShoots(front)
        images = reply(activity, page).getJSONArray("images")
        assertArrayEquals(front, Base64.decode(images.getString(0), Base64.DEFAULT))
        // In one-shot mode, the back slot is still present but holds an empty string.
        assertEquals("", images.getString(1))

        openCamera(activity, page, oneAndDone = false)
        camera.get().findViewById<View>(R.id.cancelButton).performClick()
        val answer = reply(activity, page)
        assertFalse(answer.getBoolean("success"))
        // Cancel gives success false and an empty images array, not two empty strings.
        assertEquals(0, answer.getJSONArray("images").length())
    }

    /** On a fixed-focus phone, whose camera reports no focus state, the page takes a one-shot picture and gets it. */
    @Test
    @Config(shadows = [FixedFocusHal::class], instrumentedPackages = ["com.q2.app.core.mrdc.camera2"])
    fun pageTakesPictureWithFixedFocusCamera() {
        val activity = AppHarness.launch()
        AppHarness.backCamera()
        val cameras = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // A minimum focus distance of 0 and AF_MODE_OFF as the only mode are how camera2 describes
        // a fixed-focus lens.
        with(shadowOf(cameras.getCameraCharacteristics("0"))) {
            set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0f)
            set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(CameraCharacteristics.CONTROL_AF_MODE_OFF))
        }
        AppHarness.signIn(activity, "demo", "demo1234")
        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)
        val picture = jpeg(0x2040a0)

        openCamera(activity, page, oneAndDone = true)
        cameraShoots(picture)
        assertArrayEquals(picture, Base64.decode(reply(activity, page).getJSONArray("images").getString(0), Base64.DEFAULT))
    }

    /** The page calls the camera bridge; the app's camera screen opens and the display gives its preview a surface. */
    private fun openCamera(activity: Activity, page: PageStandIn, oneAndDone: Boolean) {
        page.pageCalls("camera", JSONObject().put("oneAndDone", oneAndDone).put("frontMode", true)
            .put("overlayTextFront", "Front of the item").put("overlayTextBack", "Back of the item")
            .put("captureButtonTextFront", "Take front").put("captureButtonTextBack", "Take back").put("cancelButtonText", "Cancel").toString())
        started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Camera2Activity::class.java.name, started.component!!.className)
        // Robolectric does not start the activity by itself. It is built from the same intent, so
        // it reads the page's options.
        camera = Robolectric.buildActivity(Camera2Activity::class.java, started).setup()
        AppHarness.idle()
        // the display draws the TextureView for the first time: its SurfaceTexture is made and the view's listener told
        val preview = camera.get().findViewById<TextureView>(R.id.camera2Preview)
        // This is reset first, so that settle waits for this opening's preview and not for an
        // earlier one.
        previewing = false
        // Robolectric draws no display, so the texture is set and the listener is told by hand.
        preview.setSurfaceTexture(SurfaceTexture(false))
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(preview.surfaceTexture!!, preview.width, preview.height)
        AppHarness.settle { previewing }
    }

    /** The camera sees [jpeg]; the user taps the capture button. */
    private fun cameraShoots(jpeg: ByteArray) {
        // The JPEG is queued before the tap, because the frame reads it only when the app reads
        // the image.
        jpegs += jpeg
        camera.get().findViewById<View>(R.id.captureButton).performClick()
        // An empty queue means the frame has taken this JPEG.
        AppHarness.settle { jpegs.isEmpty() }
    }

    /** The camera screen has closed and the system ends it; its result reaches the web page. Answers the app's reply to the page. */
    private fun reply(activity: Activity, page: PageStandIn): JSONObject {
        // The camera screen must have finished on its own before it is driven to destroy.
        assertTrue("the camera screen has closed", camera.get().isFinishing)
        camera.pause().stop().destroy()
        // The result code and intent are read from the shadow after finish and delivered to the
        // kept request.
        shadowOf(activity).receiveResult(started, shadowOf(camera.get()).resultCode, shadowOf(camera.get()).resultIntent)
        AppHarness.idle()
        return AppHarness.reply(page)
    }

    private fun jpeg(rgb: Int) = ByteArrayOutputStream().also {
        // This is a 160x90 image with one pixel set. ImageIO encodes it, so the bytes form a real
        // JPEG.
        ImageIO.write(BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, rgb) }, "jpg", it)
    }.toByteArray()
}
