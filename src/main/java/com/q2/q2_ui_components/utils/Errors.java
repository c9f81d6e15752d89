/*
 * Looks up user-facing error messages in a JSON object loaded once from the
 * conf/error-messages.json asset. initialize must run before either lookup, because the object is
 * null until then.
 */
package com.q2.q2_ui_components.utils;

import android.content.Context;

import com.bugsnag.android.Bugsnag;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.IOUtils;

public class Errors {
    public static String UNKNOWN_ERROR = "Unknown Error";
    private static JSONObject errors = null;
    /**
     * Numeric codes are looked up under a "hydra" prefix, so code 404 reads key "hydra404"; a
     * missing key gives UNKNOWN_ERROR.
     */
    public static String getByCode(int code){
        String result = "";
        String codeS = "hydra" + Integer.toString(code);
        result = errors.optString(codeS, UNKNOWN_ERROR);
        return result;
    }

    public static String getByName(String name){
        // A name that is not in the object gives an empty string.
        String result = errors.optString(name, "");
        return result;
    }

    public static void initialize(Context c){
        if(errors == null){
            try {
                InputStream stream = c.getAssets().open("conf/error-messages.json");
                // A read or parse failure leaves an empty object. Lookups then return their
                // defaults, and later initialize calls do not retry.
                errors = new JSONObject(IOUtils.toString(stream, Charset.defaultCharset()));
            } catch (IOException e) {
                Timber.d("IOException trying to read error status codes: %s", e.getMessage());
                Bugsnag.notify(e);
                errors = new JSONObject();
            } catch (JSONException e) {
                Timber.d("JSONException trying to read error status codes: %s", e.getMessage());
                Bugsnag.notify(e);
                errors = new JSONObject();
            }
        }
    }
}
