/*
 * Models settings outcomes: the initial enabled flag, a toggle that either succeeds with its new
 * Boolean or fails carrying the current BiometricsEnabledState, and the system enrollment outcome.
 */
package com.q2.app.core.ui.biometrics_settings

import com.q2.sdk_interfaces.authentication.BiometricsEnabledState

sealed class BiometricsSettingsResult {
    data class InitialState(
        val isEnabled: Boolean
    ) : BiometricsSettingsResult()

    sealed class ToggleResult : BiometricsSettingsResult() {
        data class Success(
            val newState: Boolean
        ) : ToggleResult()
        data class Failed(
            val currentState: BiometricsEnabledState
        ) : ToggleResult()
    }

    /**
     * Both fields are nullable, so consumers must handle either one being absent.
     */
    data class SystemEnrollmentResult(
        val currentState: BiometricsEnabledState?,
        val updateResult: Boolean?
    ) : BiometricsSettingsResult()
}
