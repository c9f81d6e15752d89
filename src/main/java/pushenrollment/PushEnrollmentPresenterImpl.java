package pushenrollment;

import com.app.q2.modules.push.q2_push_service.Q2PushService;
import com.q2.sdk_interfaces.SdkUtils;

/**
 * Enrolls or declines through the push service and closes the prompt with the outcome.
 */
public class PushEnrollmentPresenterImpl implements PushEnrollmentPresenter {
    private final PushEnrollmentView view;
    private final SdkUtils sdkUtils;

    public PushEnrollmentPresenterImpl(PushEnrollmentView view, SdkUtils sdkUtils) {
        this.view = view;
        this.sdkUtils = sdkUtils;
    }

    @Override
    public void enroll(boolean useForAccountAlerts, boolean useForSecurityAlerts, boolean useForSac) {
        Q2PushService pushService = Q2PushService.getInstance(sdkUtils);
        // The service reports status, token, nickname, an unused value and the error message.
        pushService.enroll(pushService.getDeviceNickname(), useForAccountAlerts, useForSecurityAlerts, useForSac,
                (status, fcmToken, deviceNickname, unused, errorMessage) ->
                        view.finishWithResult(status, fcmToken, deviceNickname, errorMessage));
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        // Only the OS settings can allow notifications now; the prompt stays open for Allow.
        view.showSettingsDialog(null);
    }

    @Override
    public void onDenyClicked() {
        view.showDeclineDialog();
    }

    /**
     * Push is turned off for the user, which records the choice so the prompt is not shown again.
     */
    @Override
    public void onDeclineConfirmed() {
        Q2PushService.getInstance(sdkUtils).unenroll(null);
        view.closeActivity();
    }
}
