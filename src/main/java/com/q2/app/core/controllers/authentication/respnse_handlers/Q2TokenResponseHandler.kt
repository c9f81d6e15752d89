/*
 * Finishes a Q2 token login by installing the token on the service layer and posting LOGGING_IN
 * with loading turned off. It then enqueues an empty LogonUser request, whose reply is handled by
 * a login response manager bound to the main activity. It follows the same steps as the OAuth
 * handler, except that it stores no ID token.
 */
package com.q2.app.core.controllers.authentication.respnse_handlers

import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.managers.login.Q2LoginResponseManager
import com.q2.app.core.managers.login.response.ExternalLoginResponseBehavior
import com.q2.app.core.ui.MainActivity
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCallsV2
import com.q2.app.ws.models.EmptyLoginUserEntity
import com.q2.sdk_interfaces.authentication.LoginResponse
import logging.AppLogger
import okhttp3.ResponseBody
import retrofit2.Call

class Q2TokenResponseHandler : LoginResponseHandler {

    override fun authenticate(response: LoginResponse) {
        // Any other subtype makes require throw IllegalArgumentException, and the check
        // smart-casts response so that response.token can be read.
        require(response is LoginResponse.Q2TokenResponse)
        AppLogger.logWriter.log("Authenticating with Q2TokenResponse")
        ServiceBuilder.setQ2Token(response.token)
        ObserverBus.getInstance().postToDefault(LoginEvent(LoginEvent.LoginAction.LOGGING_IN).apply { setShowLoading(false) })
        val call: Call<ResponseBody> = ServiceBuilder.getMainService().create(ServiceCallsV2::class.java)
                .postEmptyLogonUser(EmptyLoginUserEntity())
        val q2LoginResponseManager = Q2LoginResponseManager(MainActivity.mInstance, ExternalLoginResponseBehavior(MainActivity.mInstance), ServiceBuilder.getMainService().baseUrl().toString())
        // This runs asynchronously, so the login outcome arrives later through the manager's
        // callbacks.
        call.enqueue(q2LoginResponseManager)
    }
}
