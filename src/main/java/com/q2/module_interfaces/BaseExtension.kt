/*
 * Connects a WebView's JavaScript to Kotlin. On construction it registers itself as a JavaScript
 * interface named "__container__" plus its name, and JavaScript then calls msg with a payload and,
 * optionally, the source of a callback function. Callback sources are kept in a table under an
 * increasing counter, and subclasses receive each payload with that key through onMessage.
 * Subclasses reply through postMessage, which runs the stored function in the WebView on the main
 * thread.
 */
package com.q2.module_interfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.util.Hashtable
import org.json.JSONException
import org.json.JSONObject

abstract class BaseExtension(
    name: String,
    webView: WebView
) {
    var mWebView: WebView = webView;
    private var mName: String = name
    private val TAG = "BaseExtention"

    @JvmField
    protected var callbacks: Hashtable<Int, String> = Hashtable()

    init {
        attachInterface(name)
    }

    private var hashMarker = 0

    /**
     * An "undefined" or empty callback is not stored, and the current counter is returned as it
     * stands, so the key may point to an earlier callback or, at 0, to none. Storing two callbacks
     * in a row returns 1 and then 2.
     */
    fun addCallback(callback: String): Int {
        if (!callback.equals("undefined", ignoreCase = true)) {
            if (callback.length == 0) {
                return hashMarker;
            }
            hashMarker += 1
            callbacks.put(hashMarker, callback)
        }
        return hashMarker;
    }

    fun invokeCallback(hashMarker: Int, callbackParam: String, clearCallback: Boolean) {
        if (callbacks[hashMarker] == null) {
            return
        }
        try {
            // Newlines are removed because the source is placed inside one immediately-invoked
            // wrapper; callbackParam is inserted as raw JavaScript, so it must be a valid
            // expression. Exceptions are printed and not thrown.
            val s = callbacks[hashMarker]!!.replace("\n", "")
            evaluateJavascript("(function() { var callback = $s;callback($callbackParam);})()")
            if (clearCallback) {
                callbacks.remove(hashMarker)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    open fun evaluateJavascript(js: String) {
        // WebView calls must be made on its UI thread, so the script is posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            mWebView.evaluateJavascript(js, null)
        }

    }

    fun attachInterface(name: String) {
        if (name.startsWith("util.", false)) {
            // "util." names are exposed under the part after the dot
            Handler(Looper.getMainLooper()).post {
                // For "util.camera" the index is that of the first dot, giving
                // "__container__camera".
                val idx = name.indexOf(".", 0, false)
                val cName = name.substring(idx + 1)
                mWebView.addJavascriptInterface(this@BaseExtension, "__container__$cName")
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                mWebView.addJavascriptInterface(this@BaseExtension, "__container__$name")
            }
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun msg(msg: String, callback: String) {
        if (!callback.equals("undefined", ignoreCase = true)) {
            if (callback.length != 0) {
                hashMarker += 1
                callbacks.put(hashMarker, callback)
            }
        }
        // onMessage gets the current counter even when no callback was stored, so it may see the
        // previous key.
        onMessage(hashMarker, msg)
    }

    @Throws(JSONException::class)
    open fun onMessage(index: Int, s: String) {

    }

    fun postMessage(index: Int, data: String) {
        postMessage(index, data, true)
    }

    fun postMessage(index: Int, data: String, clearCallbackAfterCallback: Boolean) {
        // JSONObject.quote turns the data into a JavaScript string literal, for example a"b
        // becomes "a\"b".
        invokeCallback(index, JSONObject.quote(data), clearCallbackAfterCallback)
    }

    fun postMessage(index: Int, data: Boolean) {
        // The boolean goes in unquoted as a true or false literal, and the callback is always
        // cleared.
        val b = data.toString()
        invokeCallback(index, b, true)
    }

    fun addCallback(index: Int, callback: String) {
        if (!callback.equals("undefined", ignoreCase = true)) {
            if (callback.length == 0) {
                return
            }
            // This stores the callback under the caller's key and replaces any entry already
            // there, without moving the counter.
            callbacks.put(index, callback)
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun msg(msg: String) {
        // With no callback, the payload is handed over with the current counter.
        onMessage(hashMarker, msg)
    }
}
