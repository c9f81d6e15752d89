/*
 * Bridges authentication to web content. For an "idToken" message it replies, under the caller's
 * message id, with a JSON envelope of data, status and message. Through setQ2Token a page can hand
 * a token back. That method is a JavaScript interface, whose calls do not arrive on the main
 * thread, so it posts to the main looper before building a Q2CookieManager for the WebView's
 * original URL.
 */
package com.q2.app.core.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.q2.app.core.managers.login.Q2CookieManager
import com.q2.app.core.utils.login.UserCredentialsHolder
import com.q2.module_interfaces.BaseExtension
import logging.AppLogger
import org.json.JSONObject

class AuthExtension(
    private val context: Context,
    private val webView: WebView
) : BaseExtension("auth", webView) {

    override fun onMessage(
        message: Int,
        value: String
    ) {
        // Any other value is ignored and no reply is posted.
        if (value == "idToken") {
            idToken(message)
        }
    }

    fun idToken(message: Int) {
        val idToken = UserCredentialsHolder.getInstance().idToken

        // Null and empty tokens both take this path, and the reply carries null data with status
        // "error".
        if (idToken.isNullOrEmpty()) {
            val errorResponse = JSONObject().apply {
                put("data", JSONObject.NULL)
                put("status", "error")
                put(
                    "message",
                    "No idToken available. Please verify if authentication module was configured."
                )
            }
            AppLogger.log("JS interface idToken response: \n\t$errorResponse")
            postMessage(message, errorResponse.toString())
            return
        }

        val response = JSONObject().apply {
            put("data", JSONObject().apply {
                put("idToken", idToken)
            })
            put("message", JSONObject.NULL)
            put("status", "success")
        }

        // Unlike the error log, which prints the whole envelope, this log leaves out the token
        // value.
        AppLogger.log("JS interface idToken response: \n\tstatus success")

        postMessage(message, response.toString())
    }

    @JavascriptInterface
    fun setQ2Token(data: String?) {
        // A null payload is dropped without creating a cookie manager.
        data?.let {
            Handler(Looper.getMainLooper()).post {
                Q2CookieManager(
                    context,
                    CookieManager.getInstance(),
                    webView.originalUrl.toString()
                ).setQ2Token(it, false)
            }
        }
    }
}
