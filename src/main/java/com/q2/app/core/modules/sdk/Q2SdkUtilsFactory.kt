/*
 * Singleton that builds a fresh SdkUtilsImpl for each SdkModuleConfig passed in.
 */
package com.q2.app.core.modules.sdk

import com.q2.app.q2_modules.SdkModuleConfig
import com.q2.app.q2_modules.SdkUtilsFactory
import com.q2.sdk_interfaces.SdkUtils

object Q2SdkUtilsFactory : SdkUtilsFactory {
  override fun createSdkUtils(sdkModuleConfig: SdkModuleConfig): SdkUtils {
    return SdkUtilsImpl(sdkModuleConfig)
  }
}
