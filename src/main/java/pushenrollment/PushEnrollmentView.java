package pushenrollment;

import com.q2.push.pushsettings.OsPushNotificationSettingsDialog;

/**
 * Calls the presenter makes on the push enrollment prompt.
 */
public interface PushEnrollmentView {
    void showSettingsDialog(OsPushNotificationSettingsDialog.OsPushDialogListener listener);

    void showDeclineDialog();

    void closeActivity();

    /**
     * Returns the enrollment outcome to the caller; a successStatus of 0 is success.
     */
    void finishWithResult(int successStatus, String fcmToken, String deviceNickname, String errorMessage);
}
