/*
 * Pairs the two roles of the push messaging service: the view posts notifications and builds
 * channels, and the presenter handles incoming messages and new tokens.
 */
package com.app.q2.modules.push.q2_push_service.firebase;

import com.google.firebase.messaging.RemoteMessage;

public class PushMessagingServiceContract
{
    public interface View
    {
        void createNotificationChannel(String channelName, String channelDescription);

        void notifyUser(RemoteMessage remoteMessage);
    }

    public interface Presenter
    {
        void onFcmMessageReceived(RemoteMessage remoteMessage);

        void onFcmTokenGenerated(String token);
    }
}
