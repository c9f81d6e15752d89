package com.q2.q2_mrdc_camera.camera

import android.graphics.Rect
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.q2.module_interfaces.RdcLauncher.ImageCaptureError
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import com.q2.q2_mrdc_camera.storage.ConfirmedCheckImages
import java.io.File
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Presenter for the RDC camera view
 *
 * This will be responsible for determining what images should be captured, and for holding and
 * managing captured image data.
 */
internal class RDCCameraPresenter(
    private val view: RDCCameraContract.View,
    private val confirmedCheckImages: ConfirmedCheckImages,
    _coroutineContext: CoroutineContext,
    private val defaultDispatcher: CoroutineDispatcher) :
    RDCCameraContract.Presenter, CoroutineScope {

    override val coroutineContext: CoroutineContext = _coroutineContext

    /**
     * Determines if the check capture requirement is met based on the configuration parameters
     *
     * @return true if capture requirement has been met, otherwise false
     */
    private fun isCheckCaptureRequirementMet(captureRequirement: String?): Boolean {
        // The requirement strings must match exactly. A null or unknown value is never met, so the
        // flow only ends through cancel or error.
        return when (captureRequirement) {
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture" -> {
                confirmedCheckImages.frontCheckImage != null
            }
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture" -> {
                confirmedCheckImages.frontCheckImage != null && confirmedCheckImages.backCheckImage != null
            }
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture" -> {
                confirmedCheckImages.backCheckImage != null
            }
            else -> {
                false
            }
        }
    }

    /**
     * Determines if image confirmation screen should show the capture back check screen based
     * on the current capture requirement
     */
    override fun onViewCreate(captureRequirement: String?) {
        // If only back image is required, show capture back
        if (captureRequirement == "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture") {
            view.showCaptureBackImageView()
        }
    }

    /**
     * When a check has finished its capture flow, the result is evaluated
     * to determine if all required images are completed.
     *
     * @param imageConfirmationResult the result of image confirmation
     */
    override fun onCheckConfirmationResult(imageConfirmationResult: CapturedCheckImage?, captureRequirement: String?) {
        // A null result is logged and ignored, leaving the current screen and any stored images
        // unchanged.
        if (imageConfirmationResult == null) {
            view.logError(message = "Missing captured check image result",
                errorLocation = "RDCCameraPresenter::onCheckConfirmationResult")
            return
        }

        if (imageConfirmationResult.isUserConfirmed) {
            saveConfirmedImage(imageConfirmationResult)
        } else {
            // A rejected image's file is deleted in the background. The requirement check below
            // does not wait for the delete.
            launch {
                deleteFile(imageConfirmationResult.imageBytesFile)
            }
        }

        // If all required images have been captured, finish the module with the images
        if (isCheckCaptureRequirementMet(captureRequirement)) {
            view.finishCheckCapture(frontImage = confirmedCheckImages.frontCheckImage,
                backImage = confirmedCheckImages.backCheckImage)
        } else {
            // After a rejection with the requirement still unmet, no new view is shown. The
            // current capture view stays in place.
            if (imageConfirmationResult.isUserConfirmed) {
                view.showCaptureBackImageView()
            }
        }
    }

    /**
     * Save the confirmed image file in memory
     *
     * @param confirmedImage the confirmed check image
     */
    private fun saveConfirmedImage(confirmedImage: CapturedCheckImage) {
        // check side: 0 is the front, 1 is the back
        when (confirmedImage.checkSide) {
            0 -> {
                // This writes to the ConfirmedCheckImages companion members, while the reads go
                // through the injected confirmedCheckImages instance.
                ConfirmedCheckImages.frontCheckImage = confirmedImage.imageBytesFile
            }
            1 -> {
                ConfirmedCheckImages.backCheckImage = confirmedImage.imageBytesFile
            }
        }
    }

    /**
     * Deletes the file if it exists
     */
    private suspend fun deleteFile(file: File) = coroutineScope {
        launch(Dispatchers.IO) {
            file.delete()
        }
    }

    /**
     * When a check image is captured, the [image] data is written to a file
     * and shown for confirmation as the front or back check side
     *
     * @param image The captured image data
     */
    override fun onCheckImageCaptured(image: ImageProxy) {
        val byteBuffer = image.planes[0].buffer
        val imageByteData = byteBuffer.toByteArray()
        // The ImageProxy is closed only after its bytes have been copied out, because the plane
        // buffer must not be read after close.
        image.close()

        // The check side is read on the calling thread before launching, so the saved side matches
        // the state at the moment of capture.
        val isCapturingFrontImage = view.isCapturingFrontImage()
        launch(defaultDispatcher) {
            // The file is created and written on the IO dispatcher. The confirmation view is shown
            // only after the write completes.
            val capturedCheckImage = writeImageToFileAsync(imageByteData).await()
            // check side: 0 is the front, 1 is the back
            val capturedImageObj = CapturedCheckImage(capturedCheckImage,
                if (isCapturingFrontImage) 0 else 1)
            view.showConfirmImageView(capturedCheckImage = capturedImageObj)
        }
    }

    /**
     * When an image capture operation fails, the failure context
     * is passed as an [ImageCaptureException] object
     *
     * @param exception Info about the failure that has occurred
     */
    override fun onImageCaptureFailed(exception: ImageCaptureException) {
        val errorDetails: ImageCaptureError
        // Only ERROR_CAMERA_CLOSED gets its own message. Every other capture error code shares the
        // generic message.
        if (exception.imageCaptureError == ImageCapture.ERROR_CAMERA_CLOSED) {
            errorDetails = ImageCaptureError(
                title = view.getStringResource(R.string._t_mob_error_unexpected_error),
                message = view.getStringResource(R.string._t_mob_rdc_error_camera_closed)
            )
        } else {
            errorDetails = ImageCaptureError(
                title = view.getStringResource(R.string._t_mob_error_unexpected_error),
                message = view.getStringResource(R.string._t_mob_rdc_error_image_capture_generic)
            )
        }
        view.logError(exception.message, exception,
            errorCode = exception.imageCaptureError,
            errorLocation = "RDCCameraPresenter::onImageCaptureFailed")
        // The capture ends on failure, but any images confirmed so far are still handed back along
        // with the error.
        view.finishCheckCapture(frontImage = confirmedCheckImages.frontCheckImage,
            backImage = confirmedCheckImages.backCheckImage,
            captureError = errorDetails)
    }

    /**
     * When camera capture header help is clicked. Tablet and Phone devices have
     * different help screens
     */
    override fun onHelpButtonClicked() {
        if (view.isTabletDevice()) {
            view.showHelpScreenForTablet()
        } else {
            view.showHelpScreenForPhone()
        }
    }

    /**
     * When camera capture flow is canceled
     */
    override fun onModuleCanceled() {
        // Cancelling passes back whatever images have already been confirmed, which can be null.
        view.finishCheckCapture(frontImage = confirmedCheckImages.frontCheckImage,
            backImage = confirmedCheckImages.backCheckImage)
    }

    /**
     * When the activity is finishing, image data is reset
     */
    override fun onActivityFinish() {
        // These fields are cleared through the companion, but the files they pointed to are not
        // deleted here.
        ConfirmedCheckImages.frontCheckImage = null
        ConfirmedCheckImages.backCheckImage = null
    }

    /**
     * When the camera capture flow is closing, the existing image data is deleted
     */
    override fun onModuleClosing() {
        confirmedCheckImages.resetCapturedImages()
    }

    /**
     * When CameraX use cases are successfully bound to lifecycle, and we are ready
     * to start capturing images with camera, if tap focus mode,
     * calculates the area used during the tap to focus operation
     */
    override fun calculateFocusArea(x: Int, y: Int, screenWidth: Int, screenHeight: Int): Rect {
        // Focus rectangles use a -1000..1000 space on each axis, 2000 units across, with the
        // origin at the screen centre.
        val aWhole = 2000f
        val bandSize = 200
        val halfABand = bandSize / 2
        // The top-left corner is capped at 800 so that the 200-unit box ends at 1000 at most,
        // staying inside the range.
        val maxValue = aWhole / 2 - bandSize
        val minValue = -(aWhole / 2)
        // Example: x=540 on a 1080-wide screen gives 0.5*2000-1000 = 0, and x=1080 gives 1000,
        // which is clamped to 800. A screenWidth of 0 makes the float division yield Infinity or
        // NaN before clamping.
        val leftXPos = (((x / screenWidth.toFloat()) * aWhole) + minValue).toInt()
            .coerceAtMost(maxValue.toInt())
            .coerceAtLeast(minValue.toInt())
        val topYPos = (((y / screenHeight.toFloat()) * aWhole) + minValue).toInt()
            .coerceAtMost(maxValue.toInt())
            .coerceAtLeast(minValue.toInt())
        // The box is always 200 units square (two half bands), starting at the clamped tap
        // position, so the tap is its top-left corner and not its centre.
        return Rect(leftXPos, topYPos, leftXPos + halfABand + halfABand, topYPos + halfABand + halfABand)
    }

    /**
     * Generic method that should be used when an exception is caught to display
     * a generic error message and exit the RDC feature
     */
    override fun onExceptionCaught(throwable: Throwable) {
        val errorDetails = ImageCaptureError(
            title = view.getStringResource(R.string._t_mob_error_unexpected_error),
            message = view.getStringResource(R.string._t_mob_rdc_error_image_capture_generic)
        )
        view.logError(throwable.message, throwable,
            errorLocation = "RDCCameraPresenter::onExceptionCaught")
        view.finishCheckCapture(frontImage = confirmedCheckImages.frontCheckImage,
            backImage = confirmedCheckImages.backCheckImage,
            captureError = errorDetails)
    }

    /**
     * Generic convert [ByteBuffer] to byte array also used to translate capture image data
     * to save on the device as a file
     *
     * @return [ByteArray] The capture check image data as byte array
     */
    private fun ByteBuffer.toByteArray(): ByteArray {
        // The buffer is rewound first, so the copy always begins at position 0 even when something
        // has already read from it.
        rewind()
        return ByteArray(remaining()).also { get(it) }
    }

    /**
     * Generic function to be used as utility for this class only
     *
     * @param imageBytes the [ByteArray] of the bytes to be written
     * and persisted in a file to the local storage
     *
     * @return [Deferred] resolving to the [File] that contains the image data
     */
    private suspend fun writeImageToFileAsync(imageBytes: ByteArray): Deferred<File> {
        return coroutineScope {
            async(Dispatchers.IO) {
                val outputFile: File = view.createOutputImageFile()
                outputFile.writeBytes(imageBytes)
                outputFile
            }
        }
    }

    companion object {
        const val TAG = "RDCCameraPresenter"
    }
}
