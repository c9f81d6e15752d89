/*
 * Bundles which side to capture, Front unless given, with free-form extra settings.
 */
package com.q2.sdk_interfaces.camera

data class CameraModuleConfiguration (
    val cameraModuleCaptureType: CameraModuleCaptureType = CameraModuleCaptureType.Front,
    val additionalConfig: Map<String, Any> = emptyMap()
)
