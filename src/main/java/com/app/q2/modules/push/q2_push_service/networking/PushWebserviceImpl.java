/*
 * Implements the push target calls on Retrofit. Each call builds a fresh ServiceCalls proxy, fills
 * a PushBodyEntity where the call sends a body, and queues the request without blocking. The
 * create, get, update and undelete calls share enqueue, which sorts replies into success,
 * device-not-found and failure. Delete has its own handler, which also passes the reply message
 * and has no not-found case.
 */
package com.app.q2.modules.push.q2_push_service.networking;

import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.PushBodyEntity;
import com.q2.app.ws.models.PushWrapperEntity;

import logging.AppLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the push target calls of ServiceCalls through the main service, so they carry the
 * session's cookies and token. An HTTP 404 means the server has no target for the device id.
 */
public class PushWebserviceImpl implements PushWebservice {
    private static final String TAG = "PushWebserviceImpl";
    private static final int HTTP_NOT_FOUND = 404;

    /**
     * Looked up per call, because the main service is rebuilt when the server base changes.
     */
    private static ServiceCalls service() {
        return ServiceBuilder.getMainService().create(ServiceCalls.class);
    }

    /**
     * The device id goes into the body as well as into the call arguments. categories must be
     * non-null, since its three flags are read.
     */
    private static PushBodyEntity body(String deviceID, String fcmToken, String deviceNickname, boolean enabled, Q2PushCategories categories) {
        PushBodyEntity body = new PushBodyEntity();
        body.deviceString = deviceID;
        body.gcmToken = fcmToken;
        body.nickName = deviceNickname;
        body.enabled = enabled;
        body.useForAlerts = categories.isAccountAlertsEnabled();
        body.useForSecAlerts = categories.isSecAlertsEnabled();
        body.useForSAC = categories.isSacEnabled();
        return body;
    }

    private static String errorMessage(Response<?> response) {
        // For example, a 500 reply with reason "Internal Server Error" gives "500 Internal Server
        // Error".
        return response.code() + " " + response.message();
    }

    private static void enqueue(Call<PushWrapperEntity> call, final PushTargetCallback callback) {
        call.enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                // A null callback drops the reply, which lets updatePushTarget send without
                // waiting. Transport failures are still logged in onFailure.
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // A 2xx reply with no body, or with null data, still reaches onSuccess, with
                    // null.
                    callback.onSuccess(response.body() != null ? response.body().data : null);
                } else if (response.code() == HTTP_NOT_FOUND) {
                    callback.onDeviceNotFound();
                } else {
                    callback.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                AppLogger.tag(TAG).e(t, "Push target request failed");
                if (callback != null) {
                    // The throwable's message may be null, so onFailure can receive null.
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    @Override
    public void createPushTarget(String deviceID, String fcmToken, String deviceNickname, Q2PushCategories categories, PushTargetCallback callback) {
        // New targets are always sent enabled.
        enqueue(service().createPushTarget(body(deviceID, fcmToken, deviceNickname, true, categories)), callback);
    }

    @Override
    public void getPushTargetForDeviceID(String deviceID, PushTargetCallback callback) {
        enqueue(service().getPushTargetForDeviceID(deviceID), callback);
    }

    @Override
    public void updatePushTarget(String deviceID, String fcmToken, String deviceNickname, boolean enabled, Q2PushCategories categories, PushTargetCallback callback) {
        enqueue(service().updatePushTarget(deviceID, body(deviceID, fcmToken, deviceNickname, enabled, categories)), callback);
    }

    @Override
    public void undeletePushTarget(String deviceID, String fcmToken, String deviceNickname, boolean enabled, Q2PushCategories categories, PushTargetCallback callback) {
        // Same body as update; only the endpoint differs.
        enqueue(service().undeletePushTarget(deviceID, body(deviceID, fcmToken, deviceNickname, enabled, categories)), callback);
    }

    @Override
    public void deletePushTarget(String deviceID, final DeletePushTargetsCallback callback) {
        // This handler has no null check, so a callback is required. A 404 reaches onFailure as an
        // ordinary error message.
        service().deletePushTarget(deviceID).enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                if (response.isSuccessful()) {
                    // On success the reply's HTTP reason phrase is passed along with the target.
                    callback.onSuccess(response.body() != null ? response.body().data : null, response.message());
                } else {
                    callback.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                AppLogger.tag(TAG).e(t, "Push target delete failed");
                callback.onFailure(t.getMessage());
            }
        });
    }
}
