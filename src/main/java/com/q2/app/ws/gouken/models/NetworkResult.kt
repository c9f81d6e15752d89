/*
 * Wraps a call's outcome as either data with response metadata, or a NetworkError.
 */
package com.q2.app.ws.gouken.models

sealed class NetworkResult<out T> {
    data class Success<T>(val data: T, val metadata: ResponseMetadata) : NetworkResult<T>()
    data class Error(val error: NetworkError, val metadata: ResponseMetadata? = null) : NetworkResult<Nothing>()
    
}
