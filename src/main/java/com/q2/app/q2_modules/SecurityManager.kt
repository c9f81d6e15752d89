/*
 * Loads the security modules named in configuration and merges their verdicts on device security
 * or login. initialize must run before either validate call, because it creates the list that
 * validateSecurityEvent reads. Calling it again replaces that list. Each public check passes one
 * SecurityModule method to validateSecurityEvent, which runs that method on every loaded module at
 * the same time.
 */
package com.q2.app.q2_modules

import com.q2.sdk_interfaces.security.SecurityModule
import com.q2.sdk_interfaces.security.SecurityResult
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object SecurityManager {

    private lateinit var securityModules: ArrayList<SecurityModule>

    internal fun initialize(configs: Map<String, SdkModuleConfig>, factory: SdkUtilsFactory) {
        securityModules = ArrayList()

        configs.mapValues { (_, config) ->
            val clazz = Class.forName(config.classPath)
            // Class.interfaces lists only the interfaces a class declares itself, so a class that
            // gets SecurityModule through a superclass is skipped.
            if (SecurityModule::class.java in clazz.interfaces) {
                val utils = factory.createSdkUtils(config)
                val module = ModuleUtils.instantiateModule(clazz, utils) as SecurityModule
                securityModules.add(module)
            }

        }
    }

    // Runs the check on every module in parallel; the first result that is not Allow wins.
    private suspend fun validateSecurityEvent(
        securityCheck: SecurityModule.() -> SecurityResult
    ): SecurityResult = coroutineScope {
        securityModules
            .map { async { it.securityCheck() } }
            .awaitAll()
            .firstOrNull { it !is SecurityResult.Allow } ?: SecurityResult.Allow
    }

    suspend fun validateDeviceSecurity(): SecurityResult {
        return validateSecurityEvent(SecurityModule::isDeviceSecure)
    }

    suspend fun validateLoginSecurity(): SecurityResult {
        return validateSecurityEvent(SecurityModule::allowLogin)
    }
}
