/*
 * A dialog fragment asks the user to set up device biometrics and reports the choice rather than
 * acting on it itself. Both buttons post a fragment result under FRAG_RESULT with
 * IS_POSITIVE_BTN_CLICK true or false, so the host must register a listener for that key. The host
 * can open biometricEnrollIntent when the flag is true. onStart tints the buttons once the dialog
 * exists.
 */
package com.q2.q2_ui_components.biometrics

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.bugsnag.android.Bugsnag
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.theme.Theme
import logging.AppLogger

/**
 * The constructor stays public so the fragment manager can re-create the dialog; callers should go through newInstance.
 */
class SystemBiometricsEnrollmentDialog : DialogFragment() {

    companion object {
        const val TAG = "SystemBiometricsEnrollment"
        const val FRAG_RESULT = "com.q2.q2_utils.biometrics.system_enrollment_dialog"
        const val IS_POSITIVE_BTN_CLICK = "com.q2.q2_utils.biometrics.is_positive_btn_click"

        fun newInstance() = SystemBiometricsEnrollmentDialog()

        /**
         * On API 30 (R) and above this opens biometric enrollment with an allowed-authenticators
         * extra. Older devices fall back to the general security settings screen. A new Intent is
         * built on every read.
         */
        val biometricEnrollIntent: Intent
            get() {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                        putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            // BIOMETRIC_STRONG
                            15,
                        )
                    }
                } else {
                    Intent(Settings.ACTION_SECURITY_SETTINGS)
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Dismissing with back or an outside touch calls neither button listener, so no fragment
        // result is posted in that case.
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string._t_mob_android_login_setup_biometrics_title))
            .setMessage(getString(R.string._t_mob_android_login_set_device_biometrics_explanation))
            .setPositiveButton(getString(R.string._t_mob_gotosettings)) { _, _ ->
                setFragmentResult(FRAG_RESULT, bundleOf(IS_POSITIVE_BTN_CLICK to true))
            }
            .setNegativeButton(getString(R.string._t_cancel)) { _, _ ->
                setFragmentResult(FRAG_RESULT, bundleOf(IS_POSITIVE_BTN_CLICK to false))
            }.create()
    }

    /**
     * The AlertDialog buttons exist only after the dialog is created and started, so tinting is
     * done here rather than in onCreateDialog.
     */
    override fun onStart() {
        super.onStart()
        try {
            val submitColor = Theme.getThemeColors(requireContext()).submitButtonColor
            (dialog as AlertDialog).apply {
                // Color.parseColor throws on a malformed color string. That is caught below and
                // leaves the default button colors.
                this.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(submitColor))
                this.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(submitColor))
            }
        } catch (e: Exception) {
            // A failure is logged and reported, but the dialog is still shown untinted.
            AppLogger.d(e)
            Bugsnag.notify(e)
        }
    }
}
