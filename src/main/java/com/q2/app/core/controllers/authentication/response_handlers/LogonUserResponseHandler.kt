/*
 * Completes a login from a LogonUser response body. It records the user id and posts LOGGING_IN,
 * then puts the q2 token and the server cookies into both the service layer and the WebView
 * CookieManager. After that it leaves a Bugsnag breadcrumb, notifies SDK modules and sends
 * analytics. Last, it posts a sticky SUCCESS event that carries the parsed body. The user id is
 * set twice: first from the converted entity, then from a JSON parse that falls back to 0, and the
 * second value is the one kept.
 */
package com.q2.app.core.controllers.authentication.response_handlers

import analytics.AnalyticsBuilder
import android.os.Build
import android.webkit.CookieManager
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.BreadcrumbType
import com.q2.app.core.events.ObserverBus
import com.q2.app.core.controllers.authentication.respnse_handlers.LoginResponseHandler
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.utils.login.UserCredentialsHolder
import com.q2.app.q2_modules.SdkModuleStore
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.models.LoginResponseEntity
import com.q2.app.ws.util.toLoginResponseEntity
import com.q2.q2_ui_components.utils.SecureStorage
import com.q2.sdk_interfaces.authentication.LoginResponse
import logging.AppLogger
import org.json.JSONException
import org.json.JSONObject

class LogonUserResponseHandler(val secureStorage: SecureStorage) : LoginResponseHandler {

    /**
     * Reads data.userId and returns 0 if "data" is missing or userId is not an int. For example,
     * {"data":{"userId":42}} gives 42 and {} gives 0. Errors are logged, not thrown.
     */
    private fun getUserID(jsonObject: JSONObject): Int {
        var userId = 0
        try {
            val data: JSONObject = jsonObject.getJSONObject("data")
            userId = data.getInt("userId")
        } catch (e: JSONException) {
            AppLogger.logWriter.error(e, "Unable to parse userId from logon response")
        }
        return userId
    }

    private fun getUserID(responseBody: String?): Int {
        return getUserID(toJSONObject(responseBody))
    }

    private fun setCookies(logonUserBodyResponse: LoginResponse.LogonUserBodyResponse) {
        val webserviceEndpoint = ServiceBuilder.getWebserviceEndpoint()
        AppLogger.logWriter.log("Setting q2token in webservice and cookie manager")
        ServiceBuilder.setQ2Token(logonUserBodyResponse.q2Token)
        // The cookie manager gets "q2token=<token>; Secure; HttpOnly; Path=/" for the webservice
        // endpoint.
        CookieManager.getInstance().setCookie(webserviceEndpoint, "q2token=" + logonUserBodyResponse.q2Token + "; Secure; HttpOnly; Path=/")

        AppLogger.logWriter.log("Setting cookies from LogonUser response:")
        // Each Set-Cookie string goes unchanged to both the service layer and the WebView cookie
        // store.
        for (cookie in logonUserBodyResponse.setCookies) {
            // Only the cookie name is logged, never its value
            AppLogger.logWriter.log("\t" + cookie.substringBefore('='))
            ServiceBuilder.setCookie(cookie)
            CookieManager.getInstance().setCookie(ServiceBuilder.getWebserviceEndpoint(), cookie)
        }
        // flush writes the cookies set above to persistent storage.
        CookieManager.getInstance().flush()
    }

    /**
     * Invalid JSON gives an empty JSONObject, so callers never have to handle a parse exception.
     */
    private fun toJSONObject(responseBody: String?): JSONObject {
        return try {
            JSONObject(responseBody)
        } catch (e: JSONException) {
            AppLogger.logWriter.error(e, "LogonUser response body is not valid JSON")
            JSONObject()
        }
    }

    override fun authenticate(response: LoginResponse) {
        require(response is LoginResponse.LogonUserBodyResponse)
        val logonUserResponse: LoginResponseEntity = response.responseBody.toLoginResponseEntity()

        // The id set here is replaced at the later setUserId call by the value parsed from JSON.
        UserCredentialsHolder.getInstance().setUserId(logonUserResponse.data.userId)

        ObserverBus.getInstance().postToDefault(LoginEvent(LoginEvent.LoginAction.LOGGING_IN))

        setCookies(response)

        // A null errorReturnCode is recorded as 0.
        Bugsnag.leaveBreadcrumb(
                "LogonUserResponseHandler::authenticate", mapOf(
                "Status" to response.status,
                "Hydra Error" to (response.errorReturnCode ?: 0)),
                BreadcrumbType.STATE
        )

        SdkModuleStore.lifeCycleModuleOnUserAuthSuccess()
        // The body is parsed again here, for both the user id and the SUCCESS event payload.
        val responseBody: JSONObject = toJSONObject(response.responseBody)
        val userId: Int = getUserID(responseBody)
        UserCredentialsHolder.getInstance().setUserId(userId)
        // Bugsnag gets the numeric id as a string, with "N/A" for email and name.
        Bugsnag.setUser(userId.toString(), "N/A", "N/A")
        AnalyticsBuilder().enabled(true).userId(userId.toString()).addAttribute("deviceModel", Build.MODEL).send()
        // status must not be null, or !! throws. The cookies are joined with no separator, so
        // ["a=1","b=2"] becomes "a=1b=2". The event is sticky, so subscribers that register later
        // still receive it.
        ObserverBus.getInstance().postStickyToDefault(
                LoginEvent(LoginEvent.LoginAction.SUCCESS, responseBody, response.status!!, response.errorReturnCode ?: 0,
                        response.q2Token, response.setCookies.fold("") { s1, s2 -> s1 + s2 }, response.username)
        )
    }
}
