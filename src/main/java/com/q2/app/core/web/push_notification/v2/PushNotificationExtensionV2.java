/*
 * Bridges push-notification requests from a web page to the push module and reports results back
 * to the page. onMessage parses each JSON message into an action and optional data, remembers its
 * callback id, and either answers at once or starts an enroll or unenroll on the push module. The
 * push module later calls onPushInit or onPushUnenrolled, which post their results to that
 * remembered id together with a fresh enrollment snapshot from getEnrollmentData. Two methods
 * marked with @JavascriptInterface let the page open the enrollment screen and change the current
 * device's push settings directly.
 */
package com.q2.app.core.web.push_notification.v2;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.q2.app.core.models.PushExtensionItem;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.core.web.push_notification.PushNotificationExtension;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.app.q2_modules.mob_modules.MobModuleStore;
import com.q2.app.q2_modules.mob_modules.ModuleTypes;
import com.q2.module_interfaces.PushModule;

import java.util.HashMap;

import analytics.AnalyticsEvent;
import logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationExtensionV2 extends PushNotificationExtension implements PushModule.PushInitCallback, PushModule.PushUnenrollCallback {

    private Context context;
    private Gson gson = new Gson();
    /**
     * Callback id of the most recent onMessage call, shared with the asynchronous result
     * callbacks. Each new message overwrites it, so a result is posted to the latest caller's id;
     * 0 means no message has arrived yet.
     */
    private int enrollCallbackId = 0;
    /**
     * Passed to the parent constructor as this extension's name.
     */
    private static String name = "pushV2";

    public PushNotificationExtensionV2(Context context, WebView webView) {
        super(name, webView);
        this.context = context;
    }

    /**
     * Builds the reply shape {"data": {...}} read back from the push module. Without a push module
     * every field keeps its default, so the page gets empty strings and false flags instead of an
     * error.
     */
    private JsonObject getEnrollmentData() {
        MobModuleStore moduleStore = MobModuleStore.getInstance();
        PushModule pushModule = moduleStore.getModuleByType(PushModule.class, ModuleTypes.PUSH);
        String FCMToken = "";
        String deviceNickname = "";
        String deviceID = "";
        boolean useForAccountAlerts = false;
        boolean useForSecAlerts = false;
        boolean useForSac = false;
        boolean pushIsEnabled = false;
        if (pushModule != null) {
            FCMToken = pushModule.getFCMToken();
            deviceNickname = pushModule.getDeviceNickname();
            deviceID = pushModule.getPushDeviceID();
            useForAccountAlerts = pushModule.getPushEnabledForAccountAlerts();
            useForSecAlerts = pushModule.getPushEnabledForSecAlerts();
            useForSac = pushModule.getPushEnabledForSAC();
            pushIsEnabled = pushModule.pushIsEnabled();
        }
        JsonObject enrollmentData = new JsonObject();
        enrollmentData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_FCM_TOKEN(), FCMToken);
        enrollmentData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_NICKNAME(), deviceNickname);
        enrollmentData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_DEVICE_STRING(), deviceID);
        enrollmentData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_ACCOUNT_ALERTS_ENABLED(), useForAccountAlerts);
        enrollmentData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_SEC_ALERTS_ENABLED(), useForSecAlerts);
        enrollmentData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_SAC_ALERTS_ENABLED(), useForSac);
        enrollmentData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_PUSH_ENABLED_ON_DEVICE(), pushIsEnabled);

        JsonObject callbackData = new JsonObject();
        callbackData.add("data", enrollmentData);
        return callbackData;
    }

    @Override
    public void onMessage(int callbackId, final String message) {
        // Saved for every action, not only enroll, so a later asynchronous result goes to
        // whichever message came last.
        enrollCallbackId = callbackId;
        PushExtensionItem pushExtensionItem = null;
        JSONObject pushExtensionData = null;
        // A null message is ignored: no item is parsed and nothing is posted back.
        if (message != null) {
            try {
                pushExtensionItem = gson.fromJson(message, PushExtensionItem.class);
                // A message with no data leaves pushExtensionData null. An "enroll" without data
                // then takes the default enrollment fallback below.
                if(pushExtensionItem.getData() != null) {
                    pushExtensionData = new JSONObject(pushExtensionItem.getData());
                }
            } catch (JsonSyntaxException | JSONException e) {
                AppLogger.debug("Exception parsing string into PushExtensionItem with String: " + message + " \nGetting exception: " + e.getMessage());
                // Records the parse failure with the raw text so the bad payload can be seen in
                // crash reports; the item stays null and no action runs.
                Bugsnag.leaveBreadcrumb("Exception parsing string into PushExtensionItem", new HashMap<String, Object>() {
                    {
                        put("message", e.getMessage());
                        put("string", message);
                    }
                }, BreadcrumbType.ERROR);
            }
        }
        if (pushExtensionItem != null) {
            // Actions are matched case-insensitively, so "ENROLL" works too; any action other than
            // the three shown is ignored without a reply.
            if (pushExtensionItem.getAction().equalsIgnoreCase("enroll")) {
                PushModule pushModule = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
                UserCredentialsHolder.getInstance();
                try {
                    // Jumps to the same fallback as a missing key. For example, data
                    // {"nickname":"Phone"} without the three flags makes getBoolean throw, so the
                    // module is enrolled with no nickname, account and security alerts on, and SAC
                    // alerts off.
                    if (pushExtensionData == null) throw new JSONException("No enrollment data");
                    String nickname = pushExtensionData.getString("nickname");
                    boolean useForAccountAlerts = pushExtensionData.getBoolean("useForAccountAlerts");
                    boolean useForSecurityAlerts = pushExtensionData.getBoolean("useForSecurityAlerts");
                    boolean useForSacAlerts = pushExtensionData.getBoolean("useForSacAlerts");

                    pushModule.enroll(nickname, useForAccountAlerts, useForSecurityAlerts, useForSacAlerts, PushNotificationExtensionV2.this);
                } catch (JSONException e) {
                    //default to enrolling with account and security alerts enabled and no nickname
                    pushModule.enroll(null, true, true, false, PushNotificationExtensionV2.this);
                }
            } else if (pushExtensionItem.getAction().equalsIgnoreCase("unenroll")) {
                PushModule pushModule = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
                pushModule.unenroll(PushNotificationExtensionV2.this);
            } else if (pushExtensionItem.getAction().equalsIgnoreCase("getEnrollment")) {
                // Replies at once with the current snapshot; no push module call and no
                // asynchronous callback are involved.
                this.postMessage(enrollCallbackId, getEnrollmentData().toString());
            }
        }
    }

    @Override
    public void onPushInit(int status, String errorMessage, String generatedNickname, String unusedVal, String message) {
        // Posts only after some message has set a callback id. The status and message are added
        // beside "data" at the top level of the reply; errorMessage and generatedNickname are not
        // sent.
        if(enrollCallbackId > 0) {
            JsonObject callbackData = getEnrollmentData();
            callbackData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_STATUS(), status);
            callbackData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_MESSAGE(), message);
            this.postMessage(enrollCallbackId, callbackData.toString());
        }
    }

    @Override
    public void onPushUnenrolled(boolean wasSuccessful, String errorMessage){
        if(enrollCallbackId > 0) {
            JsonObject callbackData = getEnrollmentData();
            // Success is reported as status 0 with an empty message, failure as status 1 with the
            // module's error text.
            if (wasSuccessful) {
                callbackData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_STATUS(), 0);
                callbackData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_MESSAGE(), "");
            } else {
                callbackData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_STATUS(), 1);
                callbackData.addProperty(PushNotificationExtensionV2.this.getCALLBACK_PARAM_MESSAGE(), errorMessage);
            }
            this.postMessage(enrollCallbackId, callbackData.toString());
        }
    }

    @JavascriptInterface
    public void showPushEnrollmentScreen() {
        try {
            // Starts the enrollment UI module on the main activity; if it is not installed, an
            // analytics event and an error log are emitted instead of an exception reaching the
            // page.
            SdkModuleStore.INSTANCE.getUIModule("pushEnrollment").start(MainActivity.getInstance(), null, 0);
        } catch (ClassNotFoundException | ClassCastException e) {
            new AnalyticsEvent("No Push Enrollment module installed").send();
            AppLogger.error(e, "Unable to instantiate UI Module: pushNotification");
            e.printStackTrace();
        }

    }

    @SuppressWarnings("WeakerAccess")
    @JavascriptInterface
    public void updatePushTarget(final String pushTarget) {
        final JSONObject pushData;
        MobModuleStore moduleStore = MobModuleStore.getInstance();
        PushModule pushModule = moduleStore.getModuleByType(PushModule.class, ModuleTypes.PUSH);

        try {
            // Expects the same {"data": {...}} shape and key names that getEnrollmentData
            // produces.
            pushData = new JSONObject(pushTarget).getJSONObject("data");
            String deviceID = pushData.getString(PushNotificationExtensionV2.this.getCALLBACK_PARAM_DEVICE_STRING());
            // Only settings for this device are applied; a different device id, compared
            // case-insensitively, does nothing.
            if(pushModule.getPushDeviceID().equalsIgnoreCase(deviceID)) {
                pushModule.update(pushData.getString(PushNotificationExtensionV2.this.getCALLBACK_PARAM_NICKNAME()),
                        pushData.getBoolean(PushNotificationExtensionV2.this.getCALLBACK_PARAM_ACCOUNT_ALERTS_ENABLED()),
                        pushData.getBoolean(PushNotificationExtensionV2.this.getCALLBACK_PARAM_SEC_ALERTS_ENABLED()),
                        pushData.getBoolean(PushNotificationExtensionV2.this.getCALLBACK_PARAM_SAC_ALERTS_ENABLED()));
            }
        } catch (JSONException e) {
            //Just do a sync
            pushModule.syncPush();
        }
    }
}
