package com.q2.sdk_interfaces.rdc

import java.io.File

/**
 * Outcome of a check capture: the image files (either may be null), or the error.
 */
sealed class RDCImageResult {
    /**
     * Success does not promise both images; check front and back for null.
     */
    data class Success(val front: File?, val back: File?) : RDCImageResult()

    data class Error(val exception: Exception) : RDCImageResult()
}
