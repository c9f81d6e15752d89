/*
 * Decides how incoming SAC authorization push messages are handled. willConsumeNotification maps
 * each RemoteMessage to a Q22faRemoteMessage and claims only those tagged "SAC_VIA_PUSH". In the
 * foreground it opens UserAuthorizationActivity directly; otherwise it posts a notification on the
 * SAC channel with a fresh id. Constructing an instance also stores its sdkUtils in the companion,
 * so code without an instance can reach it, and onNewToken does nothing.
 */
package com.q2.q2_2fa

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import com.google.firebase.messaging.RemoteMessage
import com.q2.q2_2fa.data.Q22faRemoteMessage
import com.q2.q2_2fa.data.mapRemoteMessageTo2faMessage
import com.q2.q2_2fa.userauthorization.UserAuthorizationActivity
import com.q2.sdk_interfaces.PushReceiverModule
import com.q2.sdk_interfaces.SdkUtils
import androidx.core.content.ContextCompat
import foreground.ForegroundChecker
import foreground.SettingsProcessor
import logging.AppLogger
import notification.NotificationIdGenerator

@Keep
class EntryPoint(
    private val sdkUtils: SdkUtils
): PushReceiverModule {

    companion object {
        /**
         * Static copy set by each constructor, so the most recently created instance wins; reading
         * it before any construction throws.
         */
        lateinit var sdkUtils: SdkUtils
    }

    init {
        Companion.sdkUtils = sdkUtils
    }

    override fun onNewToken(token: String) {}

    /**
     * Returns true once the message is claimed, even when the background path posts nothing for
     * lack of permission; returns false for any other tag or a denied foreground launch.
     */
    override fun willConsumeNotification(context: Context, remoteMessage: RemoteMessage): Boolean {
        val sacMessage = mapRemoteMessageTo2faMessage(remoteMessage)
        if (sacMessage.tag != "SAC_VIA_PUSH") {
            return false
        }
        AppLogger.withTag("2FA").v("q2_2fa is handling SAC_VIA_PUSH remote message.")
        if (ForegroundChecker(SettingsProcessor).isInForeground(context)) {
            AppLogger.withTag("2FA").v("App is in the foreground, launching UserAuthorizationActivity...")
            // only start activity if POST_NOTIFICATIONS is granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and up without POST_NOTIFICATIONS, the foreground path starts nothing
                // and returns false.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            context.startActivity(UserAuthorizationActivity.getIntent(context, sacMessage))
        } else {
            AppLogger.withTag("2FA").v("App is not in the foreground, creating push notification...")
            context.showSACNotification(sacMessage)
        }
        return true
    }

    override fun createNotificationChannel(context: Context, notificationManager: NotificationManager) {
        val channelName = context.getString(R.string._t_mob_android_sac_channel_name)
        notificationManager.createSACNotificationChannel(channelName)
    }

    /**
     * Process the SAC remote message and show a push notification on the device.
     *
     * The receiving context is used as a resource provider to create the notification.
     * The [sacMessage] contains information related to the authorization.
     */
    private fun Context.showSACNotification(sacMessage: Q22faRemoteMessage) {
        val notifyManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelName = getString(R.string._t_mob_android_sac_channel_name)
        notifyManager.createSACNotificationChannel(channelName)
        // The same id names the notification and serves as the request code for its
        // PendingIntents, so separate requests don't replace each other.
        val notificationId = NotificationIdGenerator.nextId()
        AppLogger.v("Creating notification id: $notificationId")
        createNotification(this, notificationId, sacMessage)?.let { notifyManager.notify(notificationId, it) }
    }
}
