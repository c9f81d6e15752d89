/*
 * Lets the web page read app settings, either through synchronous JavaScript-callable flag checks
 * or through messages. Each flag method reads one setting from the Settings singleton and returns
 * false when the lookup throws. onMessage parses the message as JSON. Without a "key" it replies
 * with all settings as a JSON string; with one, it replies with that setting's value. On a parse
 * or lookup failure it replies with an empty string and reports the error to Bugsnag.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.q2.app.core.utils.Settings;
import com.q2.module_interfaces.BaseExtension;

import java.util.HashMap;

import org.json.JSONException;

public class SettingsExtension extends BaseExtension {

    private static final String TAG = "SettingsExtension";

    private Context context;

    public SettingsExtension(Context context, WebView webView) {
        super("settings", webView);
        this.context = context;
    }

    @JavascriptInterface
    public boolean isNativeMRDCEnabled(){
        boolean nativeMrdc = false;
        try {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text, or
            // null, gives false.
            nativeMrdc = Boolean.valueOf(Settings.getInstance().getSetting(context, "nativeMrdc"));
        }catch (JSONException e){
            Log.d(TAG, "Exception getting setting for nativeMrdc: " + e.getMessage());
            Bugsnag.notify(e);
        }

        return nativeMrdc;
    }


    @JavascriptInterface
    public boolean isNativeMenuEnabled(){
        boolean nativeMenu = false;
        try {
            nativeMenu = Boolean.valueOf(Settings.getInstance().getSetting(context, "nativeMenu"));
        }catch (JSONException e){
            Log.d(TAG, "Exception getting setting for nativeMenu: " + e.getMessage());
            Bugsnag.notify(e);
        }

        return nativeMenu;
    }

    @Override
    public void onMessage(int callbackId, String message) {

        try {
            // The message must be a JSON object for this cast, for example {} or
            // {"key":"nativeMenu"}.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(message);
            JsonElement keyElement = jsonObject.get("key");

            // Example: {} returns every setting, while {"key":"nativeMenu"} returns only that
            // setting's value.
            if (keyElement == null) {
                String allSettings = Settings.getInstance().getAllSettings(context).toString();
                postMessage(callbackId, allSettings);
            } else {
                String key = keyElement.getAsString();
                String setting = Settings.getInstance().getSetting(context, key);
                postMessage(callbackId, setting);
            }

        } catch (JSONException | JsonParseException e) {
            // On failure the page still gets a reply, an empty string, before the error is logged
            // and reported.
            postMessage(callbackId, "");
            Log.d(TAG, "Exception getting getLaunchIntentForPackage: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Error getting setting", new HashMap<String, Object>() {
                {
                    put("Message int", callbackId);
                    put("Message String", message);
                }
            }, BreadcrumbType.ERROR);
            Bugsnag.notify(e);
        }
    }
}
