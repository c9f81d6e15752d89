package com.q2.module_interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.File

/**
 * Defines a set of functionality for launching the RDC workflow.
 */
interface RdcLauncher {

    /**
     * Constants for [RdcLauncher]s to share.
     */
    companion object RdcDefaults {
        /**
         * Default directory name used by [start] and [getIntent].
         */
        const val RDC_DIR = "rdc"
    }

    /**
     * Defines a result of an image capture from the RDC launcher.
     */
    @Parcelize
    data class ImageCaptureResult(
        val frontImage: File?,
        val backImage: File?,
        val frontSubmissionData: File?,
        val backSubmissionData: File?,
        val error: ImageCaptureError?
    ) : Parcelable

    /**
     * Defines an error from the RDC launcher.
     */
    @Parcelize
    data class ImageCaptureError(
        val title: String,
        val message: String
    ) : Parcelable

    /**
     * Launches the RDC workflow for a result under requestCode, storing files in dir, which
     * defaults to RDC_DIR.
     */
    fun start(activity: Activity, requestCode: Int, dir: String = RDC_DIR)

    /**
     * Creates an [Intent] that launches the RDC workflow.
     */
    fun getIntent(context: Context, dir: String = RDC_DIR): Intent

}
