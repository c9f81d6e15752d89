/*
 * Callbacks the push settings presenter uses to drive its screen.
 */
package com.q2.push.pushsettings;

public interface PushSettingsView {
    void showOsPushSettingsDialog(OsPushNotificationSettingsDialog.OsPushDialogListener listener);
    void openPushEnrollment();
    void setPushEnabledChecked(boolean checked);
}
