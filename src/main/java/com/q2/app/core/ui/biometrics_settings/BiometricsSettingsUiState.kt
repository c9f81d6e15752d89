package com.q2.app.core.ui.biometrics_settings

/**
 * Data class representing the state of the biometrics settings UI.
 */
data class BiometricsSettingsUiState(
    val isBiometricsEnabled: Boolean = false,
    val shouldShowDifferentUserDialog: Boolean = false
)
