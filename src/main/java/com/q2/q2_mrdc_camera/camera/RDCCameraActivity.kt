/*
 * Runs the check-capture camera screen: a tap on the CameraX preview focuses at that point, then
 * takes an in-memory picture, and the image goes to the presenter, which drives the rest of the
 * flow. The presenter calls back through the View contract to open the confirmation screen, switch
 * to back-of-check capture, or end with a result intent carrying front and back files or an error
 * title and message. Presenter coroutines run in this activity's scope (a Job on the main
 * dispatcher whose uncaught exceptions go to the presenter), and that Job is cancelled in
 * onDestroy. The order matters: the permission check runs before any layout is inflated, the
 * camera starts only after the preview view is laid out, and each tap locks touch until
 * resetCamera unlocks it after confirmation returns.
 */
package com.q2.q2_mrdc_camera.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.q2.module_interfaces.RdcLauncher
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.checkconfirmation.CheckConfirmationActivity
import com.q2.q2_mrdc_camera.databinding.ActivityRdccameraBinding
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import com.q2.q2_mrdc_camera.rdchelp.RDCCameraHelp
import com.q2.q2_mrdc_camera.storage.ConfirmedCheckImages
import com.q2.q2_mrdc_camera.widgets.MRDCHelpModal
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.Strings
import analytics.AnalyticsEvent
import logging.AppLogger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * This class is responsible for all camera functionality.  This is the activity intent we send
 * to start capturing a check.
 */
