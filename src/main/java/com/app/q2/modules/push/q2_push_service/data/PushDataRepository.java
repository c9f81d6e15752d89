/*
 * Read and write contract for the locally stored push settings that Q2PushService uses: nickname,
 * FCM token, device id, sync date, category flags, enable state, and which user the data belongs
 * to, including a check for whether a user id has stored data.
 */
package com.app.q2.modules.push.q2_push_service.data;

import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories;

public interface PushDataRepository {
    String getDeviceNickname();

    String getFCMToken();

    String getPushDeviceID();

    long getPushLastModifiedDate();

    boolean isFCMTokenChanged(String fcmToken);

    boolean pushHasBeenInitialized();

    boolean pushIsEnabled();

    boolean pushIsEnabledAtOS();

    void saveDeviceNickname(String deviceNickname);

    void saveFcmPushToken(String fcmPushToken);

    void savePushCategories(Q2PushCategories pushCategories);

    Q2PushCategories getPushCategories();

    boolean getPushEnabledForAccountAlerts();

    boolean getPushEnabledForSecAlerts();

    boolean getPushEnabledForSAC();

    int getPushUserId();

    void saveActiveUserId(int originalUserId);

    boolean isUserIdExistInLocalStorage(int originalUserId);
}
