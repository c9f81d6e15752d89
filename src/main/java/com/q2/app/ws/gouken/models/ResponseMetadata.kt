/*
 * Holds a response's HTTP status code, OkHttp headers, and optional method and URL.
 */
package com.q2.app.ws.gouken.models

import okhttp3.Headers

data class ResponseMetadata(
    val code: Int,
    val headers: Headers,
    val method: String? = null,
    val url: String? = null
)
