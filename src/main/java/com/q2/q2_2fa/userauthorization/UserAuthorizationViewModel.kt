/*
 * Holds the device description and picks a device image for the sign-in request.
 */
package com.q2.q2_2fa.userauthorization

import androidx.lifecycle.ViewModel
import com.q2.q2_2fa.R

class UserAuthorizationViewModel(
    val deviceDescription: String,
    private val authenticatingDeviceType: String?
): ViewModel() {
    /**
     * Matching is exact and case-sensitive, so null, "Phone" or "watch" all fall back to the
     * computer image.
     */
    val authenticatingDeviceImageID: Int
        get() = when (authenticatingDeviceType) {
            "computer" -> R.drawable.image_device_computer
            "phone" -> R.drawable.image_device_mobile
            "tablet" -> R.drawable.image_device_tablet
            else -> R.drawable.image_device_computer
        }

}
