/*
 * Adapts a PushModule to SDKPushUtils. Each property is read from the module once, at
 * construction, so later changes in the module are not reflected.
 */
package com.q2.app.core.modules.sdk

import com.q2.module_interfaces.PushModule
import com.q2.sdk_interfaces.SDKPushUtils

class Q2PushSdkUtils(private val service: PushModule) : SDKPushUtils {

  override val pushRegistrationToken: String = service.getFCMToken()
  override val deviceNickname: String = service.getDeviceNickname()
  override val isEnabledForSAC: Boolean = service.getPushEnabledForSAC()
  override val isPushEnabled: Boolean = service.pushIsEnabled()
  override val isPushEnabledAtOS: Boolean = service.pushIsEnabledAtOS()
  override val pushUserId: Int = service.getPushUserId()
}
