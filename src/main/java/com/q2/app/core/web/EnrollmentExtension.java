/*
 * Answers enrollment messages from the web view by wrapping the incoming string under a "result"
 * key and posting it straight back. onMessage stores the callback id before calling
 * onEnrollmentFinished, which posts to that stored id, so this order must be kept.
 */
package com.q2.app.core.web;

import android.util.Log;
import android.webkit.WebView;

import com.q2.app.core.web.interfaces.EnrollmentCallback;
import com.q2.module_interfaces.BaseExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentExtension extends BaseExtension implements EnrollmentCallback {
    private final String TAG = "EnrollmentExtension";
    /**
     * Kept in a field because onEnrollmentFinished, as an interface callback, receives no callback
     * id of its own.
     */
    private int callbackKey;

    public EnrollmentExtension(WebView webView) {
        super("enrollment", webView);
    }

    /**
     * Takes a string representing the result of the Enrollment module and returns a JSON Object
     * @return JSONObject
     */
    private JSONObject constructResult(String result) {
        JSONObject json = new JSONObject();
        try {
            // The incoming text is stored as a plain string value, so "abc" is sent back as
            // {"result":"abc"}.
            json.put("result", result);
        } catch (JSONException e) {
            Log.d(TAG, "Unable to add " + result + " to JSONObject");
        }

        return json;
    }

    @Override
    public void onEnrollmentFinished(JSONObject result) {
        postMessage(callbackKey, result.toString());
    }

    @Override
    public void onMessage(int callbackId, String data) {
        callbackKey = callbackId;
        onEnrollmentFinished(constructResult(data));
    }
}
