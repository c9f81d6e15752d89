/*
 * Bridges web page script to the SDK modules held in SdkModuleStore. callModule invokes a named
 * method on a module and posts the JSON result, or an error object, back through the
 * CALLBACK_CALL_MODULE_METHOD slot. getModuleInfo returns a module's description serialized with
 * Gson. onMessage opens a UI module: it pulls identifier, vendorId and data from the message and
 * merges in the module's stored config. openModule then, on the main thread, registers a callback
 * with MainActivity before starting the module, so the activity result is posted back under the
 * message's instance id. The parsing helpers log failures and return defaults instead of throwing.
 */
package com.q2.app.core.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.q2_modules.SdkModuleConfig;
import com.q2.app.q2_modules.SdkModuleInfo;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components.R;
import com.q2.sdk_interfaces.MethodModule;

import logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ModulesExtension extends BaseExtension {

    /**
     * Callback slot numbers: each JavaScript entry point registers its callback string under one
     * of them and posts its reply to the same slot.
     */
    private static final int CALLBACK_OPEN_MODULE = 0;
    private static final int CALLBACK_CALL_MODULE_METHOD = 1;
    private static final int CALLBACK_GET_MODULE_INFO = 2;
    private static final String TAG = "ModulesExtension";
    private static String name = "modules";
    private Context context;
    Boolean nativeMrdc = false;

    public ModulesExtension(Context context, WebView mWebView) {
        super(name, mWebView);
        this.context = context;
    }

    /**
     * Returns null on malformed input; the callers replace null with an empty object.
     */
    private JSONObject getJsonObjectFromString(String jsonString){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            AppLogger.getChannel("ModulesExtension").log("Unable to parse to JSONObject from String: %s", jsonString);
        }
        return jsonObject;
    }

    /**
     * Returns "" rather than null when identifier is absent, so a missing identifier passes
     * callModule's null check and is looked up as an empty route.
     */
    private String getIdentifier(JSONObject jsonObject){
        String identifier = "";
        try {
            identifier = jsonObject.getString("identifier");
        } catch (JSONException e) {
            AppLogger.getChannel("ModulesExtension").log("Unable to parse route from JSONObject: %s", jsonObject);
        }
        return identifier;
    }

    /**
     * A missing methodName yields null, which callModule reports as missingRequiredParameters.
     */
    private String getMethodName(JSONObject jsonObject){
        String methodName = null;
        try {
            methodName = jsonObject.getString("methodName");
        } catch (JSONException e) {
            AppLogger.getChannel("ModulesExtension").log("Unable to parse method name from JSONObject: %s", jsonObject);
        }
        return methodName;
    }

    /**
     * The value of data is read as text and parsed as a JSON object. On failure an empty object is
     * returned, so callModule always has a payload to serialize.
     */
    private JSONObject getCallModuleMsgData(JSONObject jsonObject){
        JSONObject dataObject = new JSONObject();
        try {
            String data = jsonObject.getString("data");
            dataObject = new JSONObject(data);
        } catch (JSONException e) {
            AppLogger.getChannel("ModulesExtension").log("Unable to parse data from JSONObject: %s", jsonObject);
        }
        return dataObject;
    }

    /**
     * Builds the payload handed to a UI module: the message's data plus, when the store knows the
     * route, the module's name, identifier and config_data. The two halves are filled
     * independently, so a failure in one leaves the other in place.
     */
    public JSONObject getModuleData(String route, JSONObject message) {
        JSONObject jsonObject = new JSONObject();
        SdkModuleStore moduleStore = SdkModuleStore.INSTANCE;
        SdkModuleConfig moduleConfig = moduleStore.getModuleConfig(route);

        try {
            String data = message.getString("data");
            jsonObject.put("data", new JSONObject(data));
        } catch (JSONException e) {
            AppLogger.getChannel("ModulesExtension").log("Unable to parse data from JSONObject: %s", message);
        }

        if (moduleConfig != null) {

            try {
                jsonObject.put("name", moduleConfig.getName());
                jsonObject.put("identifier", moduleConfig.getIdentifier());
                // The config data is converted through its string form to become an org.json
                // object.
                jsonObject.put("config_data", new JSONObject(moduleConfig.getData().toString()));

            } catch (JSONException e){
                AppLogger.getChannel("ModulesExtension").log("Exception putting data: %s", e.getMessage());
            }
        }
        return jsonObject;
    }

    /**
     * vendorId is taken from the message's data when that parses. Only when data is unparsable
     * does it fall back to the drawer item registered for the route. If data parses but has no
     * vendorId, or the message has no data key at all, JSONException leaves the result at 0.
     */
    private int getVendorId(JSONObject jsonObject, String route){
        int vendor_id = 0;
        try {
            JSONObject dataObject = getJsonObjectFromString(jsonObject.getString("data"));
            if (dataObject != null) {
                vendor_id = dataObject.getInt("vendorId");
            } else if (MainActivity.getInstance().getDrawerItemByRoute(route) != null) {
                vendor_id = MainActivity.getInstance().getDrawerItemByRoute(route).getVendorId();
            }
        } catch (JSONException e) {
            AppLogger.getChannel("ModulesExtension").log("Unable to parse vendor id from JSONObject: %s", jsonObject);
        }
        return vendor_id;
    }

    @JavascriptInterface
    public void callModule(final String jsonData, String callbackStr) {
        // The callback is registered before any validation, so every path below, errors included,
        // can reply through it.
        addCallback(CALLBACK_CALL_MODULE_METHOD, callbackStr);

        JSONObject jsonObject = getJsonObjectFromString(jsonData);
        if (jsonObject == null) jsonObject = new JSONObject();
        String route = getIdentifier(jsonObject);
        String methodName = getMethodName(jsonObject);
        JSONObject data = getCallModuleMsgData(jsonObject);
        // The argument payload goes to the module as a JSON string; it is "{}" when data was
        // absent or malformed.
        String method = data.toString();

        if (route != null && methodName != null) {
            try {
            SdkModuleStore.INSTANCE.callMethodModule(route, methodName, method, new MethodModule.MethodModuleCallback() {
                @Override
                public void returnValue(String response) {
                    JsonElement responseObject;
                    try {
                        // A response that parses as JSON is embedded as a JSON value, e.g.
                        // "{\"a\":1}" becomes response {"a":1}; otherwise it is added as a plain
                        // string.
                        responseObject = JsonParser.parseString(response);
                    } catch (JsonParseException jpe){ responseObject = null; }
                    JsonObject callResponse = new JsonObject();
                    callResponse.addProperty("error", (String)null);
                    callResponse.addProperty("executed", true);
                    if (responseObject != null) {
                        callResponse.add("response", responseObject);
                    } else {
                        callResponse.addProperty("response", response);
                    }

                    // Every backslash in the serialized reply is doubled before posting, so an
                    // escaped quote written as backslash plus quote becomes two backslashes plus
                    // quote.
                    postMessage(CALLBACK_CALL_MODULE_METHOD, callResponse.toString().replace("\\", "\\\\"));
                }
            }, MainActivity.getInstance().getWindow().getContext());
            } catch (ClassNotFoundException | ClassCastException e) {
                postMessage(CALLBACK_CALL_MODULE_METHOD,
                    "{\"error\": \"unableToFindModule\", \"executed\": \"false\", \"response\": \""
                + e.getMessage() + "\"}");
            } catch (NoSuchMethodException e) {
                postMessage(CALLBACK_CALL_MODULE_METHOD,
                    "{\"error\": \"methodSignatureUnavailable\", \"executed\": \"false\", \"response\": \""
                + e.getMessage() + "\"}");
            } catch (InstantiationException e) {
                postMessage(CALLBACK_CALL_MODULE_METHOD,
                    "{\"error\": \"failedToInstantiateModule\", \"executed\": \"false\", \"response\": \""
                + e.getMessage() + "\"}");
            } catch (Exception e) {
                postMessage(CALLBACK_CALL_MODULE_METHOD,
                    "{\"error\": \"otherError\", \"executed\": \"false\", \"response\": \""
                + e.getMessage() + "\"}");
            }
        } else {
           // Reached only when methodName is null, since route is never null.
           postMessage(CALLBACK_CALL_MODULE_METHOD,
                   "{\"error\": \"missingRequiredParameters\", \"executed\": \"false\", \"response\": \"null\"}");
            return;
        }

    }

    @JavascriptInterface
    public void getModuleInfo(String moduleName, String callbackStr) {

        AppLogger.getChannel("Javascript").log("getModuleInfo. moduleName: %s", moduleName);

        // Posts {"module":null} when no module has that name, otherwise {"module":<SdkModuleInfo
        // as Gson JSON>}.
        addCallback(CALLBACK_GET_MODULE_INFO, callbackStr);

        SdkModuleConfig moduleConfig = SdkModuleStore.INSTANCE.getModuleConfigForName(moduleName);

        if (moduleConfig == null) {
            postMessage(CALLBACK_GET_MODULE_INFO, "{\"module\":null}");
            return;
        }

        SdkModuleInfo moduleInfo = moduleConfig.toModuleInfo();
        Gson gson = new Gson();
        String jsonString = gson.toJson(moduleInfo);
        postMessage(CALLBACK_GET_MODULE_INFO, "{\"module\":" + jsonString + "}");
    }

    @Override
    public void onMessage(int messageInstanceID, String msg) {
        JSONObject jsonObject = getJsonObjectFromString(msg);
        // A malformed message becomes an empty object, so the route is "" and the vendor id 0, and
        // openModule still runs.
        if (jsonObject == null) jsonObject = new JSONObject();
        String route = getIdentifier(jsonObject);
        int vendor_id = getVendorId(jsonObject, route);
        JSONObject jsonData = getModuleData(route, jsonObject);
        try {
            jsonData.put("vendorId", vendor_id);
        } catch (JSONException e) {
            AppLogger.getChannel(TAG).log("Exception parsing JSON string: " + jsonData + "  --- Got exception: " + e.getMessage());
        }
        // The message instance id is reused as the reply slot, so the module's result reaches the
        // script that sent the message.
        openModule(route,jsonData,messageInstanceID);
    }

    public void openModule(final String identifier, final JSONObject jsonData, final int hashMarker) {

            // The work is posted to the main looper, so it runs on the UI thread whatever thread
            // called openModule.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                try {
                    // The callback is registered before the module starts, so the module's
                    // activity result has a receiver; start is then called with request code 5.
                    MainActivity.getInstance().registerUiModuleCallback(new UIModuleCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                            JsonElement responseObject = null;

                            try {
                                // The result intent's data string is parsed as JSON. A parse
                                // failure is reported and the raw string is used instead.
                                if (data != null && data.getDataString() != null) {
                                    responseObject = JsonParser.parseString(data.getDataString());
                                }
                            } catch (JsonParseException jpe) {
                                AppLogger.reportException(jpe);
                            }

                            JsonObject modulCallback = new JsonObject();
                            // RESULT_OK gives a null error; RESULT_CANCELED and any other code
                            // give a text message.
                            modulCallback.addProperty("error", openModuleErrorMessage(ModulesExtension.this, resultCode));
                            modulCallback.addProperty("executed", true);
                            if (responseObject != null) {
                                modulCallback.add("response", responseObject);
                            } else if (data != null && data.getDataString() != null) {
                                modulCallback.addProperty("response", data.getDataString());
                            } else {
                                // Adding null stores JsonNull, so the response serializes as null.
                                modulCallback.add("response", null);
                            }

                            postMessage(hashMarker, modulCallback.toString().replace("\\", "\\\\"));
                        }
                    });

                    SdkModuleStore.INSTANCE.getUIModule(identifier).start(MainActivity.getInstance(), jsonData, 5);
                } catch (ClassCastException cce) {
                    postMessage(hashMarker, "{\"error\": \"" + context.getString(R.string._t_mob_modules_module_not_found)
                            + "\", \"executed\": \"false\", \"response\": \"" + cce.getMessage() + "\"}");
                } catch (ClassNotFoundException cnfe) {
                    postMessage(hashMarker, "{\"error\": \"" + context.getString(R.string._t_mob_modules_module_not_found)
                            + "\", \"executed\": \"false\", \"response\": \"" + cnfe.getMessage() + "\"}");
                }
            });
    }

    private String getOpenModuleErrorMessage(int resultCode) {

        switch (resultCode) {
            case Activity.RESULT_OK:
                return null;
            case Activity.RESULT_CANCELED:
                return "Module result canceled";
            default:
                return "Module returned unknown result";
        }

    }

    public static String openModuleErrorMessage(ModulesExtension ext, int resultCode) {
        return ext.getOpenModuleErrorMessage(resultCode);
    }

    /**
     * Receives the activity result of a started UI module; openModule registers an instance of it
     * with MainActivity.
     */
    public interface UIModuleCallback {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
