/*
 * Pairs a pre-logon user data string with a system notification that may be null.
 */
package com.q2.app.ws.models.preLogonUser

data class PreLogonUserData (
    val preLogonUserData: String,
    val systemNotification: String?
)
