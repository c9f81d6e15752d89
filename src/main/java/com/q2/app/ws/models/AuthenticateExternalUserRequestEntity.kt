/*
 * Holds the device string sent in an external-user authentication request.
 */
package com.q2.app.ws.models

data class AuthenticateExternalUserRequestEntity(val device: String)
