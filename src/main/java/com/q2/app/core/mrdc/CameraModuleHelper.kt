/*
 * Routes check-image capture either through the SDK camera module or through the RdcLauncher
 * registered under MRDC_CAMERA. initialize must run first: it reads SdkModuleStore.cameraModule
 * and registers a result callback on the fragment's activity, and startCamera takes the SDK path
 * only when both exist. SDK results arrive in handleCameraResult, are converted to
 * RdcLauncher.ImageCaptureResult and posted on ObserverBus as RDCCheckImagesReceivedEvent. A
 * LICENSE_ERROR failure is the exception: it relaunches the legacy camera with the capture type
 * saved by startCamera. submitImages later passes chosen front and back files back to the same
 * module.
 */
package com.q2.app.core.mrdc

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.q2.app.core.R
import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.core.ShowLoadingEvent
import com.q2.app.core.events.mrdc.RDCCheckImagesReceivedEvent
import com.q2.app.q2_modules.SdkModuleStore
import com.q2.app.q2_modules.mob_modules.MobModuleStore
import com.q2.app.q2_modules.mob_modules.ModuleTypes
import com.q2.app.ws.models.RdcConfigurationEntity
import com.q2.module_interfaces.RdcLauncher
import com.q2.sdk_interfaces.camera.CameraModule
import com.q2.sdk_interfaces.camera.CameraModuleCaptureType
import com.q2.sdk_interfaces.camera.CameraModuleConfiguration
import com.q2.sdk_interfaces.camera.CameraModuleResult
import com.q2.sdk_interfaces.camera.CameraModuleSubmissionCallback
import logging.AppLogger
import java.io.File

/**
 * Helper class for CameraModule SDK integration.
 *
 * Handles initialization, result conversion, and submission for CameraModule.
 * Provides automatic fallback to legacy camera when CameraModule is unavailable.
 */
internal class CameraModuleHelper(private val fragment: Fragment) {

    /**
     * Null when no SDK module is registered or initialization failed, in which case submitImages
     * returns false.
     */
    private var cameraModule: CameraModule? = null
    private var cameraLauncher: ActivityResultLauncher<CameraModuleConfiguration>? = null

    /**
     * Capture type from the last startCamera call, kept so a license failure can restart the same
     * capture on the legacy camera.
     */
    private var requiredCheckCapture: String? = null

