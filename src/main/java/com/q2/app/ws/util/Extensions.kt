package com.q2.app.ws.util

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.BreadcrumbType
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.q2.app.ws.models.LoginResponseEntity
import logging.AppLogger

/**
 * This extension function parses this [String] in an attempt to return a [LoginResponseEntity]
 * parsed from this JSON string.
 *
 * Return [LoginResponseEntity] parsed from this json [String]. If a syntax error occurs
 * or if all properties are null, an empty [LoginResponseEntity] with all null properties is returned.
 */
fun String.toLoginResponseEntity(): LoginResponseEntity {
    val json = this
    try {
        // Gson can return null for empty input even though the declared type is non-null, and
        // missing fields stay null.
        return Gson().fromJson(json, LoginResponseEntity::class.java)
    } catch (e: JsonSyntaxException) {
        // if parsing error, just return an empty object
        AppLogger.e(e, "Exception parsing to LoginResponseEntity: $json")

        // The breadcrumb is attached to any later Bugsnag report, giving context for the failed
        // parse.
        Bugsnag.leaveBreadcrumb(
                "Exception getting parsing errorBody to LoginResponseEntity",
                mapOf("message" to e.message),
                BreadcrumbType.ERROR
        )

        // Callers always get an object back, so they must check its fields rather than catch an
        // exception.
        return LoginResponseEntity()
    }
}
