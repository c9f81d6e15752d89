package com.q2.q2_ui_components_v2.extensions

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

/**
 * Draws a Compose activity behind transparent status and navigation bars with dark bar icons, as
 * EdgeToEdgeHelper does for the other screens; the content takes the bar insets from its Scaffold.
 */
fun ComponentActivity.enableEdgeToEdgeBars() {
    // SystemBarStyle.light keeps dark bar icons even in dark theme, with a transparent scrim in
    // both modes.
    enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
        navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
    )
}
