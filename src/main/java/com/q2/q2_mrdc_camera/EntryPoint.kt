/*
 * Implements RdcLauncher by building the camera intent through RDCCameraActivity and launching
 * that activity for a result.
 */
package com.q2.q2_mrdc_camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.q2.module_interfaces.RdcLauncher
import com.q2.q2_mrdc_camera.camera.RDCCameraActivity

class EntryPoint: RdcLauncher {
    override fun getIntent(context: Context, requiredCheckCapture: String): Intent {
        return RDCCameraActivity.getIntent(context, requiredCheckCapture)
    }

    override fun start(activity: Activity, requestCode: Int, requiredCheckCapture: String) {
        // The result comes back to this activity's onActivityResult tagged with requestCode, so
        // the caller must handle it there.
        activity.startActivityForResult(
            getIntent(activity, requiredCheckCapture),
            requestCode
        )
    }
}
