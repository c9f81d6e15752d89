/*
 * Receives Firebase Cloud Messaging callbacks and acts as the view for
 * PushMessagingServicePresenter. onCreate builds the repository and the presenter, and both later
 * callbacks depend on them. Each incoming message goes to the presenter, which calls back
 * notifyUser; registered PushReceiverModule instances get first claim on the message, and an
 * unclaimed one is shown as a notification with expandable text. New tokens go to the presenter to
 * be saved and uploaded, and a changed token is also reported to Bugsnag.
 */
package com.app.q2.modules.push.q2_push_service.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.app.q2.modules.push.q2_push_service.R;
import com.app.q2.modules.push.q2_push_service.data.PushDataRepository;
import com.app.q2.modules.push.q2_push_service.data.PushDataRepositoryImpl;
import com.app.q2.modules.push.q2_push_service.networking.PushWebservice;
import com.app.q2.modules.push.q2_push_service.networking.PushWebserviceImpl;
import com.bugsnag.android.Bugsnag;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.sdk_interfaces.PushReceiverModule;

import logging.AppLogger;

public class PushMessagingService extends FirebaseMessagingService implements PushMessagingServiceContract.View
{
    private PushWebservice webservice;
    private PushMessagingServiceContract.Presenter presenter;
    private PushDataRepository pushDataRepository;

    /**
     * The webservice is built here, before onCreate, so it already exists when onCreate hands it
     * to the presenter.
     */
    public PushMessagingService()
    {
        webservice = new PushWebserviceImpl();
    }

    private Notification buildSecurityNotification(String title, String body)
    {
        // Uses the device's default notification sound, and BigTextStyle lets a long body expand
        // beyond one line.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        bigTextStyle.setBigContentTitle(title);

        return new NotificationCompat.Builder(this, "com.q2.sdk_interfaces.security_alerts")
                .setSmallIcon(R.drawable.status_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(bigTextStyle)
                .build();
    }

    /**
     * Posts with ID 0, so each new default notification replaces any earlier one still shown. A
     * message without a notification payload makes getNotification() return null; the
     * NullPointerException is caught and nothing is posted.
     */
    private void sendDefaultNotification(RemoteMessage remoteMessage)
    {
        try
        {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, buildSecurityNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody()));
        }
        catch (NullPointerException exception)
        {
            exception.getMessage();
        }
    }

    @Override
    public void createNotificationChannel(String channelName, String channelDescription)
    {
        // The channel ID is the app's package name.
        String channelID = getApplicationContext().getPackageName();
        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);//Importance tells device how much it should interrupt the user

        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        // The pattern is in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
        channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        channel.enableVibration(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void notifyUser(RemoteMessage remoteMessage)
    {
        // Modules are asked in list order; the first one that returns true takes the message, and
        // the modules after it are not asked.
        for (PushReceiverModule module : SdkModuleStore.INSTANCE.getPushReceiverModuleList())
        {
            if(module.willConsumeNotification(getApplicationContext(), remoteMessage))
            {
                return ;
            }
        }
        // Reached when no module consumed the message, including when the module list is empty.
        sendDefaultNotification(remoteMessage);
    }

    @Override
    public void onCreate()
    {
        // Created here rather than in the constructor, since the service can serve as a Context
        // only once it is attached, which is done by onCreate; onMessageReceived and onNewToken
        // rely on both fields being set.
        this.pushDataRepository = new PushDataRepositoryImpl(this);
        presenter = new PushMessagingServicePresenter(this, pushDataRepository, webservice);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        presenter.onFcmMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String fcmToken)
    {
        super.onNewToken(fcmToken);

        AppLogger.tag("FCM_Token").log(fcmToken);
        // The presenter saves and uploads the token before the change check below runs.
        presenter.onFcmTokenGenerated(fcmToken);

        if (pushDataRepository.isFCMTokenChanged(fcmToken))
        {
            // Reports a RuntimeException to Bugsnag only as a marker that the token changed; it is
            // never thrown, so the service keeps running.
            Bugsnag.notify(new RuntimeException("pushFCMTokenChanged"));
        }
    }
}
