/*
 * Contract for an SDK module that handles push messaging: it takes new tokens, decides for each
 * incoming message whether it will consume the notification, and creates its notification channel,
 * while the enable and disable hooks default to doing nothing.
 */
package com.q2.sdk_interfaces;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public interface PushReceiverModule extends SDKModule {
    final class NotificationChannelId {
        /**
         * Channel id for security alert notifications, built with a package-style prefix.
         */
        public static final String SECURITY_ALERTS = "com.q2.sdk_interfaces.security_alerts";
        public static final NotificationChannelId INSTANCE = new NotificationChannelId();

        private NotificationChannelId() {}
    }

    void onNewToken(String token);
    boolean willConsumeNotification(Context context, RemoteMessage message);
    default void onPushEnabled() {}
    default void onPushDisabled() {}

    void createNotificationChannel(Context context, NotificationManager notificationManager);
}
