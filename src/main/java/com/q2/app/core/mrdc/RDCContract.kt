/*
 * Adapts the RdcLauncher registered under MRDC_CAMERA to the ActivityResult API. createIntent
 * turns an RDCRequest into one of three capture modes and asks the launcher for the matching
 * intent; parseResult reads the captured files and any error from the returned intent's extras.
 */
package com.q2.app.core.mrdc

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.q2.app.q2_modules.mob_modules.MobModuleStore
import com.q2.app.q2_modules.mob_modules.ModuleTypes
import com.q2.module_interfaces.RdcLauncher
import com.q2.sdk_interfaces.rdc.CheckSide
import com.q2.sdk_interfaces.rdc.RDCImageResult
import com.q2.sdk_interfaces.rdc.RDCRequest
import java.io.File

class RDCContract : ActivityResultContract<RDCRequest, RDCImageResult>() {
    override fun createIntent(context: Context, rdcRequest: RDCRequest): Intent {
        val rdcCameraModule: RdcLauncher = MobModuleStore.getInstance().getModuleByType(
            RdcLauncher::class.java,
            ModuleTypes.MRDC_CAMERA
        )!!

        return when {
            // A non-null second side asks for both sides and takes priority over first. Otherwise
            // FRONT gives front capture, and any other first value gives back capture.
            rdcRequest.second != null -> {
                rdcCameraModule.getIntent(context, "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture")
            }

            rdcRequest.first == CheckSide.FRONT -> {
                rdcCameraModule.getIntent(context, "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture")
            }

            else -> {
                rdcCameraModule.getIntent(context, "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture")
            }
        }
    }

    /**
     * resultCode is ignored, so only the extras decide the outcome. A null intent leaves every
     * value null and yields Success with two null files.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): RDCImageResult {
        val front = intent?.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_front") as File?
        val back = intent?.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_back") as File?
        val errorTitle = intent?.getStringExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_title")
        val errorMessage = intent?.getStringExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_message")

        // Either non-empty string yields Error, with title and message joined in a template, so a
        // missing title prints as null, e.g. "null: Camera failed".
        if (!errorTitle.isNullOrEmpty() || !errorMessage.isNullOrEmpty()) {
            return RDCImageResult.Error(Exception("$errorTitle: $errorMessage"))
        }
        return RDCImageResult.Success(front, back)
    }
}
