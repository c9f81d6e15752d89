/*
 * Exposes authentication calls through one shared object that forwards each request unchanged to
 * an AuthenticationRepository and returns that repository's NetworkResult. The repository starts
 * as AuthenticationRepositoryImpl, and initialize can replace it, so calls made before initialize
 * go to the default.
 */
package com.q2.app.ws.gouken

import com.google.gson.JsonObject
import com.q2.app.ws.gouken.interfaces.AuthenticationInterface
import com.q2.app.ws.gouken.models.NetworkResult
import com.q2.app.ws.gouken.repository.AuthenticationRepository
import com.q2.app.ws.gouken.repository.AuthenticationRepositoryImpl
import com.q2.app.ws.models.AuthenticateExternalUserRequestEntity
import com.q2.app.ws.models.AuthenticateExternalUserResponseEntity
import com.q2.app.ws.models.preLogonUser.PreLogonUserResponse
import okhttp3.ResponseBody

object AuthenticationSdk : AuthenticationInterface {
    private var repository: AuthenticationRepository = AuthenticationRepositoryImpl()
    /**
     * Passing null, the default argument, keeps the current repository rather than restoring a
     * fresh default.
     */
    fun initialize(repository: AuthenticationRepository? = null) {
        repository?.let {
            this.repository = it
        }
    }

    override suspend fun authenticateExternalUser(
        request: AuthenticateExternalUserRequestEntity,
        url: String
    ): NetworkResult<AuthenticateExternalUserResponseEntity> {
        return repository.performExternalAuth(request, url)
    }

    override suspend fun loginUser(request: JsonObject): NetworkResult<ResponseBody> {
        return repository.performLogin(request)
    }

    override suspend fun postPreLogonUser(request: JsonObject): NetworkResult<ResponseBody> {
        return repository.performPostPreLogonUser(request)
    }

    /**
     * This overload takes no body and returns a parsed PreLogonUserResponse, while the JsonObject
     * overload below returns the raw ResponseBody.
     */
    override suspend fun preLogonUser(): NetworkResult<PreLogonUserResponse> {
        return repository.performPreLogonUser()
    }

    override suspend fun preLogonUser(request: JsonObject): NetworkResult<ResponseBody> {
        return repository.performPreLogonUser(request)
    }
}
