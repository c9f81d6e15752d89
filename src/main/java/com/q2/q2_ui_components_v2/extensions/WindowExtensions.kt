package com.q2.q2_ui_components_v2.extensions

import android.app.Activity
import android.view.WindowManager

object WindowExtensions {
    /** Hides the window's content from screenshots and the recent-apps preview while on. */
    @JvmStatic
    fun setPrivacyScreen(activity: Activity, enabled: Boolean) {
        // FLAG_SECURE stays on the window until it is cleared, so disabling must clear it
        // explicitly.
        if (enabled) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
