/*
 * Routes FCM events from the service. Each message goes straight back to the view for display. A
 * new token is stored, sent to the push webservice with the device's current settings, and then
 * handed to each registered receiver module.
 */
package com.app.q2.modules.push.q2_push_service.firebase;

import com.app.q2.modules.push.q2_push_service.data.PushDataRepository;
import com.app.q2.modules.push.q2_push_service.networking.PushWebservice;
import com.google.firebase.messaging.RemoteMessage;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.sdk_interfaces.PushReceiverModule;

public class PushMessagingServicePresenter implements PushMessagingServiceContract.Presenter
{
    private PushWebservice webservice;
    private PushMessagingServiceContract.View view;
    private PushDataRepository pushDataRepository;

    public PushMessagingServicePresenter(PushMessagingServiceContract.View view, PushDataRepository dataRepository, PushWebservice webservice)
    {
        this.pushDataRepository = dataRepository;
        this.webservice = webservice;
        this.view = view;
    }

    private void updatePushTargetForDevice(String token)
    {
        // Saved first so the repository already holds the new token before the upload and the
        // module callbacks run.
        pushDataRepository.saveFcmPushToken(token);

        // Sends the device ID, nickname, enabled flag and categories read from the repository
        // along with the new token; the last argument is passed as null.
        webservice.updatePushTarget(pushDataRepository.getPushDeviceID(), token, pushDataRepository.getDeviceNickname(),
                pushDataRepository.pushIsEnabled(),pushDataRepository.getPushCategories() , null);
        // Each module in SdkModuleStore receives the token, in list order.
        for (PushReceiverModule module : SdkModuleStore.INSTANCE.getPushReceiverModuleList())
        {
            module.onNewToken(token);
        }
    }

    @Override
    public void onFcmMessageReceived(RemoteMessage remoteMessage)
    {
        view.notifyUser(remoteMessage);
    }

    @Override
    public void onFcmTokenGenerated(String token)
    {
        updatePushTargetForDevice(token);
    }
}
