package com.q2.q2_mrdc_camera.camera

import android.graphics.Rect
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.q2.module_interfaces.RdcLauncher
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import java.io.File

/**
 * Contract between the [Presenter] and [View] implementers
 */
internal interface RDCCameraContract {
    /**
     * An interface for view component that is running RDC Camera
     */
    interface View {
        /**
         * Determines if captured image is front or back side of a check
         *
         * @return true if capturing front of check
         */
        fun isCapturingFrontImage(): Boolean

        /**
         * Determine if the current device is a tablet
         */
        fun isTabletDevice(): Boolean

        /**
         * Creates a [File] object to hold a captured check image byte buffer
         *
         * @return A [File] object to hold check image byte buffer
         */
        fun createOutputImageFile(): File

        /**
         * Gets the application directory for the MRDC image files
         *
         * @return The application directory for the MRDC image files
         */
        fun getRdcDir(): File

        /**
         * Resets the camera to its default state for the next capture operation
         */
        fun resetCamera()

        /**
         * Shows the back capture view
         */
        fun showCaptureBackImageView()

        /**
         * Shows the help screen for a phone device
         */
        fun showHelpScreenForPhone()

        /**
         * Shows the help screen for a tablet device
         */
        fun showHelpScreenForTablet()

        /**
         * Shows the captured image confirmation view with the passed [CapturedCheckImage]
         *
         * @param capturedCheckImage the captured check image file and check side
         */
        fun showConfirmImageView(capturedCheckImage: CapturedCheckImage)

        /**
         * Returns the corresponding string from the passed in [stringResourceId]
         */
        fun getStringResource(stringResourceId: Int): String

        /**
         * Logs an error with the passed in [throwable] stacktrace and optional
         * [errorCode] and [errorLocation]
         */
        fun logError(message: String?, throwable: Throwable? = null,
                     errorCode: Int? = null, errorLocation: String? = null)

        /**
         * Finishes camera capture with the [frontImage] and [backImage] files and
         * optional [captureError]
         */
        fun finishCheckCapture(frontImage: File?, backImage: File?,
                               captureError: RdcLauncher.ImageCaptureError? = null)
    }

    /**
     * Presenter for the RDC camera view
     */
    interface Presenter {
        /**
         * When other required components are instantiated, the initial view
         * is determined based on the capture requirement passed in
         *
         * @param captureRequirement The required check capture
         */
        fun onViewCreate(captureRequirement: String?)

        /**
         * When a check has finished its capture flow, the result is evaluated
         * to determine if all required images are completed.
         *
         * @param imageConfirmationResult the result of image confirmation
         */
        fun onCheckConfirmationResult(imageConfirmationResult: CapturedCheckImage?,
                                      captureRequirement: String?)

        /**
         * When a check image is captured, the [capturedCheckImage] argument
         * will be passed in to be saved and shown for confirmation
         *
         * @param capturedCheckImage The captured image data
         */
        fun onCheckImageCaptured(capturedCheckImage: ImageProxy)

        /**
         * When an image capture operation fails, the failure context
         * is passed as an [ImageCaptureException] object
         *
         * @param failureContext Info about the failure that has occurred
         */
        fun onImageCaptureFailed(failureContext: ImageCaptureException)

        /**
         * When camera capture header help is clicked. Tablet and Phone devices have
         * different help screens
         */
        fun onHelpButtonClicked()

        /**
         * When camera capture flow is canceled
         */
        fun onModuleCanceled()

        /**
         * When the activity is finishing, image data is reset
         */
        fun onActivityFinish()

        /**
         * When the camera capture flow is closing, the existing image data is deleted
         */
        fun onModuleClosing()

        /**
         * When CameraX use cases are successfully bound to lifecycle, and we are ready
         * to start capturing images with camera, if tap focus mode,
         * calculates the area used during the tap to focus operation
         */
        fun calculateFocusArea(x: Int, y: Int, screenWidth: Int, screenHeight: Int): Rect?

        /**
         * Generic method that should be used when an exception is caught to display
         * a generic error message and exit the RDC feature
         */
        fun onExceptionCaught(throwable: Throwable)
    }
}
