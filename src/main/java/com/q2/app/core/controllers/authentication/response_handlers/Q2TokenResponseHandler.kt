/*
 * Accepts only Q2TokenResponse, throwing IllegalArgumentException otherwise, and just logs; it
 * sets no token and sends no request.
 */
package com.q2.app.core.controllers.authentication.response_handlers

import com.q2.sdk_interfaces.authentication.LoginResponse
import logging.AppLogger

class Q2TokenResponseHandler : LoginResponseHandler {

    override fun authenticate(response: LoginResponse) {
        require(response is LoginResponse.Q2TokenResponse)
        AppLogger.logWriter.log("Authenticating with Q2TokenResponse")
    }
}
