package com.q2.q2_mrdc_camera.checkconfirmation

import com.q2.q2_mrdc_camera.models.CapturedCheckImage

/**
 * Contract between the check confirmation screen and its presenter.
 */
interface CheckConfirmationContract {
    interface View {
        fun loadPreviewImage(imageData: ByteArray)

        /**
         * Closes the screen and returns the image, marked confirmed or not, to the camera.
         */
        fun finishViewWithResult(capturedCheckImage: CapturedCheckImage)
    }

    interface Presenter {
        /**
         * Loads the captured image into the preview.
         */
        fun onViewCreate()

        fun onImageConfirmed()

        fun onRetakeImage()
    }
}
