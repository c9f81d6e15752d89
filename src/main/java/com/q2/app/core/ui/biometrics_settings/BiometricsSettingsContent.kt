package com.q2.app.core.ui.biometrics_settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import buttons.ModalDialogDefaults
import theme.AppTheme

/**
 * The activity's content: the settings screen drawn from [uiState], with back closing the
 * activity and the switch going to the view model, plus the different-user dialog while the
 * state asks for it.
 */
@Composable
internal fun BiometricsSettingsContent(activity: BiometricsSettingsActivity, uiState: BiometricsSettingsUiState) {
    BiometricsSettingsScreen(
        onBackButtonClick = { activity.finish() },
        isBiometricsEnabled = uiState.isBiometricsEnabled,
        onBiometricsButtonClick = { activity.viewModel.onBiometricsToggle(it) },
    )

    // Dismissing the dialog counts as confirming it, so the flag is cleared either way.
    if (uiState.shouldShowDifferentUserDialog) {
        // The dialog is shown only while the state asks for it. Once the view model clears the
        // flag, recomposition removes it.
        Dialog(onDismissRequest = { activity.viewModel.onDifferentUserDialogConfirmed() }) {
            // Clip comes before background so the fill takes the rounded shape. Padding comes
            // last, so the content sits inside the fill.
            Column(
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(size = AppTheme.dimensions.borderRadius2.dp))
                    .background(color = ModalDialogDefaults.modalDialogColors().dialogBg)
                    .padding(all = AppTheme.dimensions.spacing20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                DifferentUserDialogContent(activity)
            }
        }
    }
}
