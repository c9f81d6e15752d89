package com.q2.sdk_interfaces

/**
 * Result of fetching single-sign-on content: the body of a successful reply, the body of an error
 * reply, or the failure.
 */
interface SSOContentResponseCallback {
    fun onReceivingSSOContent(content: String)

    /**
     * Unlike the config callback, both bodies here are non-null Strings.
     */
    fun onReceivingErrorContent(content: String)

    fun onFailure(t: Throwable)
}
