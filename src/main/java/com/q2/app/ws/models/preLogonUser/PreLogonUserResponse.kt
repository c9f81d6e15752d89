package com.q2.app.ws.models.preLogonUser

/**
 * Reply of GET "mobilews/preLogonUser"; data is null when the reply has none.
 */
data class PreLogonUserResponse(
    val data: PreLogonUserData?
)
