package com.q2.app.q2_modules

import com.q2.sdk_interfaces.SdkUtils

/**
 * Builds the SdkUtils handed to a module.
 */
interface SdkUtilsFactory {
    /**
     * Takes the module's config entry and returns the utilities that module receives.
     */
    fun createSdkUtils(sdkModuleConfig: SdkModuleConfig): SdkUtils
}
