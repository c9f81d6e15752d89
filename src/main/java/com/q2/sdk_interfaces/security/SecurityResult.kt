package com.q2.sdk_interfaces.security

/**
 * Answer of a security check: allow, or deny with the message to show.
 */
sealed class SecurityResult {
    /**
     * Allow carries no data and is a single object, so it is matched with is or ==.
     */
    object Allow : SecurityResult()

    data class Deny(val message: String) : SecurityResult()
}
