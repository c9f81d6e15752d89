/*
 * Declares five authentication calls in the coroutine calling shape that Java sees: each takes a
 * trailing Continuation that receives a NetworkResult, and the Object return holds either that
 * result or the coroutine suspension marker. Calls taking a Gson JsonObject yield an OkHttp
 * ResponseBody to parse further, while the no-argument preLogonUser and authenticateExternalUser
 * yield typed models.
 */
package com.q2.app.ws.gouken.interfaces;

import com.google.gson.JsonObject;
import com.q2.app.ws.gouken.models.NetworkResult;
import com.q2.app.ws.models.AuthenticateExternalUserRequestEntity;
import com.q2.app.ws.models.AuthenticateExternalUserResponseEntity;
import com.q2.app.ws.models.preLogonUser.PreLogonUserResponse;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

public interface AuthenticationInterface {

    Object preLogonUser(JsonObject jsonObject, Continuation<? super NetworkResult<? extends ResponseBody>> continuation);


    Object preLogonUser(Continuation<? super NetworkResult<PreLogonUserResponse>> continuation);


    Object authenticateExternalUser(AuthenticateExternalUserRequestEntity externalUserRequestEntity, String key, Continuation<? super NetworkResult<AuthenticateExternalUserResponseEntity>> continuation);


    Object postPreLogonUser(JsonObject jsonObject, Continuation<? super NetworkResult<? extends ResponseBody>> continuation);


    Object loginUser(JsonObject jsonObject, Continuation<? super NetworkResult<? extends ResponseBody>> continuation);


}
