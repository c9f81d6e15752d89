/*
 * Exposes push enrollment and push status to the app through one PushModule instance, created
 * lazily, which holds a repository for reads and an interactor for server calls. The interactor is
 * backed by a webservice and by PushLocalStorage with an AesCipher. Enrollment first creates
 * notification channels, then asks SdkUtils for the current user id, fetches an FCM token from
 * Firebase and passes the token, nickname and categories to the interactor. The result goes to
 * PushInitCallback and to each module in SdkModuleStore's receiver list. Unenroll and sync also go
 * through the interactor, while the getters and update use the repository directly.
 */
package com.app.q2.modules.push.q2_push_service;

import timber.log.Timber;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.q2.modules.push.q2_push_service.data.PushDataRepository;
import com.app.q2.modules.push.q2_push_service.data.PushDataRepositoryImpl;
import com.app.q2.modules.push.q2_push_service.data.PushLocalStorage;
import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories;
import com.app.q2.modules.push.q2_push_service.interactor.PushInteractor;
import com.app.q2.modules.push.q2_push_service.interactor.PushInteractorImpl;
import com.app.q2.modules.push.q2_push_service.networking.PushWebserviceImpl;
import com.app.q2.modules.push.q2_push_service.utilities.NotificationChannelCreator;
import com.google.firebase.messaging.FirebaseMessaging;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.PushModule;
import com.q2.sdk_interfaces.GetUserIdCallback;
import com.q2.sdk_interfaces.PushReceiverModule;
import com.q2.sdk_interfaces.SdkUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import l8.AesCipher;

public class Q2PushService implements PushModule {
    private static final String TAG = "PushService";

    /**
     * Shared instance, assigned on the first getInstance call and kept from then on.
     */
    private static Q2PushService INSTANCE;
    private SdkUtils sdkUtils;
    private PushInteractor pushInteractor;
    private PushDataRepository pushDataRepository;

    private Q2PushService() {}

    /**
     * Builds the repository for reads and the interactor for network and storage work;
     * constructing PushLocalStorage here also runs its one-time data migration.
     */
    private Q2PushService(final SdkUtils sdkUtils) {
        this.sdkUtils = sdkUtils;

        Context context = sdkUtils.getApplicationContext();

        pushDataRepository = new PushDataRepositoryImpl(context);
        pushInteractor = new PushInteractorImpl(
                new PushWebserviceImpl(),
                new PushLocalStorage(
                        context, new AesCipher()
                ),
                this.sdkUtils
        );
    }

    /**
     * Runs at the start of enroll, before any token is requested: the security channel is created
     * first, then each registered receiver module creates its own channel on the same
     * NotificationManager.
     */
    private void createNotificationChannels() {
        NotificationManager manager =
                (NotificationManager) sdkUtils.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannelCreator.INSTANCE.createSecurityChannel(manager);

        for (PushReceiverModule pushModule : SdkModuleStore.INSTANCE.getPushReceiverModuleList()) {
            pushModule.createNotificationChannel(
                    sdkUtils.getApplicationContext(),
                    manager
            );
        }
    }

    /**
     * Asynchronous: Firebase delivers the token on its own listener and the interactor answers
     * through PushCallBack, so the callback is invoked only after this method has returned.
     */
    private void turnOnPush(
            final String deviceNickname,
            final Q2PushCategories channels,
            final PushInitCallback callback
    ) {
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful() == false) {
                            Timber.tag(TAG)
                                    .w(task.getException(), "getInstanceId failed");
                        }

                        final String fcmToken = (String) task.getResult();
                        // The caller's nickname is used; the stored one only when none is
                        // passed.
                        final String finalDeviceNickname = deviceNickname != null
                                ? deviceNickname
                                : getPushDataRepository(Q2PushService.this).getDeviceNickname();

