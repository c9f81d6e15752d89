/*
 * Sorts network-call failures into a closed set of error kinds, each with a message, so callers
 * can branch exhaustively with when.
 */
package com.q2.app.ws.gouken.models

import java.io.IOException

sealed class NetworkError {
    abstract val message: String
    
    data class Network(
        override val message: String,
        val throwable: Throwable? = null
    ) : NetworkError()
    
    data class Api(
        val code: Int,
        override val message: String
    ) : NetworkError()
    
    data class Parsing(
        override val message: String,
        val throwable: Throwable? = null
    ) : NetworkError()
    
    data class Security(
        override val message: String
    ) : NetworkError()
    
    data class Unknown(
        override val message: String,
        val throwable: Throwable? = null
    ) : NetworkError()
    
    companion object {
        /**
         * IOException and its subclasses become Network with a prefixed message, such as "Network
         * error: timeout"; anything else becomes Unknown, with "Unknown error" if the throwable
         * has no message. Api, Parsing and Security are never produced here.
         */
        fun from(throwable: Throwable): NetworkError {
            return when (throwable) {
                is IOException -> Network("Network error: ${throwable.message}", throwable)
                else -> Unknown(throwable.message ?: "Unknown error", throwable)
            }
        }
    }
}
