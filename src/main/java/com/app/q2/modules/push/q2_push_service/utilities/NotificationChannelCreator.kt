/*
 * Registers a high-importance channel for security alert notifications, with red lights and
 * vibration turned on.
 */
package com.app.q2.modules.push.q2_push_service.utilities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color

internal object NotificationChannelCreator {

    fun createSecurityChannel(notificationManager: NotificationManager) {
        val name = "Security Alerts"
        val importance = NotificationManager.IMPORTANCE_HIGH
        // Notifications must be posted with this same channel ID to use the channel's settings.
        val channel = NotificationChannel("com.q2.sdk_interfaces.security_alerts", name, importance)
        channel.apply {
            enableLights(true)
            lightColor = Color.RED
            // Durations are in milliseconds, alternating off and on: wait 0, vibrate 1000, pause
            // 500, vibrate 1000.
            vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            enableVibration(true)
        }
        notificationManager.createNotificationChannel(channel)
    }
}
