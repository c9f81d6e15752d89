/*
 * Static helpers for server checks, color and dimension conversion, configuration fetching and
 * push setup. The maintenance check posts a script to the event bus and gets its result in a
 * lambda. The notification, configuration and pre-logon requests are queued through Retrofit and
 * handled in callbacks after these methods return. updateFileMapFromQ2Config builds on
 * getQ2ConfigObject and stores part of its result in shared preferences. The color helpers fall
 * back to opaque white instead of throwing. updatePushCapabilitiesAndInitializePush stores a push
 * setting first and then either initializes push or starts enrollment.
 */
package com.q2.app.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonObject;
import com.q2.app.core.CoreAppProvider;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.views.QuickTip;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.app.q2_modules.mob_modules.MobModuleStore;
import com.q2.app.q2_modules.mob_modules.ModuleTypes;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.module_interfaces.PushModule;
import com.q2.sdk_interfaces.Q2ConfigResponseCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /**
     * From the webview, checks for system maintenance and opens a dialog that indicates there's a
     * system maintenance occurring
     * @param loginFragment the fragment that shows the maintenance dialog
     */
    public static void checkForSystemMaintenance(LoginFragment loginFragment) {
        // Posts a script that reads window.Q2_CONFIG["maintenance"]; the lambda receives the
        // script's result as a string whenever the event's handler delivers it, so this method
        // returns before any dialog appears.
        ObserverBus.getInstance().postToDefault(
                new RunJavascriptEvent("(function(){"
                        + " return window."
                        + "Q2_CONFIG"
                        + "[\"maintenance\"] "
                        + "})()",
                                (String maintenance) -> {
                                    // Every double quote is removed before org.json parses the
                                    // text; a result that still fails to parse, or has no boolean
                                    // SYSTEM_MAINTENANCE, goes to the catch and no dialog is
                                    // shown.
                                    maintenance = maintenance.replace("\"", "");
                                    try {
                                        JSONObject json = new JSONObject(maintenance);
                                        boolean sysMain = json.getBoolean("SYSTEM_MAINTENANCE");
                                        // showDialog is called for both values and receives the
                                        // flag itself, true or false.
                                        loginFragment.showDialog(sysMain);
                                    }
                                    catch (JSONException e) {
                                        Bugsnag.leaveBreadcrumb(
                                                "Exception getting maintenance from Q2_CONFIG",
                                                new HashMap<String, Object>() {{
                                                    put("message", e.getMessage());
                                                }},
                                                BreadcrumbType.ERROR);
                                    }
                                }));
    }

    /**
     * Checks the system notifications web service and shows the notification if one exists.
     * @param activity the activity used to show the notification
     */
    public static void checkForSystemNotification(Activity activity) {
        // Uses the main service's Retrofit instance; enqueue sends the request asynchronously and
        // reports through the callback below.
        Call<ResponseBody> c = ServiceBuilder.getMainService().create(ServiceCalls.class).getSystemNotifications();
        c.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Bugsnag.leaveBreadcrumb(
                        "Failure getting system notification messages",
                        new HashMap<String, Object>() {{
                            put("message", t.getMessage());
                        }},
                        BreadcrumbType.ERROR);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 409 or 410 is handled like success: its body is read from errorBody() and
                // parsed for a notification. Any other status is ignored without logging.
                if (response.isSuccessful() || response.code() == 409 || response.code() == 410) {
                    JSONObject json = new JSONObject();
                    // try-with-resources closes whichever body was chosen once it has been read.
                    try (ResponseBody wl = response.isSuccessful() ? response.body() : response.errorBody()){
                        if (wl != null) {
                            InputStream is = wl.byteStream();
                            BufferedReader r = new BufferedReader(new InputStreamReader(is));
                            StringBuilder total = new StringBuilder();
                            // readLine strips line breaks, so the lines are joined without
                            // separators before parsing.
                            for (String line; (line = r.readLine()) != null; ) {
                                total.append(line);
                            }
                            json = new JSONObject(total.toString());
                        } else {
                            AppLogger.tag(TAG).log("Response body is null for call: %s", call.toString());
                            Bugsnag.leaveBreadcrumb("Response body is null");
                            // A null body ends the handler before the notification step.
                            return;
                        }
                    } catch (Exception e) {
                        // On a read or parse failure json stays the empty object, so
                        // getJSONObject("data") below throws and that catch reports the problem a
                        // second time.
                        AppLogger.tag(TAG).log("Exception while parsing system notification response: %s", e.getMessage());
                        Bugsnag.notify(e);
                    }

                    try {
                        JSONObject data = json.getJSONObject("data");
                        String msg = data.getString("systemNotification");
                        // org.json's getString renders a JSON null as the text "null", so that
                        // text is rejected along with blank values; for example
                        // {"data":{"systemNotification":null}} shows nothing.
                        if (msg != null && !msg.equals("null") && !msg.trim().isEmpty()) {
                            QuickTip.getInstance().dismissSystemNotification();
                            // dismissSystemNotification runs before the new text is shown; the
                            // regex removes each CRLF pair, while a lone \n or \r is kept.
                            QuickTip.getInstance().showAppRate(activity, msg.replaceAll("\\r\\n", ""));
                        }
                    } catch (JSONException e) {
                        AppLogger.tag(TAG).log("JSON parsing error for systemNotification: %s", e.getMessage());
                        Bugsnag.notify(e);
                    }

                }
            }
        });
    }

    /**
     * Truncates toward zero using the system display density: with density 2.75, 10 dp gives 27.5
     * and returns 27, whereas Utils.convertDPItoPixels adds 0.5 for the same density and returns
     * 28.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // Also truncates, so a round trip can lose a unit: 27 px at density 2.75 gives 9.8 and
        // returns 9, not 10.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getColorFromColorString(String colorString) {
        int color;
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name; any exception it
            // throws is logged, reported to Bugsnag and replaced by opaque white.
            color = Color.parseColor(colorString);
        }
        catch (Exception e) {
            AppLogger.tag(TAG).log(
                    "Exception trying to getColorFromColorString with String: " + colorString + "\n\t:Exception: " + e.getMessage());
            Bugsnag.notify(e);
            color = Color.parseColor("#FFFFFF");
        }
        return color;
    }

    public static ColorDrawable getDrawableFromColorString(String color) {
        ColorDrawable drawable;
        try {
            // Same fallback as getColorFromColorString: an unparseable color yields a white
            // ColorDrawable rather than an exception.
            drawable = new ColorDrawable(Color.parseColor(color));
        }
        catch (Exception e) {
            AppLogger.tag(TAG).log("Exception trying to getDrawableFromColorString with String: " + color + "\n\t:Exception: " + e.getMessage());
            Bugsnag.notify(e);
            drawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        }
        return drawable;
    }

    public static GradientDrawable getDrawableWithBorderFromColorString(String color, String border, int width) {
        GradientDrawable drawable;
        try {
            drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(color));
            // The border goes through getColorFromColorString, so a bad border becomes a white
            // stroke without reaching the catch; width is passed to setStroke as pixels. Only a
            // bad fill color reaches the catch, and that fallback drawable is plain white with no
            // stroke.
            drawable.setStroke(width, getColorFromColorString(border));
        }
        catch (Exception e) {
            AppLogger.tag(TAG).log(
                    "Exception trying to getDrawableWithBorderFromColorString with Color: " + color
                    + " and border: " + border
                    + " and width: " + Integer.toString(width) + "\n\t:Exception: " + e.getMessage());
            Bugsnag.notify(e);
            drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#FFFFFF"));
        }
        return drawable;
    }

    /**
     * Requests the Q2 configuration from the base url and passes the parsed JSON to the callback.
     * @param callback receives the configuration object or the failure
     */
    public static void getQ2ConfigObject(final Q2ConfigResponseCallback callback) {

        // The base URL stored in Settings for the application context is passed to
        // getGenericService on each call.
        Call<ResponseBody> call =
                ServiceBuilder.getGenericService(Settings.getInstance().getBaseUrl(CoreAppProvider.INSTANCE.getApplicationContext()))
                        .create(ServiceCalls.class).getQ2Configurations();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseBody) {
                ResponseBody responseMsg;
                // A non-success response with an errorBody is parsed exactly like a success body
                // and delivered through onReceivingQ2ConfigObject; onReceivingErrorContent is not
                // called by this method.
                if(responseBody.isSuccessful() && responseBody.body() != null) {
                    responseMsg = responseBody.body();
                }
                else if (responseBody.errorBody() != null) {
                    responseMsg = responseBody.errorBody();
                } else {
                    //Can't return properly
                    callback.onFailure(new Exception("Empty response"));
                    return;
                }

                JSONObject json = new JSONObject();
                try {
                    InputStream is = responseMsg.byteStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(is));
                    StringBuilder total = new StringBuilder();
                    for (String line; (line = r.readLine()) != null; ) {
                        total.append(line);
                    }
                    // Text that is not a JSON object makes the constructor throw, and that
                    // exception goes to onFailure instead of onReceivingQ2ConfigObject.
                    json = new JSONObject(total.toString());
                    callback.onReceivingQ2ConfigObject(json);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection or a timeout are passed through
                // unchanged.
                callback.onFailure(t);
            }
        });
    }

    /**
     * Posts a JSON body {"userId": userId} to the pre-logon endpoint and discards the outcome:
     * both callbacks are empty, so the caller sees neither responses nor errors.
     */
    public static void preLogonUser(String userId) {
        Retrofit r = ServiceBuilder.getMainService();
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        r.create(ServiceCalls.class).postPreLogonUser(body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    public static void updateFileMapFromQ2Config(Context context) {
        // On success the config's filemap object is stored in default shared preferences as a JSON
        // string under Q2CONFIG_FILEMAP; apply() writes asynchronously.
        SystemUtils.getQ2ConfigObject(new Q2ConfigResponseCallback() {
            @Override
            public void onFailure(@NonNull Throwable t) {

            }

            @Override
            public void onReceivingErrorContent(@Nullable String error) {

            }

            @Override
            public void onReceivingQ2ConfigObject(@Nullable JSONObject config) {
                if(config != null) {
                    // A config without a filemap object throws JSONException here; it is only
                    // printed, and any filemap stored earlier stays as it was.
                    try {
                        //Update the filemap from the config
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit()
                                .putString("Q2CONFIG_FILEMAP",
                                        config.getJSONObject("filemap").toString())
                                .apply();
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public static void updatePushCapabilitiesAndInitializePush(
            Activity context,
            JSONObject data
    ) {
        boolean allowSacViaPush;
        if (data != null) {
            try {
                // A null data object, a missing key or a value not readable as a boolean all give
                // false, and that value is stored in Settings before any push work begins.
                allowSacViaPush = data.getBoolean("allowPushAccessCodeTargets");
            }
            catch (JSONException je) {
                allowSacViaPush = false;
            }
        } else {
            allowSacViaPush = false;
        }
        Settings.getInstance().setAllowSacViaPush(allowSacViaPush, context.getApplicationContext());

        // The push module is looked up by class and ModuleTypes.PUSH; when its asynchronous check
        // reports push already initialized for the current user, initializePush runs, otherwise
        // enrollment starts.
        PushModule module = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
        module.pushHasBeenInitializedForCurrentUser((pushHasBeenInitialized) -> {
           if (pushHasBeenInitialized) {
               module.initializePush();
           } else {
               startPushEnrollment(context);
           }
        });
    }

    private static void startPushEnrollment(Activity context) {
        // The module is started on the activity's UI thread, so this may be called from the
        // push-state callback whatever thread that uses.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the pushEnrollment UI module cannot be resolved, ClassNotFoundException
                    // is logged and no enrollment screen opens.
                    SdkModuleStore.INSTANCE.getUIModule("pushEnrollment").start(context, null,0);
                } catch (ClassNotFoundException e) {
                    AppLogger.error(e, "Unable to start push enrolment module");
                    e.printStackTrace();
                }
            }
        });
    }

}