                        getPushInteractor(Q2PushService.this)
                                .enablePush(
                                        fcmToken,
                                        finalDeviceNickname,
                                        channels,
                                        new PushInteractor.PushCallBack() {
                                            @Override
                                            public void onFailure(String errorMessage) {
                                                Timber.tag(TAG)
                                                        .e("Enabling Push failed: %s", errorMessage);

                                                // Failure is reported as status 1 with empty token
                                                // and nickname strings and the interactor's message
                                                // in the last argument.
                                                callback.onPushInit(
                                                        1,
                                                        "",
                                                        "",
                                                        "",
                                                        errorMessage
                                                );
                                            }

                                            @Override
                                            public void onSuccess() {

                                                // Status 0 marks success; the caller receives the
                                                // token and the nickname that was sent.
                                                callback.onPushInit(
                                                        0,
                                                        fcmToken,
                                                        finalDeviceNickname,
                                                        "",
                                                        ""
                                                );

                                                Timber.tag(TAG)
                                                        .d("Push Initialization Success");

                                                // Receiver modules learn that push is on only after
                                                // the caller's callback has run.
                                                for (PushReceiverModule pushModule : SdkModuleStore.INSTANCE.getPushReceiverModuleList()) {
                                                    pushModule.onPushEnabled();
                                                }
                                            }
                                        });
                    }
                });
    }

    /**
     * Keeps the given user as active only when push data is already stored for that id; otherwise
     * NO_USER_ID_SET (0) is saved. Example: with data stored for users 7 and 12, calling with 9
     * saves 0 and calling with 12 saves 12.
     */
    private void updatePushActiveUserId(final int originalUserId) {
        boolean userIdExistInPushStore = pushDataRepository.isUserIdExistInLocalStorage(originalUserId);

        final int actualIdToBeStored = userIdExistInPushStore
                ? originalUserId
                : PushLocalStorage.NO_USER_ID_SET;

        pushDataRepository.saveActiveUserId(actualIdToBeStored);
    }

    /**
     * The first caller's SdkUtils builds the instance, and the argument is ignored on later calls.
     */
    public static Q2PushService getInstance(final SdkUtils sdkUtils) {
        if (INSTANCE == null) {
            INSTANCE = new Q2PushService(sdkUtils);
        }

        return INSTANCE;
    }

    /**
     * Static accessors that let the anonymous callbacks in this class reach the fields through
     * Q2PushService.this.
     */
    public static PushInteractor getPushInteractor(Q2PushService pushService) {
        return pushService.pushInteractor;
    }

    public static PushDataRepository getPushDataRepository(Q2PushService pushService) {
        return pushService.pushDataRepository;
    }

    /**
     * Static entry point to turnOnPush; enroll reaches the token fetch through here once a user id
     * is known.
     */
    public static void startPush(
            Q2PushService pushService,
            String deviceNickname,
            Q2PushCategories channels,
            PushInitCallback callback) {
        pushService.turnOnPush(deviceNickname, channels, callback);
    }

    @Override
    public void enroll(
            final String deviceNickname,
            final boolean useForPushAccountInfo,
            final boolean useForPushSecurityAlert,
            final boolean useForPushSAC,
            final PushInitCallback callback) {

        // Channels are created even when the user-id lookup below returns null.
        createNotificationChannels();

        sdkUtils.getCurrentUserId(new GetUserIdCallback() {
            @Override
            public void value(@Nullable String s) {
                // With a user id, the three flags are combined into one Q2PushCategories and
                // enrollment continues. With null, the caller gets status 1 with all strings
                // empty, and no token is requested.
                if (s != null) {
                    Q2PushCategories pushCategories = new Q2PushCategories(
                            useForPushAccountInfo,
                            useForPushSecurityAlert,
                            useForPushSAC
                    );

                    startPush(
                            Q2PushService.this,
                            deviceNickname,
                            pushCategories,
                            callback
                    );
                } else {
                    callback.onPushInit(
                            1,
                            "",
                            "",
                            "",
                            ""
                    );
                }
            }
        });
    }

    @Override
    public String getDeviceNickname() {
        return pushDataRepository.getDeviceNickname();
    }

    @Override
    public String getFCMToken() {
        return pushDataRepository.getFCMToken();
    }

    @Override
    public String getPushDeviceID() {
        return pushDataRepository.getPushDeviceID();
    }

    @Override
    public boolean getPushEnabledForAccountAlerts() {
        return pushDataRepository.getPushEnabledForAccountAlerts();
    }

    @Override
    public boolean getPushEnabledForSAC() {
        return pushDataRepository.getPushEnabledForSAC();
    }

    @Override
    public boolean getPushEnabledForSecAlerts() {
        return pushDataRepository.getPushEnabledForSecAlerts();
    }

    /**
     * Not one of the overridden PushModule methods; it reads the last-modified value straight from
     * the repository.
     */
    public long getPushLastModifiedDate() {
        return pushDataRepository.getPushLastModifiedDate();
    }

    @Override
    public int getPushUserId() {
        return pushDataRepository.getPushUserId();
    }

    /**
     * Initialization is just a sync; syncPush decides whether anything is sent.
     */
    @Override
    public void initializePush() {
        Timber.tag(TAG).d("Initializing Push");
        this.syncPush();
    }

    @Override
    public void pushHasBeenInitializedForCurrentUser(final PushStatusCallback callback) {
        Timber.tag(TAG).d("Checking if push is initialized for current user");
        // The id string is parsed as an int, and the active user is updated before the
        // initialization check so the check reflects that user. A null or non-numeric id, or any
        // exception thrown inside the try, is logged and reported as false.
        sdkUtils.getCurrentUserId(userId -> {
            try {
                int newUserId = Integer.parseInt(userId);
                updatePushActiveUserId(newUserId);

                callback.onPushStateReceived(
                        pushDataRepository.pushHasBeenInitialized()
                );
            } catch (Exception e) {
                Timber.tag(TAG).e(e, "Failed to retrieve current userID");
                callback.onPushStateReceived(false);
            }
        });
    }

    @Override
    public boolean pushIsEnabled() {
        return pushDataRepository.pushIsEnabled();
    }

    @Override
    public boolean pushIsEnabledAtOS() {
        return pushDataRepository.pushIsEnabledAtOS();
    }

    @Override
    public void syncPush() {
        Timber.tag(TAG).d("Sync Push");
        sdkUtils.getCurrentUserId(new GetUserIdCallback() {
            @Override
            public void value(@Nullable String s) {
                // A null id ends the sync without any call, while a non-numeric id makes parseInt
                // throw.
                if (s != null) {
                    int id = Integer.parseInt(s);

                    // Sync runs when no user is set (id 0), when the current user is the one push
                    // is registered to, or when push is off. It is skipped only when push is
                    // enabled for a different user. Example: push on for user 5 and current user 8
                    // skips the sync; current user 5 runs it.
                    if (id == PushLocalStorage.NO_USER_ID_SET ||
                            id == getPushDataRepository(Q2PushService.this).getPushUserId() ||
                            !getPushDataRepository(Q2PushService.this).pushIsEnabled()
                    ) {
                        getPushInteractor(Q2PushService.this).syncPush(null);
                    }
                }
            }
        });
    }

    @Override
    public void unenroll(@Nullable final PushUnenrollCallback callback) {
        // Receiver modules get onPushDisabled on both outcomes, but the order differs: on failure
        // the caller is told first, on success the modules are. The caller's callback may be null
        // and is then skipped.
        pushInteractor.disablePush(new PushInteractor.PushCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                Timber.tag(TAG)
                        .e("Disabling Push failed: %s", errorMessage);

                if (callback != null) {
                    callback.onPushUnenrolled(false, errorMessage);
                }

                for (PushReceiverModule pushModule : SdkModuleStore.INSTANCE.getPushReceiverModuleList()) {
                    pushModule.onPushDisabled();
                }
            }

            @Override
            public void onSuccess() {
                Timber.tag(TAG)
                        .d("Push Disabled Success");

                for (PushReceiverModule pushModule : SdkModuleStore.INSTANCE.getPushReceiverModuleList()) {
                    pushModule.onPushDisabled();
                }

                if (callback != null) {
                    callback.onPushUnenrolled(true, null);
                }
            }
        });
    }

    @Override
    public void update(
            String deviceNickname,
            boolean useForPushAccountInfo,
            boolean useForPushSecurityAlert,
            boolean useForPushSAC
    ) {
        // Nickname and categories are only saved while push is enabled, and are dropped otherwise;
        // nothing here calls the interactor.
        if (pushIsEnabled()) {
            pushDataRepository.saveDeviceNickname(deviceNickname);
            pushDataRepository.savePushCategories(
                    new Q2PushCategories(
                            useForPushAccountInfo,
                            useForPushSecurityAlert,
                            useForPushSAC
                    ));
        }
    }
}
