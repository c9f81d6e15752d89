/*
 * Decides what the push settings switch shows and what toggling it does, and reaches the screen
 * only through PushSettingsView. Turning push on needs a signed-in user and OS-level permission:
 * with both it opens enrollment, and without OS permission it shows the OS settings dialog. The
 * awaitingOsSettingsReturn flag is set when the user chooses to open system settings. It makes the
 * next refreshPushState recheck OS permission and resume enrollment instead of reading the stored
 * per-user state.
 */
package com.q2.push.pushsettings;

import com.app.q2.modules.push.q2_push_service.Q2PushService;
import com.q2.sdk_interfaces.GetUserIdCallback;
import com.q2.sdk_interfaces.SDKPushUtils;
import com.q2.sdk_interfaces.SdkUtils;

import presenter.PushPresenter;

public class PushSettingsPresenter implements PushPresenter {
    public interface PushEnabledCallback {
        void onResult(boolean enabled);
    }

    private static final String TAG = "PushSettingsPresenter";
    public PushSettingsView view;
    public SdkUtils sdkUtils;
    /**
     * True only between the user choosing system settings and the next refreshPushState, which
     * reads the flag and clears it.
     */
    public boolean awaitingOsSettingsReturn;

    public PushSettingsPresenter(PushSettingsView view, SdkUtils sdkUtils) {
        this.view = view;
        this.sdkUtils = sdkUtils;
        awaitingOsSettingsReturn = false;
    }

    @Override
    public void refreshPushState() {
        if (awaitingOsSettingsReturn) {
            if (sdkUtils.getSDKPushUtils().isPushEnabledAtOS()) {
                view.setPushEnabledChecked(true);
                onPushEnabled();
            } else {
                view.setPushEnabledChecked(false);
            }
            // Cleared in both branches so later resumes go back to the per-user check.
            awaitingOsSettingsReturn = false;
        } else {
            isPushEnabledForCurrentUser(new PushEnabledCallback() {
                @Override
                public void onResult(boolean enabled) {
                    view.setPushEnabledChecked(enabled);
                }
            });
        }
    }

    public final void isPushEnabledForCurrentUser(final PushEnabledCallback callback) {
        SDKPushUtils pushUtils = sdkUtils.getSDKPushUtils();
        sdkUtils.getCurrentUserId(new GetUserIdCallback() {
            @Override
            public void value(String userId) {
                if (userId != null) {
                    // A non-numeric id makes parseInt throw. Push counts as on only if it is
                    // enabled and registered to this user: with userId "42" and getPushUserId() 42
                    // the result is true, and with 7 it is false.
                    int currentUserId = Integer.parseInt(userId);

                    callback.onResult(pushUtils.isPushEnabled() && currentUserId == pushUtils.getPushUserId());
                } else {
                    callback.onResult(false);
                }
            }
        });
    }

    @Override
    public void onPushDisabled() {
        Q2PushService q2PushService = Q2PushService.getInstance(sdkUtils);

        // The unenroll result is ignored, so the switch stays off whatever the outcome.
        q2PushService.unenroll((isSuccess, message) -> {});
    }

    @Override
    public void onPushEnabled() {
        SDKPushUtils pushUtils = sdkUtils.getSDKPushUtils();
        pushUtils.getPushUserId();
        sdkUtils.getCurrentUserId(new GetUserIdCallback() {
            @Override
            public void value(String userId) {
                if(userId != null) {
                    if (pushUtils.isPushEnabledAtOS()) {
                        view.openPushEnrollment();
                    } else {
                        view.showOsPushSettingsDialog(new OsPushNotificationSettingsDialog.OsPushDialogListener() {
                            @Override
                            public void onSettingsRequested() {
                                awaitingOsSettingsReturn = true;
                            }

                            @Override
                            public void onDeclined() {
                                view.setPushEnabledChecked(false);
                            }
                        });
                    }
                } else {
                    // There is no signed-in user, so the switch is turned back off.
                    view.setPushEnabledChecked(false);
                }
            }
        });
    }
}