class RDCCameraActivity : AppCompatActivity(), RDCCameraContract.View, CoroutineScope {
    /**
     * Forwards any uncaught exception from a coroutine in this scope to the presenter. It reads
     * presenter only when an exception is actually handled, so it is safe that presenter is
     * declared below it.
     */
    private val coroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            presenter.onExceptionCaught(exception)
        }
    }

    /**
     * The Job is the parent of every coroutine launched in this scope, so cancelling it in
     * onDestroy stops them all. This property must stay above presenter, because property
     * initializers run in declaration order and the presenter constructor reads
     * this.coroutineContext.
     */
    override val coroutineContext: CoroutineContext = Job() +
        Dispatchers.Main +
        coroutineExceptionHandler
    /**
     * The presenter gets this activity as its view, plus the scope's context and the main
     * dispatcher, so its work and callbacks stay tied to this activity's lifetime.
     */
    internal val presenter: RDCCameraContract.Presenter = RDCCameraPresenter(this, ConfirmedCheckImages, this.coroutineContext, Dispatchers.Main)

    /**
     * Assigned only in onCreate, and only after the permission check passes. Any member that
     * touches binding depends on onCreate having reached that point.
     */
    private lateinit var binding: ActivityRdccameraBinding

    /**
     * Stays null until the camera provider listener builds it, and captureImage does nothing while
     * it is null.
     */
    private var imageCapture: ImageCapture? = null

    // Set to true when front and back capture is requested through the launching intent
    // and the front of the check has been captured already.
    private var hasMovedToBackCapture = false

    /**
     * Set only when bindToLifecycle succeeds. Until then focusCamera's safe calls make taps do
     * nothing, and the tap handler leaves touch enabled.
     */
    private var camera: Camera? = null
    /**
     * Holds the raw mode string from the launching intent. isCapturingFrontImage compares it
     * against the front_and_back and back_capture values, and null or any other value counts as
     * front-only capture.
     */
    private var requiredCheckCapture: String? = null
    // Handles click events
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.rdccamera_camera_help_button -> presenter.onHelpButtonClicked()

            R.id.rdccamera_camera_cancel_button -> presenter.onModuleCanceled()
        }
    }

    /**
     * Starts the camera module
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If permission is denied, finishCheckCapture has already set an error result and called
        // finish(). Returning here skips inflation and camera setup.
        if (!isCameraPermissionsEnabled()) return

        Strings.getLanguageAndApply(this)

        binding = ActivityRdccameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        requiredCheckCapture = intent.getStringExtra(REQUIRED_CHECK_CAPTURE)

        // The presenter receives the capture mode before any click or touch handler is wired up.
        presenter.onViewCreate(requiredCheckCapture)

        binding.rdccameraCameraHelpButton.setOnClickListener(clickListener)
        binding.rdccameraCameraCancelButton.setOnClickListener(clickListener)
        // Touch is locked so a second tap cannot start another focus-and-capture while one is
        // running. The lock is applied only once the camera is bound, because with no camera no
        // capture follows that could lead to the unlock in resetCamera.
        binding.rdccameraCameraTapToFocusPreviewView.onViewTouched = { x, y ->
            if (camera != null) {
                binding.rdccameraCameraTapToFocusPreviewView.setTouchDisabled(true)
            }
            focusCamera(x, y)
        }

        // Start the camera once the preview layout exists.
        binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.post {
            // startCamera reads the preview view's display rotation, and a view's display is null
            // until it is attached. Posting to the view defers the call until then.
            startCamera()
        }

        themeFont()
    }

    override fun onResume() {
        super.onResume()
        // The window background is set to black again every time the activity resumes.
        window.decorView.setBackgroundColor(Color.BLACK)
    }

    override fun onDestroy() {
        // The Job is cancelled before super.onDestroy so that presenter coroutines cannot call
        // back into a destroyed activity.
        coroutineContext.cancel()
        super.onDestroy()
    }

    /**
     * Starts required [CameraX] instances, a CameraProvider used to bind lifecycle to a
     * LifecycleOwner, a Preview use case to show the feed of the camera, an ImageCapture use case
     * to allow take picture, and then finally binds this activity (which implements
     * LifecycleOwner) to these use cases.
     */
    private fun startCamera() {
        // The provider future's listener runs on the main executor, so imageCapture, camera and
        // the views are all touched on the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            Runnable {
                // Used to bind the lifecycle of cameras to the lifecycle owner
                val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

                // Used to create image capture use case
                imageCapture = ImageCapture.Builder()
                    .setTargetRotation(binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.display.rotation)
                    // capture at 16:9 FullHD
                    .setTargetResolution(Size(1920, 1080))
                    .build()

                // Select back camera as a default
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                // Binding failures are caught most-specific first. Each one logs the error, leaves
                // a breadcrumb and ends the activity with a generic camera error result.
                try {
                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll()

                    // Bind use cases to camera
                    camera = cameraProvider.bindToLifecycle(this, cameraSelector, buildCameraPreview(), imageCapture)
                } catch (illegalStateException: IllegalStateException) {
                    processCameraException("Lifecycle binding exception", illegalStateException)
                } catch (illegalArgumentException: IllegalArgumentException) {
                    processCameraException("Camera selector exception", illegalArgumentException)
                } catch (exception: Exception) {
                    processCameraException("Exception in startCamera()", exception)
                }
            },
            ContextCompat.getMainExecutor(this)
        )
    }

    /**
     * Returns the configured camera [Preview] instance to be used to start the preview within the given
     * [PreviewView].
     */
    private fun buildCameraPreview(): Preview {
        // Uses a default Preview configuration and feeds its frames into the PreviewView's
        // surface.
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.getSurfaceProvider())
        return preview
    }

    /**
     * Focus the camera at the position which has been tapped.
     */
    private fun focusCamera(x: Float, y: Float) {
        val cameraPreviewView = binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView
        val factory = cameraPreviewView.meteringPointFactory
        // The factory turns the tapped view coordinates into a metering point in the camera's own
        // normalized space, taking the current preview scaling into account.
        val point = factory.createPoint(x, y)
        val action = FocusMeteringAction.Builder(point).build()
        // A null camera means no future, so no capture happens. The listener runs when the focus
        // future completes, whether focusing succeeded or not, so every tap on a bound camera
        // leads to one picture.
        val future = camera?.cameraControl?.startFocusAndMetering(action)
        future?.addListener(Runnable { captureImage() }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Captures an image which represents the front or back of the check.
     */
    private fun captureImage() {
        Log.d(TAG, "RDCCameraActivity::captureImage()")

        // Nothing happens until the provider listener has built the ImageCapture use case.
        imageCapture?.let {
            val imageCaptureListener = object : ImageCapture.OnImageCapturedCallback() {
                // The capture is kept in memory rather than written to a file. The ImageProxy is
                // passed on without being closed here, so releasing it is left to the presenter.
                override fun onCaptureSuccess(image: ImageProxy) {
                    Log.d(TAG, "image capture successful")
                    presenter.onCheckImageCaptured(image)
                }

                override fun onError(exception: ImageCaptureException) {
                    Log.e(TAG, "image capture error ${exception.message}")
                    presenter.onImageCaptureFailed(exception)
                }
            }

            it.takePicture(ContextCompat.getMainExecutor(this), imageCaptureListener)
        }
    }

    /**
     * Helper method to verify that the camera permission has been granted.
     */
    private fun isCameraPermissionsEnabled(): Boolean {
        // Only an explicit PERMISSION_DENIED fails this check. The permission is never requested
        // here; the caller gets localized error strings in the result instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            finishCheckCapture(null, null, RdcLauncher.ImageCaptureError(getStringResource(R.string._t_mob_rdc_error_missing_camera_permissions_title), getStringResource(R.string._t_mob_rdc_error_missing_camera_permissions_message)))
            return false
        }

        return true
    }

    /**
     * Helper method to log exceptions and notify Bugsnag.
     */
    private fun processCameraException(exceptionMessage: String, exception: Exception) {
        // Logs the exception message, records a Bugsnag breadcrumb with a single-entry metadata
        // map holding that message, then finishes with the generic camera error.
        val logger = AppLogger.forTag(TAG)

        logger.error(exception.message)

        Bugsnag.leaveBreadcrumb(
            exceptionMessage,
            object : HashMap<String, Any?>() {
                init {
                    put("message", exception.message)
                }
            },
            BreadcrumbType.ERROR
        )

        finishCheckCapture(null, null, RdcLauncher.ImageCaptureError(getStringResource(R.string._t_mob_rdc_error_camera_error_title), getStringResource(R.string._t_mob_rdc_error_camera_error_message)))
    }

    // region - RDCCameraContract.View
    override fun isTabletDevice(): Boolean = resources.getBoolean(R.bool.isTablet)

    /**
     * For example, front_and_back returns true until showCaptureBackImageView sets the flag and
     * false after it. back_capture always returns false, and null or any other string returns
     * true.
     */
    override fun isCapturingFrontImage(): Boolean {
            if (requiredCheckCapture == "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture") {
                return !hasMovedToBackCapture
            }

            return requiredCheckCapture != "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture"
        }

    /**
     * On tablets, help is shown as a dialog fragment over the camera; phones get a separate help
     * activity.
     */
    override fun showHelpScreenForTablet() = MRDCHelpModal().show(supportFragmentManager, "MrdcHelpModal")

    override fun showHelpScreenForPhone() = startActivity(RDCCameraHelp.getIntent(this))

    /**
     * The confirmation screen is started for a result with request code 0, and its answer comes
     * back through onActivityResult.
     */
    override fun showConfirmImageView(capturedImage: CapturedCheckImage) = this.startActivityForResult(CheckConfirmationActivity.getIntent(this, capturedImage), REQUEST_CODE_IMAGE_CONFIRMATION)

    /**
     * Unlocks the touch that the tap handler disabled, so the next tap can focus and capture
     * again.
     */
    override fun resetCamera() = binding.rdccameraCameraTapToFocusPreviewView.setTouchDisabled(false)

    @SuppressLint("SimpleDateFormat")
    override fun createOutputImageFile(): File {
        // The name has one-second resolution, so two captures within the same second map to the
        // same path.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())

        // getRdcDir creates the rdc cache subdirectory if it is missing before this path is built.
        return File(getRdcDir().path + File.separator + "IMG_$dateFormat.jpg")
    }

    /**
     * The result code is always RESULT_OK, even on error, so the caller tells success from failure
     * by which extras are non-null. Any of the three values may be null and is stored as a null
     * extra.
     */
    override fun finishCheckCapture(frontImage: File?, backImage: File?, imageCaptureError: RdcLauncher.ImageCaptureError?) {
        val result = Intent().apply {
            putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_front", frontImage)
            putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_back", backImage)
            putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_title", imageCaptureError?.title)
            putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_message", imageCaptureError?.message)
        }

        this.setResult(RESULT_OK, result)
        presenter.onActivityFinish()
        this.finish()
    }

    /**
     * The flag is set first so the next isCapturingFrontImage call reports back-side capture. The
     * texts and accessibility descriptions then switch to back-of-check wording.
     */
    override fun showCaptureBackImageView() {
        hasMovedToBackCapture = true
        binding.rdccameraCameraHeaderText.setText(R.string._t_mob_rdc_camera_backview)
        binding.rdccameraCameraTapToFocusPreviewView.contentDescription = getString(R.string._t_mob_rdc_camera_tap_back)

        // The endorsement prompt and its notification icon appear only when that string resource
        // is non-empty; otherwise the plain tap-back text is used.
        if (shouldShowRestrictiveEndorsementMessage()) {
            binding.rdccameraCameraCheckOverlayMessageGroup.checkOverlayMessage.setText(R.string._t_mob_rdc_camera_back_endorsement_message)
            binding.rdccameraCameraCheckOverlayMessageGroup.cameraNotificationImageView.visibility = View.VISIBLE
        } else {
            binding.rdccameraCameraCheckOverlayMessageGroup.checkOverlayMessage.setText(R.string._t_mob_rdc_camera_tap_back)
        }

        binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.contentDescription = resources.getString(R.string._t_mob_rdc_camera_tap_back)

        accessibilitySelectTitleAfterDelay(this)
    }

    /**
     * Adds only the non-null fields to the analytics event, sends it, then writes the same details
     * to logcat.
     */
    override fun logError(message: String?, cause: Throwable?, errorCode: Int?, context: String?) {
        val errorEvent = AnalyticsEvent("error_image_capture").apply {
            message?.let { addProperty("errorMessage", message) }
            cause?.let { addProperty("cause", cause.toString()) }
            errorCode?.let { addProperty("imageCaptureErrorCode", errorCode.toString()) }
            context?.let { addProperty("errorContext", context) }
        }
        errorEvent.send()
        Log.e(TAG, "logging error from $context\n" +
                "message: $message\n" +
                "cause: $cause\n" +
                "error code: $errorCode\n" +
                "context: $context")
    }

    override fun getStringResource(stringResourceId: Int): String {
        return getString(stringResourceId)
    }

    /**
     * Lives under the app cache directory. If mkdirs fails, the failure is only logged and the
     * same File is returned anyway.
     */
    override fun getRdcDir(): File {
        val dir = File(cacheDir, "rdc")

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e(TAG, "Required dir (${dir.path}) does not exist")
            }
        }

        return dir
    }
    // endregion

    // region - activity result listener
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // after returning from confirmation screen we want to clear the "is touch disabled" check.
        resetCamera()

        // Touch is unlocked on every return, but the presenter is told only when result data came
        // back. A return with no data leaves the camera ready for another tap.
        data?.let {
            // The mode is read again from the launching intent; it is the same value stored in
            // requiredCheckCapture.
            val checkCaptureRequired = this.intent.getStringExtra(REQUIRED_CHECK_CAPTURE)

            val capturedCheckImage = data.getParcelableExtra<CapturedCheckImage>(ACTIVITY_RESULT_CAPTURED_IMAGE)

            presenter.onCheckConfirmationResult(capturedCheckImage, checkCaptureRequired)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
    // endregion

    /**
     * Enables 508 compliance. After some delay, accessibilitySelectTitleAfterDelay speaks the name of
     * the next step to the user.
     */
    private fun accessibilitySelectTitleAfterDelay(context: Context?) {
        context?.let {
            val accessibilityManager = it.getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
            try {
                // Moving focus only matters when an accessibility service is on. The 500 ms delay
                // lets the updated header text settle before focus moves to it and it is
                // announced.
                if (accessibilityManager.isEnabled) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            binding.rdccameraCameraHeaderText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                        },
                        500
                    )
                }
            } catch (npe: NullPointerException) {
                Log.e(TAG, npe.message!!)
            }
        }
    }

    private fun shouldShowRestrictiveEndorsementMessage(): Boolean {
        val endorsementMessage = resources.getString(R.string._t_mob_rdc_camera_back_endorsement_message)
        return endorsementMessage.isNotEmpty()
    }

    /**
     * Loads and sets the main theme fonts.
     */
    private fun themeFont() {
        // If the theme provides no font, the layout's default typefaces stay in place.
        val font = Theme.getFont(this)
        font?.let {
            binding.rdccameraCameraHeaderText.typeface = it.bold
            binding.rdccameraCameraCheckOverlayMessageGroup.checkOverlayMessage.typeface = it.bold
            binding.rdccameraCameraFooterText.typeface = it.regular
        }
    }

    companion object {
        /**
         * Public key under which the confirmation screen returns the CapturedCheckImage that
         * onActivityResult reads.
         */
        const val ACTIVITY_RESULT_CAPTURED_IMAGE = "com.q2.q2_mrdc_camera.activity_result_captured_image"
        private const val REQUEST_CODE_IMAGE_CONFIRMATION = 0
        private const val REQUIRED_CHECK_CAPTURE = "com.q2.q2_mrdc_camera.required_check_capture"
        private const val TAG = "RDCCameraActivity"

        /**
         * Callers pass the capture-mode string that isCapturingFrontImage interprets; null or an
         * unrecognized value gives front-only capture.
         */
        @JvmStatic
        fun getIntent(context: Context?, checkCaptureRequired: String?): Intent {
            val intent = Intent(context, RDCCameraActivity::class.java)
            intent.putExtra(REQUIRED_CHECK_CAPTURE, checkCaptureRequired)
            return intent
        }
    }
}
