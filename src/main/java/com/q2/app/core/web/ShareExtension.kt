package com.q2.app.core.web

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import com.bugsnag.android.Bugsnag
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.q2.module_interfaces.BaseExtension
import org.json.JSONException

/**
 * Share extension implementation
 */
class ShareExtension(private val context: Context, webView: WebView) :
    BaseExtension("share", webView) {

    /**
     * The status is sent as a string, for example { "status": "-3"}. 0 means shared, -3 means
     * unusable input, and -1 comes from the caught exception.
     */
    private fun buildReturnMessage(statusCode: Int): String {
        return "{ \"status\": \"$statusCode\"}"
    }

    override fun onMessage(message: Int, value: String) {
        // Unwrap the JSON string
        // A payload that is not a JSON object gets the failure message
        val o = try { JsonParser().parse(value) as? JsonObject } catch (e: JsonParseException) { null }
            ?: return postMessage(message, buildReturnMessage(-3))
        val shareText = o["text"]?.asString ?: ""
        val shareTitle = o["title"]?.asString ?: ""


        //attempt to share
        if (shareText == "") {
            // No text value so don't try to share anything return failure message
            postMessage(message, buildReturnMessage(-3))
            Log.d("ShareExtension", "Unable to share text with no value")
        } else {
            // Use a default title if none is specified
            val finalShareTitle = if (shareTitle == "") "Share" else shareTitle

            // Attempt to share
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                context.startActivity(Intent.createChooser(intent, finalShareTitle))

                // Success
                postMessage(message, buildReturnMessage(0))
            } catch (ex: JSONException) {
                // Fail
                postMessage(message, buildReturnMessage(-1))
                Log.d("ShareExtension", "Exception sharing text: " + ex.message)

                Bugsnag.notify(ex)
            }
        }
    }

}
