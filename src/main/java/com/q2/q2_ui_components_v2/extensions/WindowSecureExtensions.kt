/*
 * Exposes two static entry points, callable from Java through @JvmStatic, that forward window
 * styling options unchanged to EdgeToEdgeHelper: one applies only the header theme to an activity,
 * the other passes every edge-to-edge and contrast flag for a fragment.
 */
package com.q2.q2_ui_components_v2.extensions

import android.app.Activity
import androidx.fragment.app.Fragment

object WindowSecureExtensions {
    @JvmStatic
    fun applyFlagsToActivity(
        activity: Activity,
        isDarkModeEnabled: Boolean
    ) {
        EdgeToEdgeHelper.applyHeaderTheme(activity, isDarkModeEnabled)
    }

    @JvmStatic
    fun applyFlagsToFragment(
        fragment: Fragment,
        isEdgeToEdgeEnabled: Boolean,
        isNavigationBarContrastEnforced: Boolean,
        isStatusBarContrastEnforced: Boolean,

        isDarkModeEnabled: Boolean
    ) {
        EdgeToEdgeHelper.enableEdgeToEdgeForFragment(
            fragment,
            isEdgeToEdgeEnabled,
            isNavigationBarContrastEnforced,
            isStatusBarContrastEnforced,

            isDarkModeEnabled
        )
    }
}
