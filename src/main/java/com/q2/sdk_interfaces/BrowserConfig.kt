/*
 * Pairs a redirect URI key, which has a default, with a required value.
 */
package com.q2.sdk_interfaces

data class BrowserConfig(
    val redirectUriKey: String? = "q2_mobile_app_redirect_uri",
    val redirectUriValue: String?
)
