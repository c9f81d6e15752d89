/*
 * Wraps the authentication endpoints so each call returns a NetworkResult instead of throwing.
 * Callback-style Retrofit calls go through executeCall, and suspend-style calls go through
 * executeDirect on the injected dispatcher. Both hand their Response to processResponse, which
 * builds metadata and separates success, HTTP error and empty body. Only performLogin first runs
 * the injected security validator, returning its error without sending a request. The constructor
 * defaults build the services and validator, so callers can pass substitutes instead.
 */
package com.q2.app.ws.gouken.repository

import com.google.gson.JsonObject
import com.q2.app.q2_modules.SdkModuleStore
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCalls
import com.q2.app.ws.ServiceCallsV2
import com.q2.app.ws.gouken.models.NetworkError
import com.q2.app.ws.gouken.models.NetworkResult
import com.q2.app.ws.gouken.models.ResponseMetadata
import com.q2.app.ws.models.AuthenticateExternalUserRequestEntity
import com.q2.app.ws.models.AuthenticateExternalUserResponseEntity
import com.q2.app.ws.models.preLogonUser.PreLogonUserResponse
import com.q2.sdk_interfaces.security.SecurityResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthenticationRepositoryImpl(
    private val serviceCalls: ServiceCalls = ServiceBuilder.getMainService().create(ServiceCalls::class.java),
    private val serviceCallsV2: ServiceCallsV2 = ServiceBuilder.getMainService().create(ServiceCallsV2::class.java),
    private val securityValidator: suspend () -> SecurityResult = { SdkModuleStore.security.validateLoginSecurity() },
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AuthenticationRepository {

    /**
     * Enqueues a callback-based service call and suspends until it completes; cancelling the coroutine cancels the call.
     */
    private suspend fun <T> executeCall(
        call: () -> Call<T>
    ): NetworkResult<T> = suspendCancellableCoroutine { continuation ->
        val activeCall = try {
            // Building the call can throw before anything is enqueued. Resuming with the error and
            // returning skips both enqueue and the cancellation hook, so the continuation is
            // resumed exactly once.
            call()
        } catch (exception: Exception) {
            continuation.resume(NetworkResult.Error(NetworkError.from(exception)))
            return@suspendCancellableCoroutine
        }

        activeCall.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // A transport failure has no HTTP response, so the metadata uses code 0 and empty
                // headers. The method and URL are still taken from the request.
                val metadata = ResponseMetadata(
                    code = 0,
                    headers = Headers.Builder().build(),
                    method = call.request().method,
                    url = call.request().url.toString()
                )
                continuation.resume(
                    NetworkResult.Error(
                        error = NetworkError.from(t),
                        metadata = metadata
                    )
                )
            }
            override fun onResponse(call: Call<T>, response: Response<T>) {
                continuation.resume(processResponse(response, call))
            }
        })

        continuation.invokeOnCancellation { activeCall.cancel() }
    }

    /**
     * Executes a direct (non-callback) service call and wraps the response in [NetworkResult].
     */
    private suspend fun <T> executeDirect(
        call: suspend () -> Response<T>
    ): NetworkResult<T> = withContext(dispatcher) {
        // Exceptions from the suspend call, such as network failures, become an Error with no
        // metadata, because no response exists to describe.
        try {
            processResponse(call())
        } catch (exception: Exception) {
            NetworkResult.Error(NetworkError.from(exception))
        }
    }

    // When no Call is passed, as from executeDirect, method and url stay null. For example, a 401
    // whose error body reads "expired" becomes Error(Api(401, "expired")) with metadata code 401.
    fun <T> processResponse(response: Response<T>, call: Call<T>? = null): NetworkResult<T> {
        val metadata = ResponseMetadata(
            code = response.code(),
            headers = response.headers(),
            method = call?.request()?.method,
            url = call?.request()?.url?.toString()
        )

        return if (!response.isSuccessful) {
            val errorMessage = try {
                // Reading the error body can throw. In that case the exception message replaces
                // the body text, so a failure while reading never escapes.
                response.errorBody()?.string() ?: "Unknown API error"
            } catch (exception: Exception) {
                "Error reading response: ${exception.message}"
            }
            NetworkResult.Error(
                error = NetworkError.Api(code = response.code(), message = errorMessage),
                metadata = metadata
            )
        } else {
            // A successful status with no body, such as 204, still ends up as an Api error
            // carrying that success code.
            val payload = response.body()
            if (payload != null) {
                NetworkResult.Success(payload, metadata)
            } else {
                NetworkResult.Error(
                    error = NetworkError.Api(code = response.code(), message = "Response body is null"),
                    metadata = metadata
                )
            }
        }
    }

    // Returns null when login may proceed, and any result other than Deny counts as allowed. If
    // the validator itself throws, an Error is returned, so the login is blocked rather than sent
    // unchecked.
    private suspend fun validateSecurity(): NetworkResult.Error? {
        return try {
            when (val result = securityValidator()) {
                is SecurityResult.Deny -> NetworkResult.Error(NetworkError.Security(result.message))
                else -> null
            }
        } catch (exception: Exception) {
            NetworkResult.Error(NetworkError.from(exception))
        }
    }

    override suspend fun performExternalAuth(
        body: AuthenticateExternalUserRequestEntity,
        code: String
    ): NetworkResult<AuthenticateExternalUserResponseEntity> {
        return executeDirect { serviceCallsV2.authenticateExternalUser(body, code) }
    }

    override suspend fun performLogin(jsonObject: JsonObject): NetworkResult<ResponseBody> {
        // The check runs before the login call is built, so a denied or failing validation sends
        // no request.
        validateSecurity()?.let { return it }
        return executeCall { serviceCalls.loginUser(jsonObject) }
    }

    override suspend fun performPostPreLogonUser(jsonObject: JsonObject): NetworkResult<ResponseBody> {
        return executeCall { serviceCalls.postPreLogonUser(jsonObject) }
    }

    override suspend fun performPreLogonUser(): NetworkResult<PreLogonUserResponse> {
        return executeDirect { serviceCallsV2.preLogonUser() }
    }

    // This overload posts the JSON and returns the raw body. The no-argument overload above gets a
    // parsed PreLogonUserResponse instead.
    override suspend fun performPreLogonUser(jsonObject: JsonObject): NetworkResult<ResponseBody> {
        return executeDirect { serviceCallsV2.preLogonUser(jsonObject) }
    }
}
