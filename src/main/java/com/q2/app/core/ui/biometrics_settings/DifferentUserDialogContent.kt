/*
 * Builds the modal for biometrics that belong to a different user, with a title, a message and
 * only an OK button, because the negative text is null.
 */
package com.q2.app.core.ui.biometrics_settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.q2.q2_ui_components.R
import buttons.ModalDialogDefaults

@Composable
internal fun DifferentUserDialogContent(activity: BiometricsSettingsActivity) {
    val modalDialogStrings = ModalDialogDefaults.ModalDialogStrings(
            title = activity.getString(R.string._t_mob_modules_inboundsso_different_user_alert_title),
            description = activity.getString(R.string._t_mob_modules_inboundsso_different_user_alert_message),
            positiveButtonText = activity.getString(R.string._t_ok),
            negativeButtonText = null
    )

    // Keyed on activity, so recompositions reuse the same click lambda; OK forwards the
    // confirmation to the view model.
    val onOkClick = remember(activity) { { activity.viewModel.onDifferentUserDialogConfirmed() } }

    ModalDialogDefaults.ModalContentWithPositiveAndNegativeButton(
            modalDialogStrings = modalDialogStrings,
            onPositiveClick = onOkClick
    )
}
