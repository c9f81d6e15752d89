package pushenrollment;

/**
 * Actions of the push enrollment prompt.
 */
public interface PushEnrollmentPresenter {
    void enroll(boolean useForAccountAlerts, boolean useForSecurityAlerts, boolean useForSac);

    /**
     * Allow was tapped after the notification permission was denied for good.
     */
    void onPermissionPermanentlyDenied();

    void onDenyClicked();

    void onDeclineConfirmed();
}
