package com.q2.app.core.ui.biometrics_settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for creating instances of [BiometricsSettingsViewModel].
 */
class BiometricsSettingsViewModelFactory : ViewModelProvider.Factory {
    /**
     * Creates a new instance of the given [ViewModel] class.
     *
     * @param modelClass The ViewModel class to instantiate
     * @return A new instance of the requested ViewModel
     * @throws IllegalArgumentException if the ViewModel class is unknown
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // isAssignableFrom also accepts ViewModel or any supertype of
            // BiometricsSettingsViewModel, and in that case a BiometricsSettingsViewModel is
            // returned. Any other class throws.
            modelClass.isAssignableFrom(BiometricsSettingsViewModel::class.java) ->
                BiometricsSettingsViewModel() as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
}
