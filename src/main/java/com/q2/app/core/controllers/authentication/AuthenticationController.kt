/*
 * Sends a finished login response to a handler chosen by its LoginResponse subtype. LogonUser body
 * responses go to a handler that gets this controller's secure storage, and Q2 and OAuth token
 * responses go to the token handlers. A failed login becomes a FAILED event on the login state
 * controller. A new handler is built on each call, so no handler state carries over between
 * logins.
 */
package com.q2.app.core.controllers.authentication

import com.q2.app.core.controllers.authentication.respnse_handlers.IDTokenResponseHandler
import com.q2.app.core.controllers.authentication.respnse_handlers.Q2TokenResponseHandler
import com.q2.app.core.controllers.authentication.response_handlers.LogonUserResponseHandler
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.online.LoginStateController
import com.q2.q2_ui_components.utils.SecureStorage
import com.q2.sdk_interfaces.authentication.LoginResponse
import logging.AppLogger

class AuthenticationController(private val secureStorage: SecureStorage) {

    fun onAuthenticationCompleted(loginResponse: LoginResponse) {
        AppLogger.logWriter.log("Received login response: %s", loginResponse)
        // Subtypes not listed here reach the empty else branch and are dropped without any event.
        when (loginResponse) {
            is LoginResponse.LogonUserBodyResponse -> LogonUserResponseHandler(secureStorage).authenticate(loginResponse)
            is LoginResponse.Q2TokenResponse -> Q2TokenResponseHandler().authenticate(loginResponse)
            is LoginResponse.LoginFailedResponse -> LoginStateController.getInstance().onLoginEvent(LoginEvent(LoginEvent.LoginAction.FAILED))
            is LoginResponse.OAuthTokenResponse -> IDTokenResponseHandler().authenticate(loginResponse)
            else -> {}
        }
    }
}
