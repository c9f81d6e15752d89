package com.q2.q2_2fa

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.q2.q2_2fa.data.Q22faRemoteMessage
import com.q2.q2_2fa.userauthorization.NotificationResultReceiver
import com.q2.q2_2fa.userauthorization.UserAuthorizationActivity
import androidx.core.content.ContextCompat
import logging.AppLogger

/**
 * Channel ids are fixed once registered, so changing this creates a new channel rather than
 * updating the old one.
 */
const val SAC_NOTIFICATION_CHANNEL_ID = "sac"

/**
 * Creates a 2-factor Notification object that will redirect the user to [UserAuthorizationActivity].
 *
 * [context] will be used to create several pending intents.
 * [remoteMessage] will be included in the pending activity intent in order for
 * [UserAuthorizationActivity] to display the information. Returns null if notifications are not permitted.
 */
internal fun createNotification(context: Context, notificationId: Int, remoteMessage: Q22faRemoteMessage): Notification? {
    // Only display android notifications if POST_NOTIFICATION permission granted (ANDROID_V >= TIRAMISU)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.withTag("2FactorNotification").v("Notifications are disabled. Enable them in device settings.")
            return null
        }
    }

    val notificationIntent = UserAuthorizationActivity.getIntent(context, remoteMessage)
    // The notification id as request code keeps each message's PendingIntent, and its extras,
    // apart from the others'.
    val pendingIntent = PendingIntent.getActivity(
        context, notificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE
    )

    val contentTitle = remoteMessage.body
    // Big-text style shows the full message body when expanded, since the title alone may be
    // truncated.
    val bigText = NotificationCompat.BigTextStyle().bigText(contentTitle)
    return NotificationCompat.Builder(context, SAC_NOTIFICATION_CHANNEL_ID)
        .setContentTitle(contentTitle)
        .setStyle(bigText)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .setSmallIcon(R.drawable.status_icon)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .addAction(0, context.getString(R.string._t_mob_two_factor_auth_quick_action_authorized), context.createUserAuthorizedQuickActionIntent(notificationId, remoteMessage))
        .addAction(0, context.getString(R.string._t_mob_two_factor_auth_quick_action_denied), context.createUserDeniedQuickActionIntent(notificationId, remoteMessage))
        .build()
}

/**
 * Creates a notification channel for SAC.
 */
internal fun NotificationManager.createSACNotificationChannel(channelName: String) {
    // High importance lets the SAC prompt appear as a heads-up notification; importance cannot be
    // raised after the channel exists.
    val importance = NotificationManager.IMPORTANCE_HIGH
    val channel = NotificationChannel(SAC_NOTIFICATION_CHANNEL_ID, channelName, importance)
    channel.enableLights(true)
    channel.lightColor = Color.RED
    channel.enableVibration(true)
    // Register the channel with the system
    createNotificationChannel(channel)
}

private fun Context.createUserAuthorizedQuickActionIntent(notificationId: Int, remoteMessage: Q22faRemoteMessage): PendingIntent {
    val intent = Intent(this, NotificationResultReceiver::class.java).apply {
        action = "com.q2.q2_2fa.userauthorization.action_authorized"
        putExtra("com.q2.q2_2fa.userauthorization.notification_id", notificationId)
        putExtra(NotificationResultReceiver.REMOTE_MESSAGE, remoteMessage)
    }
    // The notification id as request code keeps each notification's authorize intent apart; the
    // action string keeps it apart from the deny intent.
    return PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

private fun Context.createUserDeniedQuickActionIntent(notificationId: Int, remoteMessage: Q22faRemoteMessage): PendingIntent {
    val intent = Intent(this, NotificationResultReceiver::class.java).apply {
        action = "com.q2.q2_2fa.userauthorization.action_denied"
        putExtra("com.q2.q2_2fa.userauthorization.notification_id", notificationId)
        putExtra(NotificationResultReceiver.REMOTE_MESSAGE, remoteMessage)
    }
    // Same request code as the authorize intent; only the differing action keeps these two
    // PendingIntents separate.
    return PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
