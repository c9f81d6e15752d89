package com.q2.q2_mrdc_camera.storage

import java.io.File

/**
 * The check image files the user has confirmed in the current capture.
 */
object ConfirmedCheckImages {
    var frontCheckImage: File? = null
    var backCheckImage: File? = null

    /**
     * Deletes both files and forgets them.
     */
    fun resetCapturedImages() {
        // Files are deleted before the references are cleared; a failed delete is ignored and the
        // reference is still dropped.
        frontCheckImage?.delete()
        backCheckImage?.delete()
        frontCheckImage = null
        backCheckImage = null
    }
}
