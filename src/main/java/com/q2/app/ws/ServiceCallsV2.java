package com.q2.app.ws;

import com.google.gson.JsonObject;
import com.q2.app.ws.models.AuthenticateExternalUserRequestEntity;
import com.q2.app.ws.models.AuthenticateExternalUserResponseEntity;
import com.q2.app.ws.models.EmptyLoginUserEntity;
import com.q2.app.ws.models.preLogonUser.PreLogonUserResponse;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods taking a Continuation and returning Object are Kotlin suspend functions seen from Java.
 * Retrofit runs them as coroutines and resumes with the Response. The two preLogonUser overloads
 * differ only in the JSON body, so a GET and a POST share one path. The "ssoLogin" path is a
 * literal and mirrors URL_EXTERNAL_AUTH.
 */
public interface ServiceCallsV2 {

    /**
     * Authenticates an external user.
     *
     * @param code the authentication code
     * @return the response to the request
     */
    @POST("ssoLogin")
    Object authenticateExternalUser(@Body AuthenticateExternalUserRequestEntity requestBody, @Query("code") String code, Continuation<? super Response<AuthenticateExternalUserResponseEntity>> continuation);

    /**
     * Posts an empty logon user request.
     *
     * @param bodyEntity Object that contains the payload for the webservice call.
     * @return the raw response body
     */
    @POST(ServiceCalls.URL_LOGIN)
    Call<ResponseBody> postEmptyLogonUser(@Body EmptyLoginUserEntity bodyEntity);

    /**
     * @return the pre-logon user response
     */
    @GET(ServiceCalls.URL_PRELOGIN)
    Object preLogonUser(Continuation<? super Response<PreLogonUserResponse>> continuation);

    /**
     * Posts a JSON body to the pre-logon endpoint.
     *
     * @param bodyEntity the JSON body
     * @return the raw response body
     */
    @POST(ServiceCalls.URL_PRELOGIN)
    Object preLogonUser(@Body JsonObject bodyEntity, Continuation<? super Response<ResponseBody>> continuation);
}
