package com.q2.sdk_interfaces

import org.json.JSONObject

/**
 * Result of fetching the server configuration: the parsed object, the error body text, or the
 * failure.
 */
interface Q2ConfigResponseCallback {
    fun onReceivingQ2ConfigObject(config: JSONObject?)

    /**
     * Both config and error are nullable, so an implementation must handle null in either.
     */
    fun onReceivingErrorContent(error: String?)

    fun onFailure(t: Throwable)
}
