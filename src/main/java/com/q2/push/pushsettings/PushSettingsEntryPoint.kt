/*
 * Exposes the push settings screen as a UIModule: start, given a non-null activity, launches
 * PushSettingsActivity with sdkUtils for a result under request code 1, while a null activity and
 * stop do nothing.
 */
package com.q2.push.pushsettings

import android.app.Activity
import androidx.annotation.Keep
import com.q2.sdk_interfaces.SdkUtils
import com.q2.sdk_interfaces.UIModule
import org.json.JSONObject

@Keep
class PushSettingsEntryPoint(
        @JvmField val sdkUtils: SdkUtils
): UIModule {
    override fun stop() {}

    override fun start(activity: Activity?, jsonObject: JSONObject?, position: Int) {
        if (activity != null) {
            val intent = PushSettingsActivity.createIntent(activity.applicationContext, sdkUtils)
            activity.startActivityForResult(intent, 1)
        }
    }
}
