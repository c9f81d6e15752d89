/*
 * Declares one callback that takes a LoginResponse to authenticate with.
 */
package com.q2.app.core.controllers.authentication.respnse_handlers;

import com.q2.sdk_interfaces.authentication.LoginResponse;

public interface LoginResponseHandler {
    void authenticate(LoginResponse loginResponse);
}
