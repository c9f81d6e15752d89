/*
 * Declares the contract for push notification enrollment of the current user. It covers queries
 * for the push user and device identifiers, the token, the nickname and the per-category enabled
 * flags, and the enroll, update, unenroll, sync and initialize operations. It also nests three
 * callback interfaces through which enrollment details, the unenroll outcome and the current
 * enrollment state are handed back to the caller.
 */
package com.q2.module_interfaces;

public interface PushModule {
    void pushHasBeenInitializedForCurrentUser(PushStatusCallback callback);

    int getPushUserId();

    String getPushDeviceID();

    String getFCMToken();

    String getDeviceNickname();

    boolean getPushEnabledForSAC();

    boolean getPushEnabledForAccountAlerts();

    boolean getPushEnabledForSecAlerts();

    boolean pushIsEnabledAtOS();

    boolean pushIsEnabled();

    void syncPush();

    void update(String deviceNickname, boolean enableSac, boolean enableAnyAccount, boolean enableSecurityAlerts);

    void initializePush();

    void enroll(String deviceNickname, boolean enableSac, boolean enableAnyAccount, boolean enableSecurityAlerts, PushInitCallback callback);

    void unenroll(PushUnenrollCallback callback);

    interface PushInitCallback {
        void onPushInit(
                int userId,
                String deviceID,
                String deviceNickname,
                String fcmToken,
                String pushURL);
    }

    interface PushUnenrollCallback {
        void onPushUnenrolled(boolean didSucceed, String message);
    }

    interface PushStatusCallback {
        void onPushStateReceived(boolean isEnrolled);
    }
}
