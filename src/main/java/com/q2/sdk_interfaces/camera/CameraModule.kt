/*
 * Wraps the AndroidX Activity Result API for a camera capture flow. A caller registers a launcher
 * through registerForCameraResult, starts the flow with startCameraFlow, gets a CameraModuleResult
 * in its callback, and may then pass a Success to submitCapturedImages. The implementer supplies
 * the contract through getContract.
 */
package com.q2.sdk_interfaces.camera

import android.content.Context
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract

interface CameraModule {

    companion object {
        const val REGISTRATION_KEY_PREFIX = "camera_module_launcher"
    }

    fun getContract(): ActivityResultContract<CameraModuleConfiguration, CameraModuleResult>

    /**
     * Every call registers under the same REGISTRATION_KEY_PREFIX key. This register overload is
     * not tied to a lifecycle, so the caller must call unregister on the returned launcher.
     */
    fun registerForCameraResult(owner: ActivityResultRegistryOwner, onResult: (CameraModuleResult) -> Unit): ActivityResultLauncher<CameraModuleConfiguration> =
        owner.activityResultRegistry.register(
            REGISTRATION_KEY_PREFIX,
            getContract(),
            ActivityResultCallback { onResult.invoke(it) }
        )

    /**
     * The default ignores context and only launches, which hands the configuration to the contract
     * as its input.
     */
    fun startCameraFlow(context: Context, configuration: CameraModuleConfiguration, launcher: ActivityResultLauncher<CameraModuleConfiguration>) {
        launcher.launch(configuration)
    }

    fun submitCapturedImages(
        cameraModuleResultSuccess: CameraModuleResult.Success,
        submissionCallback: CameraModuleSubmissionCallback
    ): Boolean
}
