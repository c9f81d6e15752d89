/*
 * Lists the capture sides as singletons that each carry a string key, and maps a key back to its
 * side.
 */
package com.q2.sdk_interfaces.camera

sealed class CameraModuleCaptureType(val key: String) {
    companion object {
        /**
         * Returns null for any key other than the two listed.
         */
        fun fromString(key: String): CameraModuleCaptureType? = when (key) {
            Front.key -> Front
            Back.key -> Back
            else -> null
        }
    }

    object Front : CameraModuleCaptureType("com.q2.camera.capture.front")
    object Back : CameraModuleCaptureType("com.q2.camera.capture.back")
}
