/*
 * Enumerates the settings screen's inputs: initial load, a toggle carrying the requested enabled
 * value, and showing and then handling the system enrollment dialog.
 */
package com.q2.app.core.ui.biometrics_settings

sealed class BiometricsSettingsEvent {
    data object InitializeBiometricsSettings : BiometricsSettingsEvent()
    data class ToggleBiometricsSettings(val isEnabled: Boolean) : BiometricsSettingsEvent()
    data object ShowSystemEnrollmentDialog : BiometricsSettingsEvent()
    data object HandleSystemEnrollmentResult : BiometricsSettingsEvent()
}
