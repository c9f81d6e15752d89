package com.q2.sdk_interfaces.authentication

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.q2.sdk_interfaces.SDKModule

/**
 * Contract an authentication provider implements; only logOut has a default, which completes at
 * once without logging anything out.
 */
interface AuthenticationModule : SDKModule {
    fun showAuthenticationFragment(): Fragment

    object ResultKeys {
        /**
         * Fragment-result key under which a LoginResponse is delivered via keyLoginResponse; both
         * strings must match between provider and host.
         */
        val keyFragmentResult: String = "com.q2.sdk_interfaces.authentication.fragmentResultKey"
        val keyLoginResponse: String = "com.q2.sdk_interfaces.authentication.LoginResponse"
    }

    /**
     * Called with the fragment returned by showAuthenticationFragment so the provider can show the
     * failure message there.
     */
    fun onLoginFailed(fragment: Fragment, loginMessage: String)

    /**
     * Returns: BiometricsEnabledState [BiometricsEnabledState] describing the current biometrics state
     */

    suspend fun isBiometricsEnabled(activity: AppCompatActivity): BiometricsEnabledState

    /**
    Updates whether biometrics are enabled
     * @return: Bool. returns true if biometrics are updated.
     */

    suspend fun updateBiometrics(isEnabled: Boolean, activity: AppCompatActivity): Boolean

    /**
    Logs the user out
     * @param: onComplete is lambda callback when logout is complete
     */

    fun logOut(context: Context, onComplete: () -> Unit) {
        // provider should override this method; any animation/loading state
        // should be done after callback is executed
        onComplete.invoke()
    }
}
