package com.app.q2.modules.push.q2_push_service.networking;

import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories;
import com.q2.app.ws.models.PushResponseEntity;

/**
 * The server's push targets, one per device id; every call answers asynchronously on its callback.
 */
public interface PushWebservice {
    /**
     * Registers this device as a new, enabled push target.
     */
    void createPushTarget(String deviceID, String fcmToken, String deviceNickname, Q2PushCategories categories, PushTargetCallback callback);

    /**
     * onDeviceNotFound comes when the server has no target for the id, and onSuccess comes when it
     * has one.
     */
    void getPushTargetForDeviceID(String deviceID, PushTargetCallback callback);

    /**
     * A null callback sends the update without waiting for the answer.
     */
    void updatePushTarget(String deviceID, String fcmToken, String deviceNickname, boolean enabled, Q2PushCategories categories, PushTargetCallback callback);

    /**
     * Restores a target the server has marked deleted, with the given values.
     */
    void undeletePushTarget(String deviceID, String fcmToken, String deviceNickname, boolean enabled, Q2PushCategories categories, PushTargetCallback callback);

    /**
     * There is no not-found case here; a 404 arrives as onFailure.
     */
    void deletePushTarget(String deviceID, DeletePushTargetsCallback callback);

    /**
     * onSuccess may get null when the reply has no target; onDeviceNotFound means the server has no
     * target for the device id.
     */
    interface PushTargetCallback {
        void onSuccess(PushResponseEntity pushTarget);

        /**
         * The message is either "code reason" for an HTTP error or the exception's message, which
         * may be null.
         */
        void onFailure(String message);

        void onDeviceNotFound();
    }

    interface DeletePushTargetsCallback {
        /**
         * The message is the HTTP reason phrase of the reply.
         */
        void onSuccess(PushResponseEntity pushTarget, String message);

        void onFailure(String message);
    }
}
