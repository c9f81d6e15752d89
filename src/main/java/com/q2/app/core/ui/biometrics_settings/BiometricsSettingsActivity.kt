/*
 * Hosts the Compose biometrics settings screen and connects its view model to the authentication
 * module. The view model emits events, which the activity collects and answers by reading or
 * updating biometrics through the module. It then passes each outcome back through handleResult.
 * System enrollment runs as a confirmation dialog and then a system activity, whose return is
 * reported to the view model. With no authentication module, state reads fall back to N_A and
 * updates report false.
 */
package com.q2.app.core.ui.biometrics_settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.q2.app.q2_modules.SdkModuleStore
import com.q2.q2_ui_components.biometrics.SystemBiometricsEnrollmentDialog
import com.q2.q2_ui_components.utils.Strings
import com.q2.q2_ui_components_v2.extensions.enableEdgeToEdgeBars
import theme.Theme
import com.q2.sdk_interfaces.authentication.AuthenticationModule
import com.q2.sdk_interfaces.authentication.BiometricsEnabledState
import kotlinx.coroutines.launch

class BiometricsSettingsActivity : AppCompatActivity() {

    private val authModule: AuthenticationModule? = SdkModuleStore.authModule

    /**
     * Registered when the activity is constructed, as the result API requires before the activity
     * starts; the callback ignores the returned result and only notifies the view model.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onSystemEnrollmentActivityResult()
    }
    /**
     * Assigned in onCreate; both the launcher callback and DifferentUserDialogContent dereference
     * it, so neither may run before onCreate has completed.
     */
    lateinit var viewModel: BiometricsSettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdgeBars()
        Strings.getLanguageAndApply(this)

        viewModel = ViewModelProvider(this, BiometricsSettingsViewModelFactory()).get(BiometricsSettingsViewModel::class.java)

        // Collection lasts as long as lifecycleScope, and because the handler suspends inside
        // collect, events are processed strictly one after another.
        lifecycleScope.launch {
            viewModel.events.collect { event ->

                handleBiometricsSettingsEvent(event)
            }
        }
        setContent {
            val uiState by viewModel.uiState.collectAsState()

            Theme {
                BiometricsSettingsContent(this, uiState)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    internal suspend fun handleBiometricsSettingsEvent(event: BiometricsSettingsEvent) {
        when (event) {
            BiometricsSettingsEvent.InitializeBiometricsSettings -> {
                val biometricsState = getCurrentBiometricsState()
                val isEnabled = biometricsState == BiometricsEnabledState.ON
                viewModel.handleResult(
                        BiometricsSettingsResult.InitialState(isEnabled)
                )
            }

            is BiometricsSettingsEvent.ToggleBiometricsSettings -> {
                toggleBiometrics(event.isEnabled)
            }

            // After returning from system enrollment, biometrics are switched on automatically
            // only when the state reads OFF; otherwise toggleResultOn stays null, which tells the
            // result that no update was attempted.
            BiometricsSettingsEvent.HandleSystemEnrollmentResult -> {
                val biometricsState = getCurrentBiometricsState()
                var toggleResultOn: Boolean? = null
                if (biometricsState == BiometricsEnabledState.OFF) {
                    toggleResultOn = updateBiometrics(true)
                }
                viewModel.handleResult(
                        BiometricsSettingsResult.SystemEnrollmentResult(
                                biometricsState,
                                toggleResultOn
                        )
                )
            }

            BiometricsSettingsEvent.ShowSystemEnrollmentDialog -> {
                showSystemEnrollmentDialog()
            }
        }
    }

    private fun showSystemEnrollmentDialog() {
        SystemBiometricsEnrollmentDialog.newInstance()
                .show(supportFragmentManager, "SystemBiometricsEnrollment")

        // The listener is registered again on every call, replacing any earlier one for this key;
        // a positive click opens the system enrollment intent, and any other outcome is reported
        // as a cancellation.
        supportFragmentManager.setFragmentResultListener("com.q2.q2_utils.biometrics.system_enrollment_dialog", this) { _, bundle ->
            if (bundle.getBoolean("com.q2.q2_utils.biometrics.is_positive_btn_click")) {
                activityResultLauncher.launch(SystemBiometricsEnrollmentDialog.biometricEnrollIntent)
            } else {
                viewModel.onSystemEnrollmentDialogCancelled()
            }
        }
    }

    private suspend fun toggleBiometrics(isBioEnabled: Boolean) {
        // Only enabling is checked beforehand: if biometrics belong to a different user or the
        // system needs enrollment, the update is skipped and Failed carries that state so the view
        // can explain it. Disabling always goes straight to updateBiometrics.
        if (isBioEnabled) {
            val biometricsState = getCurrentBiometricsState()
            val showSnackbar = listOf(
                    BiometricsEnabledState.DIFFERENT_USER_ENABLED,
                    BiometricsEnabledState.SYSTEM_ENROLLMENT_NEEDED,
            ).contains(biometricsState)

            if (showSnackbar) {
                viewModel.handleResult(
                        BiometricsSettingsResult.ToggleResult.Failed(biometricsState)
                )
                return
            }
        }
        val result = updateBiometrics(isBioEnabled)

        val toggleResult = if (result) {
            BiometricsSettingsResult.ToggleResult.Success(isBioEnabled)
        } else {
            // On failure the state is read again, so Failed reports the current reason rather than
            // the requested value.
            val state = getCurrentBiometricsState()
            BiometricsSettingsResult.ToggleResult.Failed(state)
        }
        viewModel.handleResult(toggleResult)
    }

    private suspend fun getCurrentBiometricsState(): BiometricsEnabledState {
        return authModule?.isBiometricsEnabled(this) ?: BiometricsEnabledState.N_A
    }

    private suspend fun updateBiometrics(isEnabled: Boolean): Boolean {
        return authModule?.updateBiometrics(isEnabled, this) ?: false
    }
}
