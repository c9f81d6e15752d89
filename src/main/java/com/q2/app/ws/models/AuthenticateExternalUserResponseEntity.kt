/*
 * Holds the q2token from an external-user authentication response, which may be null.
 */
package com.q2.app.ws.models

data class AuthenticateExternalUserResponseEntity(val q2token: String?)
