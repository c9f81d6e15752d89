/*
 * Sets a window's system-bar behaviour in one place: whether content draws behind the bars,
 * whether the system adds contrast scrims, and whether the bar icons are drawn for a light or a
 * dark background. The activity and fragment entry points both lead into applyToWindow.
 * applyHeaderTheme and AutoContrastStatusBar change only the icon appearance afterwards, replacing
 * what applyToWindow set.
 */
package com.q2.q2_ui_components_v2.extensions

import android.app.Activity
import android.os.Build
import android.view.Window
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/**
 * Draws screens behind the system bars and keeps the bar icons readable over the content.
 */
object EdgeToEdgeHelper {

    @JvmStatic
    fun enableEdgeToEdgeForActivity(
        activity: Activity,
        isEdgeToEdgeEnabled: Boolean,
        isNavigationBarContrastEnforced: Boolean = false,
        isStatusBarContrastEnforced: Boolean = false,
        isDarkModeEnabled: Boolean = false
    ) {
        applyToWindow(activity.window, isEdgeToEdgeEnabled, isNavigationBarContrastEnforced, isStatusBarContrastEnforced, isDarkModeEnabled)
    }

    @JvmStatic
    fun enableEdgeToEdgeForFragment(
        fragment: Fragment,
        isEdgeToEdgeEnabled: Boolean,
        isNavigationBarContrastEnforced: Boolean,
        isStatusBarContrastEnforced: Boolean,
        isDarkModeEnabled: Boolean
    ) {
        // A fragment not attached to an activity has no window, so the call then does nothing and
        // is not repeated later.
        fragment.activity?.window?.let {
            applyToWindow(it, isEdgeToEdgeEnabled, isNavigationBarContrastEnforced, isStatusBarContrastEnforced, isDarkModeEnabled)
        }
    }

    /** Light (dark-on-light) bar icons unless the header is dark. */
    @JvmStatic
    fun applyHeaderTheme(activity: Activity, isDarkModeEnabled: Boolean?) {
        val window = activity.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // A null flag counts the same as false: only an explicit true turns the light
            // appearance off.
            isAppearanceLightStatusBars = isDarkModeEnabled != true
            isAppearanceLightNavigationBars = isDarkModeEnabled != true
        }
    }

    /** While the content is scrolled under the status bar, its icons turn dark to stay readable. */
    @Composable
    fun AutoContrastStatusBar(scrollState: ScrollState, enabled: Boolean) {
        val view = LocalView.current
        // Reading scrollState.value during composition recomposes on scroll, and SideEffect
        // reapplies the setting after each composition. For example, value 0 gives false and value
        // 120 gives true.
        val scrolled = scrollState.value > 0
        SideEffect {
            // The safe cast yields null when the view's context is not an Activity, and then
            // nothing changes.
            val window = (view.context as? Activity)?.window
            if (enabled && window != null) {
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = scrolled
            }
        }
    }

    private fun applyToWindow(
        window: Window,
        isEdgeToEdgeEnabled: Boolean,
        isNavigationBarContrastEnforced: Boolean,
        isStatusBarContrastEnforced: Boolean,
        isDarkModeEnabled: Boolean
    ) {
        // With edge to edge on, the decor no longer fits the system windows, so the content must
        // handle the bar insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, !isEdgeToEdgeEnabled)
        // The two contrast properties exist only from API 29; older versions keep their system
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = isNavigationBarContrastEnforced
            window.isStatusBarContrastEnforced = isStatusBarContrastEnforced
        }
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = !isDarkModeEnabled
            isAppearanceLightNavigationBars = !isDarkModeEnabled
        }
    }
}
