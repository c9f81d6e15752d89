/*
 * Shows a themed alert telling the user that push notifications are off at the system level, and
 * offers to open the app's notification settings. The hosting code attaches an
 * OsPushDialogListener before showing it. The positive button launches the system notification
 * settings screen and then calls onSettingsRequested. The negative button and a cancel (back press
 * or outside tap) both call onDeclined, and each listener call is skipped when no listener is set.
 */
package com.q2.push.pushsettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.q2.push.R;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;

public class OsPushNotificationSettingsDialog extends DialogFragment {
    /**
     * Set through setListener; every use is null-checked, so the dialog still works when no
     * listener was attached.
     */
    public OsPushDialogListener listener;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDeclined();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppColors appColors = Theme.getThemeColors(requireContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(
                ColorParser.getThemedHtmlString(requireContext(), R.string._t_mob_push_warning, appColors.contentTextColor)
        );
        builder.setMessage(ColorParser.getThemedHtmlString(requireContext(), R.string._t_mob_push_alert_message, appColors.contentTextColor));

        // Set up the buttons
        builder.setPositiveButton(
                ColorParser.getThemedHtmlString(requireContext(), R.string._t_mob_gotosettings, appColors.overpanelTextColor),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchOsNotificationSettings();
                if (listener != null) {
                    listener.onSettingsRequested();
                }
            }
        });
        builder.setNegativeButton(
                ColorParser.getThemedHtmlString(requireContext(), R.string._t_cancel, appColors.overpanelTextColor),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (listener != null) {
                    listener.onDeclined();
                }
            }
        });

        Dialog dialog = builder.create();
        // getWindow can return null, so the themed gray background is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    ColorParser.getDrawableFromColorString(appColors.uuxColorGray14)
            );
        }

        return dialog;
    }

    public void setListener(OsPushDialogListener listener) {
        this.listener = listener;
    }

    public final void launchOsNotificationSettings() {
        Intent intent = new Intent();
        // Uses the platform app-notification-settings action. The app_package and app_uid extras
        // serve older platform releases and android.provider.extra.APP_PACKAGE serves newer ones,
        // so all three are set.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", getActivity().getPackageName());
        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
        startActivity(intent);
    }

    public interface OsPushDialogListener {
        void onSettingsRequested();
        void onDeclined();
    }
}
