package com.q2.sdk_interfaces

/**
 * Receives the current user's id, or null when it cannot be found.
 */
fun interface GetUserIdCallback {
    /**
     * Implementations must handle null, which means no user id was found.
     */
    fun value(userId: String?)
}
