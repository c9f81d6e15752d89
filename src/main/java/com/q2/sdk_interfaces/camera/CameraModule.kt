package com.q2.sdk_interfaces.camera

import android.content.Context
import d.b_2
import d.c_2
import d.e_2
import e.a_2
import f9.l_2

/**
 * Camera capture contract; registration and launch have defaults built on the activity result
 * registry.
 */
interface CameraModule {

    companion object {
        const val REGISTRATION_KEY_PREFIX = "camera_module_launcher"
    }

    fun getContract(): a_2

    /**
     * Every registration uses the same fixed key, so registering twice on one registry reuses that
     * key.
     */
    fun registerForCameraResult(owner: e_2, onResult: l_2): c_2 =
        owner.activityResultRegistry.j(
            REGISTRATION_KEY_PREFIX,
            getContract(),
            b_2 { onResult.invoke(it) }
        )

    fun startCameraFlow(context: Context, configuration: CameraModuleConfiguration, launcher: c_2) {
        // Launches with the configuration as input; context is unused by this default.
        launcher.a(configuration)
    }

    fun submitCapturedImages(
        cameraModuleResultSuccess: CameraModuleResult.Success,
        submissionCallback: CameraModuleSubmissionCallback
    ): Boolean
}
