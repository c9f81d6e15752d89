/*
 * Handles the accept and deny actions tapped on a sign-in notification without opening a screen.
 * It reads the message and notification id from the intent, forwards the answer to
 * TwoFactorAuthService, then dismisses the notification.
 */
package com.q2.q2_2fa.userauthorization

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.q2.q2_2fa.data.Q22faRemoteMessage
import com.q2.q2_2fa.service.TwoFactorAuthService
import logging.AppLogger

class NotificationResultReceiver : BroadcastReceiver() {
    companion object {
        const val REMOTE_MESSAGE = "com.q2.q2_2fa.userauthorization.remote_message"
        const val NOTIFICATION_ID = "com.q2.q2_2fa.userauthorization.notification_id"
        const val ACTION_AUTHORIZED = "com.q2.q2_2fa.userauthorization.action_authorized"
        const val ACTION_DENIED = "com.q2.q2_2fa.userauthorization.action_denied"
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.log("SAC quick action received")
        // The cast is not nullable, so a missing or wrongly typed message extra throws before the
        // action is checked.
        val message = intent?.extras?.get(REMOTE_MESSAGE) as Q22faRemoteMessage
        // Bundle.getInt gives 0 when the key is absent, so only a missing intent or missing extras
        // leaves this null and skips the cancel.
        val notificationId = intent?.extras?.getInt(NOTIFICATION_ID)

        when (intent?.action) {
            ACTION_AUTHORIZED -> {
                TwoFactorAuthService.postAuthorizationResponse(accept = true, message = message)
            }
            ACTION_DENIED -> {
                TwoFactorAuthService.postAuthorizationResponse(accept = false, message = message)
            }
            else -> {
            }
        }
        notificationId?.let {
            val notificationCancelService = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationCancelService.cancel(it)
            AppLogger.log("Cancel called for notification $notificationId")
        }
    }
}
