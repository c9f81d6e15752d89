package com.q2.sdk_interfaces

/**
 * Push state of this device, for modules.
 */
interface SDKPushUtils {
    /**
     * Every value is read-only; a module cannot change push state through this interface.
     */
    val isPushEnabled: Boolean
    val isPushEnabledAtOS: Boolean
    val pushUserId: Int
    val pushRegistrationToken: String
    val deviceNickname: String
    val isEnabledForSAC: Boolean
}