    /**
     * requireActivity throws if the fragment is not attached. That exception, like any from the
     * SDK registration, is caught and both fields are cleared, so isModuleAvailable reports false.
     */
    fun initialize() {
        try {
            cameraModule = SdkModuleStore.cameraModule
            if (cameraModule != null) {
                cameraLauncher = cameraModule!!.registerForCameraResult(
                    fragment.requireActivity()
                ) { result: CameraModuleResult ->
                    handleCameraResult(result)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e, "Failed to initialize CameraModule, will use legacy system")
            resetToLegacy()
        }
    }

    /**
     * The config entity is flattened to a map only on the SDK path; the legacy launcher receives
     * just the capture type.
     */
    fun startCamera(requiredCheckImages: String, context: Context, config: RdcConfigurationEntity) {
        requiredCheckCapture = requiredCheckImages
        if (isModuleAvailable()) {
            startWithCameraModule(requiredCheckImages, context, toMap(config))
        } else {
            startWithLegacyCamera(requiredCheckImages)
        }
    }

    fun submitImages(
        frontFile: File,
        backFile: File,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ): Boolean {
        // Without a module nothing is submitted, no callback runs and false is returned; otherwise
        // the module's own return value is passed through.
        val module = cameraModule ?: return false

        val cameraModuleResult = CameraModuleResult.Success(
            frontImage = frontFile,
            backImage = backFile
        )

        return module.submitCapturedImages(
            cameraModuleResult,
            object : CameraModuleSubmissionCallback {
                override fun onSubmissionSuccess() {
                    // Both callbacks hop to the UI thread, hide the loading indicator, then call
                    // the caller's lambda. If the fragment has no activity by then, neither lambda
                    // runs.
                    fragment.activity?.runOnUiThread {
                        ObserverBus.getInstance().postToDefault(ShowLoadingEvent(false))
                        onSuccess()
                    }
                }

                override fun onSubmissionFailed(error: String) {
                    fragment.activity?.runOnUiThread {
                        ObserverBus.getInstance().postToDefault(ShowLoadingEvent(false))
                        onError(error)
                    }
                }
            }
        )
    }

    private fun isModuleAvailable(): Boolean = cameraModule != null && cameraLauncher != null

    private fun startWithCameraModule(captureType: String, context: Context, config: Map<String, Any> = emptyMap()
    ) {
        val cameraModuleCaptureType = mapLegacyToCaptureType(captureType)
        val moduleConfig = CameraModuleConfiguration(
            cameraModuleCaptureType = cameraModuleCaptureType,
            additionalConfig = config
        )
        // The !! assertions rely on startCamera having checked isModuleAvailable first.
        cameraModule!!.startCameraFlow(context, moduleConfig, cameraLauncher!!)
    }

    private fun startWithLegacyCamera(captureType: String) {
        // Requires an RdcLauncher registered under MRDC_CAMERA, since the lookup is asserted
        // non-null; nothing starts when the fragment has no activity.
        val rdcCameraModule: RdcLauncher = MobModuleStore.getInstance()
            .getModuleByType(RdcLauncher::class.java, ModuleTypes.MRDC_CAMERA)!!

        fragment.activity?.let { activity: FragmentActivity? ->
            rdcCameraModule.start(activity!!, 2, captureType)
        }
    }

    /** Converts a CameraModule result to the legacy RdcLauncher.ImageCaptureResult. */
    private fun convertToLegacyResult(cameraModuleResult: CameraModuleResult?): RdcLauncher.ImageCaptureResult {
        // Success carries both files and no error, and Failed carries no files plus the error from
        // createLegacyError. A null result leaves every field null.
        return when (cameraModuleResult) {
            is CameraModuleResult.Success -> {
                RdcLauncher.ImageCaptureResult(
                    cameraModuleResult.frontImage,
                    cameraModuleResult.backImage,
                    null,
                    null,
                    null
                )
            }

            is CameraModuleResult.Failed -> RdcLauncher.ImageCaptureResult(
                null,
                null,
                null,
                null,
                createLegacyError(cameraModuleResult.errorCode, cameraModuleResult.message)
            )

            null -> RdcLauncher.ImageCaptureResult(
                null,
                null,
                null,
                null,
                null
            )
        }
    }

    private fun createLegacyError(errorCode: String?, message: String?): RdcLauncher.ImageCaptureError? {
        // USER_CANCELLED and LICENSE_ERROR produce no error, so a cancelled capture yields a
        // result with neither images nor error. Any other code, null included, gets the localized
        // camera-error title and the message, with a null message turned into an empty string.
        return when (errorCode) {
            "USER_CANCELLED" -> null
            "LICENSE_ERROR" -> null
            else -> {
                val title = fragment.getString(R.string._t_mob_rdc_error_camera_error_title)
                RdcLauncher.ImageCaptureError(title, message.orEmpty())
            }
        }
    }

    private fun handleCameraResult(result: CameraModuleResult) {
        // Fallback to legacy camera on license error
        if (result is CameraModuleResult.Failed && result.errorCode == "LICENSE_ERROR") {
            // Without a saved capture type the failure is dropped and no event is posted.
            requiredCheckCapture?.let { startWithLegacyCamera(it) }
            return
        }

        // Every other outcome, cancellation included, is posted for subscribers.
        val legacyResult = convertToLegacyResult(result)
        ObserverBus.getInstance().postToDefault(RDCCheckImagesReceivedEvent(legacyResult))
    }

    private fun mapLegacyToCaptureType(captureType: String): CameraModuleCaptureType {
        // Only the exact front_capture and back_capture strings are recognized. Anything else,
        // such as front_and_back_capture, is logged and treated as Front.
        return when (captureType) {
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture" ->
                CameraModuleCaptureType.Front

            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture" ->
                CameraModuleCaptureType.Back

            else -> {
                AppLogger.i("Unknown capture type: $captureType, defaulting to Front")
                CameraModuleCaptureType.Front
            }
        }
    }

    private fun toMap(entity: RdcConfigurationEntity): Map<String, Any> {
        // Round-trips the entity through Gson JSON to get a plain map of its serialized fields,
        // with numbers parsed back as Double. Any exception, or a result that is not a map, yields
        // an empty map.
        return try {
            val gson = Gson()
            @Suppress("UNCHECKED_CAST")
            gson.fromJson(gson.toJson(entity), Map::class.java) as? Map<String, Any> ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Clearing both fields makes isModuleAvailable false and makes submitImages return false.
     */
    private fun resetToLegacy() {
        cameraModule = null
        cameraLauncher = null
    }
}
