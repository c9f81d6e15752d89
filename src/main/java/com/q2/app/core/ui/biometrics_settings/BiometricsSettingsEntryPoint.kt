/*
 * Launches BiometricsSettingsActivity for a result when this UI module is started, passing the
 * injected SdkUtils along as an intent extra; stop does nothing.
 */
package com.q2.app.core.ui.biometrics_settings

import android.app.Activity
import android.content.Intent
import com.q2.sdk_interfaces.SdkUtils
import com.q2.sdk_interfaces.UIModule
import org.json.JSONObject

class BiometricsSettingsEntryPoint(
    private val sdkUtils: SdkUtils,
) : UIModule {

    override fun start(activity: Activity?, jsonObject: JSONObject?, requestCode: Int) {
        val intent = Intent(activity, BiometricsSettingsActivity::class.java)
        intent.putExtra("sdkUtils", sdkUtils)
        // The outcome returns to the calling activity's onActivityResult under the same
        // requestCode.
        activity!!.startActivityForResult(intent, requestCode)
    }

    override fun stop() {}
}
