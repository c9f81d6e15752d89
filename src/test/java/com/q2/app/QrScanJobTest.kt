package com.q2.app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.SparseArray
import android.view.SurfaceView
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.q2.app.core.R
import com.q2.app.core.online.WebFragment
import com.q2.app.core.qr_code.QrCaptureActivity
import com.q2.app.core.web.QrCaptureExtension
import local.page.PageStandIn
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSurfaceView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageStandIn::class, QrScanJobTest.BackCamera::class, QrScanJobTest.Detector::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class QrScanJobTest {
    companion object {
        /** The code in front of the camera (null: none). */
        @Volatile var inView: Barcode? = null

        @BeforeClass @JvmStatic fun host() = AppHarness.startHost()
        @AfterClass @JvmStatic fun stop() = AppHarness.server.stop()
    }

    /** The phone's camera: while it previews, a frame into the app's preview callback every 50 ms, on the main looper where the app opened it. */
    @Implements(Camera::class)
    class BackCamera : ShadowCamera() {
        @Implementation
        override fun startPreview() {
            super.startPreview()
            // Frames go through the main looper, so they arrive only when the test idles it.
            val main = Handler(Looper.getMainLooper())
            main.post(object : Runnable {
                override fun run() {
                    // The loop stops once the app stops the preview or releases the camera.
                    if (!isPreviewing || isReleased) return
                    // Uses the app's last added buffer; fails if the app added none.
                    invokePreviewCallback(addedCallbackBuffers.last())
                    // Re-posts itself, one frame every 50 ms, while the preview runs.
                    main.postDelayed(this, 50)
                }
            })
        }
    }

    /** Play services' barcode detector: it finds what is in view (the real one runs a module downloaded by Play services). */
    @Implements(className = "com.google.android.gms.vision.barcode.BarcodeDetector", isInAndroidSdk = false)
    class Detector {
        /**
         * An empty array when nothing is in view; otherwise the one code, under key 1.
         */
        @Implementation fun detect(frame: Frame) = SparseArray<Barcode>().apply { inView?.let { put(1, it) } }

        /**
         * Reports the detector as ready, so the scanner does not wait for it.
         */
        @Implementation fun isOperational() = true
    }

    private lateinit var started: Intent
    private lateinit var scanner: ActivityController<QrCaptureActivity>

    /**
     * The page asks for a QR code: the user first refuses the camera (and returns from the app's settings without
     * allowing it), then allows it and holds a code in view, then cancels a scan; the page's device id stays the same.
     */
    @Test
    fun pageScansQrCodeAfterCameraRefusedAndCancelled() {
        val activity = AppHarness.launch()
        // The camera is registered before any scanner opens: one back-facing camera, rotated 90
        // degrees.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        AppHarness.signIn(activity, "demo", "demo1234")
        val page = Shadow.extract<PageStandIn>(WebFragment.mWebView)

        openScanner(activity, page)
        val system = shadowOf(scanner.get())
        // Robolectric records the permission request as a started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, system.nextStartedActivity.action)
        assertEquals(listOf(Manifest.permission.CAMERA), system.lastRequestedPermission.requestedPermissions.toList())
        // The user refuses the camera; the app's dialog then offers its settings.
        scanner.get().onRequestPermissionsResult(system.lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.nextStartedActivity.action)
        // The user comes back from settings without allowing the camera; on resume the scanner
        // gives up.
        scanner.pause().stop().restart().start().resume()
        assertEquals("CANCELED - User denied camera access", reply(activity, page).getString("error"))

        // Granted up front, so the next scanner opens the camera without asking.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        openScanner(activity, page)
        assertTrue(AppHarness.texts(scanner.get()).contains("Scan the code on your new device"))
        inView = Barcode().apply {
            rawValue = "q2device:8f14e45f-ceea-467f-a0e6-1a7c1bb4f2a9"; displayValue = rawValue; format = Barcode.QR_CODE
            cornerPoints = arrayOf(Point(120, 80), Point(360, 80), Point(360, 320), Point(120, 320))
        }
        // Frames arrive every 50 ms, so this idles until the scanner has detected the code and
        // finished.
        AppHarness.settle { scanner.get().isFinishing }
        assertEquals(inView!!.rawValue, reply(activity, page).getString("qrcode"))

        // Nothing in view, so only Cancel can end the next scan.
        inView = null
        openScanner(activity, page)
        scanner.get().findViewById<View>(R.id.qr_cancel_button).performClick()
        assertEquals("CANCELED - canceled by user", reply(activity, page).getString("error"))

        // The page reaches the QR bridge through the object registered under this name.
        val qr = page.getJavascriptInterface("__container__qrcode") as QrCaptureExtension
        qr.getQrCodeDeviceID("window.__MOB.callbacks[1]")
        AppHarness.idle()
        // Each call answers its own callback; both replies must be the same, so the device id is
        // stable.
        val id = AppHarness.reply(page)
        qr.getQrCodeDeviceID("window.__MOB.callbacks[2]")
        AppHarness.idle()
        assertEquals(id.toString(), AppHarness.reply(page).toString())
        assertEquals("Android", id.getString("deviceType"))
        // 36 characters of hex digits and hyphens, the length of a UUID's text form.
        assertTrue(id.getString("deviceId").matches(Regex("[0-9a-f-]{36}")))
    }

    /** The page calls the QR bridge with its prompt; the scanner opens and the system lays out its preview surface. */
    private fun openScanner(activity: Activity, page: PageStandIn) {
        page.pageCalls("qrcode", "Scan the code on your new device")
        // Kept in fields so reply can return the result against this request.
        started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(QrCaptureActivity::class.java.name, started.component!!.className)
        scanner = Robolectric.buildActivity(QrCaptureActivity::class.java, started).setup()
        val preview = scanner.get().findViewById<SurfaceView>(R.id.qr_capture_preview)
        val holder = Shadow.extract<ShadowSurfaceView>(preview).fakeSurfaceHolder
        // The holder does not call its callbacks itself; created then changed, in the system's
        // order, lets the scanner start its preview.
        for (callback in holder.callbacks) {
            callback.surfaceCreated(holder)
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, preview.width, preview.height)
        }
        AppHarness.idle()
    }

    /** The scanner has closed and the system ends it; its result reaches the web page. Answers the app's reply to the page. */
    private fun reply(activity: Activity, page: PageStandIn): JSONObject {
        assertTrue(scanner.get().isFinishing)
        // Ends the scanner before its result is delivered, as the system does.
        scanner.pause().stop().destroy()
        // The result goes to the main activity against the original request, then on to the page.
        shadowOf(activity).receiveResult(started, shadowOf(scanner.get()).resultCode, shadowOf(scanner.get()).resultIntent)
        AppHarness.idle()
        return AppHarness.reply(page)
    }
}
