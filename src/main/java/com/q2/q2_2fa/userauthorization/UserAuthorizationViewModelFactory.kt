/*
 * Supplies the description and device type that UserAuthorizationViewModel needs, since it has no
 * no-argument constructor.
 */
package com.q2.q2_2fa.userauthorization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UserAuthorizationViewModelFactory(
    private val deviceDescription: String,
    private val authenticatingDeviceType: String?
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also passes for ViewModel itself, which then gets this type; any other class
        // throws.
        if (modelClass.isAssignableFrom(UserAuthorizationViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return UserAuthorizationViewModel(deviceDescription, authenticatingDeviceType) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
