package com.q2.app.core.ui.biometrics_settings

import androidx.lifecycle.ViewModel

import com.q2.sdk_interfaces.authentication.BiometricsEnabledState

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel for managing the state and events of the Biometrics Settings UI.
 *
 * Handles user interactions, processes biometrics-related results, and emits appropriate UI state
 * and events for consumption by the view layer.
 */
class BiometricsSettingsViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(BiometricsSettingsUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Events are buffered until a collector subscribes, and each event is delivered only once,
     * so a collector that subscribes later does not receive events that were already handled.
     */
    private val _events =
        Channel<BiometricsSettingsEvent>(
            Channel.BUFFERED
        )
    val events = _events.receiveAsFlow()

    init {
        // Because of the buffer, the first collector receives this event even if it
        // subscribes after the ViewModel is created; trySend never suspends here.
        _events.trySend(BiometricsSettingsEvent.InitializeBiometricsSettings)
    }

    /**
     * A null state falls through to the else branch, which only switches the toggle off.
     */
    private fun handleBiometricsFailure(currentState: BiometricsEnabledState?) {
        when (currentState) {
            // Both branches turn the toggle off, and each also requests its own dialog.
            BiometricsEnabledState.DIFFERENT_USER_ENABLED -> showDifferentUserDialog()
            BiometricsEnabledState.SYSTEM_ENROLLMENT_NEEDED -> showSystemEnrollmentDialog()
            else -> _uiState.update { it.copy(isBiometricsEnabled = false) }
        }
    }

    private fun showDifferentUserDialog() {
        // The flag is kept in the state rather than sent as an event, so the dialog is shown again
        // after a configuration change until it is confirmed.
        _uiState.update { it.copy(isBiometricsEnabled = false, shouldShowDifferentUserDialog = true) }
    }

    private fun showSystemEnrollmentDialog() {
        _uiState.update { it.copy(isBiometricsEnabled = false) }
        // The toggle is turned off first, so it already reads off while the enrollment dialog is
        // showing.
        _events.trySend(BiometricsSettingsEvent.ShowSystemEnrollmentDialog)
    }

    /**
     * Processes the result from a biometrics-related operation and updates the UI state accordingly.
     *
     * Handles:
     * - Initial state loading
     * - Toggle operation results
     * - System enrollment results
     *
     * @param result The biometrics operation result to process
     */
    fun handleResult(result: BiometricsSettingsResult) {
        when (result) {
            // just set the initial state as only toggle button being used
            is BiometricsSettingsResult.InitialState ->
                _uiState.update { it.copy(isBiometricsEnabled = result.isEnabled) }
            is BiometricsSettingsResult.ToggleResult -> {
                when (result) {
                    is BiometricsSettingsResult.ToggleResult.Success ->
                        _uiState.update { it.copy(isBiometricsEnabled = result.newState) }
                    is BiometricsSettingsResult.ToggleResult.Failed ->
                        handleBiometricsFailure(result.currentState)
                }
            }
            is BiometricsSettingsResult.SystemEnrollmentResult -> {
                // use the update result when biometrics were off
                val isEnabled = when (result.currentState) {
                    // A null update result is treated as off.
                    BiometricsEnabledState.OFF -> result.updateResult ?: false
                    // Biometrics that were already on stay on, whatever the update result is.
                    BiometricsEnabledState.ON -> true
                    else -> false
                }
                // Any other state, null included, leaves the toggle off.
                _uiState.update { it.copy(isBiometricsEnabled = isEnabled) }
            }
        }
    }

    /**
     * Responds to Biometrics toggled on/off on the view
     *
     * @param newState Whether biometrics should be enabled
     */
    fun onBiometricsToggle(newState: Boolean) {
        // The toggle does not change uiState directly; it only changes once a ToggleResult comes
        // back through handleResult.
        _events.trySend(BiometricsSettingsEvent.ToggleBiometricsSettings(newState))
    }

    /**
     * Responds to confirming the Different User Enabled dialog via button
     */
    fun onDifferentUserDialogConfirmed() {
        // reset the boolean when dialog closed to avoid showing multiple times on configuration changes
        _uiState.update { it.copy(shouldShowDifferentUserDialog = false) }
    }

    /**
     * Responds to returning from the system enrollment activity
     */
    fun onSystemEnrollmentActivityResult() {
        // The outcome is not read here; it comes back later as a SystemEnrollmentResult.
        _events.trySend(BiometricsSettingsEvent.HandleSystemEnrollmentResult)
    }
    /**
     * Responds to cancelling the system enrollment dialog via button
     */
    fun onSystemEnrollmentDialogCancelled() {
        // Cancelling leaves shouldShowDifferentUserDialog unchanged.
        _uiState.update { it.copy(isBiometricsEnabled = false) }
    }
}
