/*
 * Declares the repository layer for the same five authentication calls, one method per call with
 * the parameter and result types of AuthenticationInterface, in the same Continuation-and-Object
 * shape for coroutine suspension.
 */
package com.q2.app.ws.gouken.repository;

import com.google.gson.JsonObject;
import com.q2.app.ws.gouken.models.NetworkResult;
import com.q2.app.ws.models.AuthenticateExternalUserRequestEntity;
import com.q2.app.ws.models.AuthenticateExternalUserResponseEntity;
import com.q2.app.ws.models.preLogonUser.PreLogonUserResponse;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

public interface AuthenticationRepository {
    Object performPreLogonUser(JsonObject requestBody, Continuation<? super NetworkResult<? extends ResponseBody>> continuation);

    Object performPreLogonUser(Continuation<? super NetworkResult<PreLogonUserResponse>> continuation);

    /**
     * Takes a String route where AuthenticationInterface.authenticateExternalUser takes a String
     * key; both come with the request entity and return the same typed response.
     */
    Object performExternalAuth(AuthenticateExternalUserRequestEntity externalUserRequestEntity, String route, Continuation<? super NetworkResult<AuthenticateExternalUserResponseEntity>> continuation);

    Object performPostPreLogonUser(JsonObject request, Continuation<? super NetworkResult<? extends ResponseBody>> continuation);

    Object performLogin(JsonObject jsonObject, Continuation<? super NetworkResult<? extends ResponseBody>> continuation);
}
