/*
 * Finishes an OAuth token login. It stores the ID token, installs the Q2 token on the service
 * layer and posts LOGGING_IN with loading turned off. It then enqueues an empty LogonUser request,
 * and a login response manager tied to the main activity handles the reply asynchronously. The ID
 * token and Q2 token are both set before the request is created.
 */
package com.q2.app.core.controllers.authentication.respnse_handlers

import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.managers.login.Q2LoginResponseManager
import com.q2.app.core.managers.login.response.ExternalLoginResponseBehavior
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.utils.login.UserCredentialsHolder
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCallsV2
import com.q2.app.ws.models.EmptyLoginUserEntity
import com.q2.sdk_interfaces.authentication.LoginResponse
import logging.AppLogger
import okhttp3.ResponseBody
import retrofit2.Call

class IDTokenResponseHandler : LoginResponseHandler {

    override fun authenticate(loginResponse: LoginResponse) {
        // require throws IllegalArgumentException for any other subtype and smart-casts
        // loginResponse for the lines below.
        require(loginResponse is LoginResponse.OAuthTokenResponse)
        val response: LoginResponse.OAuthTokenResponse = loginResponse
        UserCredentialsHolder.getInstance().setIdToken(response.idToken)
        AppLogger.logWriter.log("Authenticating with OAuthTokenResponse")
        ServiceBuilder.setQ2Token(response.q2Token)
        ObserverBus.getInstance().postToDefault(LoginEvent(LoginEvent.LoginAction.LOGGING_IN).apply { setShowLoading(false) })
        val call: Call<ResponseBody> = ServiceBuilder.getMainService().create(ServiceCallsV2::class.java)
                .postEmptyLogonUser(EmptyLoginUserEntity())
        // Built from the static MainActivity instance and the main service's base URL, this
        // manager receives the callbacks of the enqueued call.
        val q2LoginResponseManager = Q2LoginResponseManager(MainActivity.mInstance, ExternalLoginResponseBehavior(MainActivity.mInstance), ServiceBuilder.getMainService().baseUrl().toString())
        // enqueue returns at once, so authenticate ends before the logon result is known.
        call.enqueue(q2LoginResponseManager)
    }
}
