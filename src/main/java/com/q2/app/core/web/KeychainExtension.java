/*
 * Services keychain requests from the web view: each JSON message names an action ("can", "query",
 * "exists", "delete", "update") and a service, where "4dp" maps to the PIN entry in SecureStorage
 * and "touch_id" to stored biometric credentials. Most actions reply at once, but a touch_id
 * update first logs the user in over the network, stores the credentials and shows a fingerprint
 * prompt, and its reply comes later from the event-bus handlers. lastItem, lastMessageId and
 * waitingForTouchAuthentication carry that pending state between onMessage, the network callback
 * and the two handlers, which act only while the flag is true and then reset all three.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.models.AuthenticationItem;
import com.q2.app.core.models.KeychainItem;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.ui.login.Q2BioMetricAuthentication;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components.utils.SecureStorage;
import com.q2.q2_ui_components.utils.login.LoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeychainExtension extends BaseExtension {
    private static final String TAG = "KeychainExtension";
    private static String name = "keychain";
    private Context mContext;
    private Gson gson = new Gson();
    private SecureStorage mStorage;
    /**
     * Set true only when a touch_id update starts the login; cleared by a failed login, an
     * exception or either biometric event.
     */
    private Boolean waitingForTouchAuthentication = false;
    /**
     * Last parsed request, reused by the success handler to redo the update; the handlers set it
     * to null, which is why they check it before use.
     */
    private KeychainItem lastItem = new KeychainItem();
    /**
     * Callback id for delayed replies; reset to 0 after a biometric event.
     */
    private int  lastMessageId = 0;

    public KeychainExtension(Context context, WebView webView) {
        super(name, webView);
        mContext = context;

        mStorage = new SecureStorage(mContext);

        // Registration is what lets the @Subscribe methods below receive the biometric result
        // events.
        ObserverBus.getInstance().registerToDefault(this);
    }

    /**
     * Returns 1 or 0 as the reply the page sees. touch_id removes both stored credential keys and
     * un-enrolls biometrics; "4dp" deletes the PIN entry; any other service name is deleted as a
     * key of its own. Any exception yields 0.
     */
    private int delete(String service) {
        try {
            if (service.equalsIgnoreCase("touch_id")) {
                mStorage.delete("pewpewboopbeep");
                mStorage.delete("bopbeepboop");
                new Q2BioMetricAuthentication(mContext, false, null).unEnroll();
            } else {
                mStorage.delete(service.equalsIgnoreCase("4dp") ? LoginHelper.PIN_STORAGE_ID : service);
            }
            return 1;
        } catch (Exception e) {
            Log.d(TAG, "Exception removing service: " + service + " \nGetting exception: " + e.getMessage());
            Bugsnag.notify(e);
        }
        return 0;
    }

    /**
     * Only a stored "4dp" PIN or a non-empty touch user list yields 1; every other service gives
     * 0.
     */
    private int exists(String service) {
        if (service.equalsIgnoreCase("4dp")) {
            return mStorage.exists(LoginHelper.PIN_STORAGE_ID) ? 1 : 0;
        } else if (service.equalsIgnoreCase("touch_id")) {
            if (new BiometricsAuthentication(mContext).getTouchUserInfo().size() > 0) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Returned as text because the result is posted directly as the message body.
     */
    private String hasFingerPrintAuthentication() {
        if (new BiometricsAuthentication(mContext).deviceSupportsBiometrics()) {
            return "1";
        } else {
            return "0";
        }
    }

    private void loginUserForWebEnrollment(final String username, final String password, final BiometricsAuthentication biometricsAuthentication){
        JsonObject params = new JsonObject();
        params.addProperty("userId", username);
        params.addProperty("password", password);


        // The loading indicator shown here is hidden again in both the response and the failure
        // callback.
        ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(true));


        ServiceCalls serviceCalls = ServiceBuilder.getMainService().create(ServiceCalls.class);
        Call<ResponseBody> call = serviceCalls.loginUser(params);
        // The id is captured now because lastMessageId is overwritten by any message that arrives
        // before the response does.
        final int messageId = lastMessageId;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
                if (response.isSuccessful()) {
                    Map<String, Object> parameterMap = new HashMap<>();
                    Bugsnag.leaveBreadcrumb("Successful loginUser for WebEnrollment", parameterMap, BreadcrumbType.STATE);

                    // On success the credentials are stored and the fingerprint prompt shown, but
                    // no reply is posted here; it comes from the biometric event handlers.
                    biometricsAuthentication.storeAuthenticatedTouchUser(username,password);
                    MainActivity.getInstance().showFingerAuthenticationForWebEnrollment();
                } else {
                    Map<String, Object> parameterMap = new HashMap<>();
                    Bugsnag.leaveBreadcrumb("Login unsuccessful for WebEnrollment", parameterMap, BreadcrumbType.ERROR);
                    // Clearing the flag makes later biometric events skip their reply, and the
                    // page gets an empty answer on the captured id.
                    waitingForTouchAuthentication = false;
                    postMessage(messageId, "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Map<String, Object> parameterMap = new HashMap<>();
                Bugsnag.leaveBreadcrumb("failed Logon at WebEnrollment", parameterMap, BreadcrumbType.ERROR);
                waitingForTouchAuthentication = false;
                postMessage(messageId, "");

                ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));

            }
        });
    }

    /**
     * "4dp" returns the PIN entry read with the given pin; touch_id returns
     * {"userid":…,"password":…} built from the first two entries of the touch user info, and a
     * list with fewer than two entries throws and is caught, giving "". Every other service
     * returns "".
     */
    private String query(String service, String pin) {
        if (service.equalsIgnoreCase("4dp")) {
            return mStorage.get(LoginHelper.PIN_STORAGE_ID, pin);
        } else if (service.equalsIgnoreCase("touch_id")) {
            BiometricsAuthentication biometricsAuthentication = new BiometricsAuthentication(mContext);
            if (biometricsAuthentication.getTouchUserInfo().size() > 0) {
                try {
                    JsonObject object = new JsonObject();
                    object.addProperty("userid", biometricsAuthentication.getTouchUserInfo().get(0).toString());
                    object.addProperty("password", biometricsAuthentication.getTouchUserInfo().get(1).toString());

                    return object.toString();
                } catch (Exception e) {
                    Log.d(TAG, "Exception adding userid and password to JSON object: " + e.getMessage());
                    Bugsnag.notify(e);
                }

            }
        }
        return "";
    }

    /**
     * Returns 1 on success, and also for any service other than "4dp" and touch_id, though nothing
     * is stored then. Each stored login also records which option was used last in shared
     * preferences.
     */
    private int update(String service, String value) {
        if (service.equalsIgnoreCase("4dp")) {
            try {
                mStorage.save(LoginHelper.PIN_STORAGE_ID, value);
                PreferenceManager.getDefaultSharedPreferences(mContext)
                        .edit()
                        .putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_4DP.toString())
                        .apply();
            } catch (Exception e) {
                Log.d(TAG, "Exception updating service: " + service + " \nGetting exception: " + e.getMessage());
                Bugsnag.notify(e);
                return 0;
            }
        } else if (service.equalsIgnoreCase("touch_id")) {
            try {
                AuthenticationItem item = null;
                try {
                    item = gson.fromJson(value, AuthenticationItem.class);
                }catch (JsonSyntaxException e) {
                    Log.d(TAG, "Exception parsing string into AuthenticationItem \nGetting exception: " + e.getMessage());
                    Bugsnag.notify( e);
                    // A value that is not valid JSON stops here with 0; a parse that yields a null
                    // item stores nothing yet still returns 1.
                    return 0;
                }
                if(item != null) {
                    new BiometricsAuthentication(mContext).storeAuthenticatedTouchUser(item.userid, item.password);
                    PreferenceManager.getDefaultSharedPreferences(mContext)
                            .edit()
                            .putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_TOUCH.toString())
                            .apply();
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception storing touch credentials: " + e.getMessage());
                Bugsnag.notify(e);
                return 0;
            }
        }

        return 1;
    }

    @Override
    public void onMessage(int callbackId, String data) {
        KeychainItem keychainItem = null;
        try{
            // On a parse failure only a breadcrumb is left and the method returns, so no reply is
            // posted for this callback.
            keychainItem = gson.fromJson(data, KeychainItem.class);
        }   catch (JsonSyntaxException jse) {
            Log.d(TAG, "Exception parsing string into KeychainItem \nGetting exception: " + jse.getMessage());
            Bugsnag.leaveBreadcrumb("Exception parsing string into KeychainItem with String", new HashMap<String, Object>() {
                {
                    put("message", jse.getMessage());
                }
            }, BreadcrumbType.ERROR);

            return;
        }

        if (keychainItem != null) {
            // Every parsed message replaces these, so a pending touch_id reply goes to whichever
            // message arrived last.
            lastItem = keychainItem;
            lastMessageId = callbackId;
            if (keychainItem.getAction().equals("can")) {
                postMessage(callbackId, hasFingerPrintAuthentication());
            } else if (keychainItem.getAction().equals("query")) {
                if (keychainItem.getService().equalsIgnoreCase("4dp")) {
                    postMessage(callbackId, query(keychainItem.getService(), keychainItem.getPin()));
                } else {
                    // Non-"4dp" queries get this fixed text instead of any stored credentials.
                    postMessage(callbackId, "now handled by native code");
                }
            } else if (keychainItem.getAction().equals("exists")) {
                postMessage(callbackId, String.valueOf(exists(keychainItem.getService())));
            } else {
                // A delete therefore posts twice on the same id: first its 1 or 0 result, then the
                // empty string below.
                if (keychainItem.getAction().equals("delete")) {
                    postMessage(callbackId, String.valueOf(delete(keychainItem.getService())));
                }
                // every action other than update still gets an empty reply
                if (!keychainItem.getAction().equals("update")) {
                    postMessage(callbackId, "");
                }
            }

            // Update is handled after the chain, which posted nothing for it.
            if (keychainItem.getAction().equals("update")) {
                AuthenticationItem authenticationItem = null;
                try {
                    authenticationItem = gson.fromJson(keychainItem.getValue(), AuthenticationItem.class);
                }   catch (JsonSyntaxException e) {
                    Log.d(TAG, "Exception parsing string into AuthenticationItem \nGetting exception: " + e.getMessage());
                    Bugsnag.notify( e);
                }

                // Proceeds only when the value parses and both userid and password are non-null;
                // otherwise success is posted at once.
                if(authenticationItem != null && (authenticationItem.password == null || authenticationItem.userid == null) == false) {
                    if (keychainItem.getService().equalsIgnoreCase("4dp")) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("pewpewboopbeep", authenticationItem.userid);
                        jsonObject.addProperty("bopbeepboop", authenticationItem.password);
                        // For "4dp" the whole JSON of userid, password and pin is saved as the PIN
                        // entry, and success is posted whatever update returns.
                        jsonObject.addProperty("com.q2.app.core.utils.login.pin", keychainItem.getPin());

                        update(keychainItem.getService(), jsonObject.toString());

                        postMessage(lastMessageId, "{\"status\" : 0,\"message\" : \"add->SUCCESS\"}");
                    } else {
                        try {
                            BiometricsAuthentication biometricsAuthentication = new BiometricsAuthentication(mContext);
                            // On a device without biometrics nothing is posted and the flag stays
                            // false.
                            if (biometricsAuthentication.deviceSupportsBiometrics()) {
                                waitingForTouchAuthentication = true;

                                //do logon the user and store credentials on success
                                loginUserForWebEnrollment(authenticationItem.userid, authenticationItem.password, biometricsAuthentication);
                            }
                        }catch (Exception e){
                            waitingForTouchAuthentication = false;
                            postMessage(callbackId, "");
                            Log.d(TAG, "Exception attempting to show finger authentication for web enrollment: " + e.getMessage());
                            Bugsnag.notify(e);
                        }
                    }
                } else {
                    postMessage(lastMessageId, "{\"status\" : 0,\"message\" : \"add->SUCCESS\"}");
                }
            }
        }
    }

    @Subscribe
    public void onTouchAuthenticationFailure(BiometricsAuthenticationErrorEvent biometricsAuthenticationErrorEvent) {
        if(lastItem != null && waitingForTouchAuthentication){
            delete(lastItem.getService());
            postMessage(lastMessageId, "");
        }

        lastItem = null;
        lastMessageId = 0;
        waitingForTouchAuthentication = false;
    }

    @Subscribe
    public void onTouchAuthenticationSuccess(BiometricsAuthenticationSuccessEvent biometricsAuthenticationSuccessEvent) {
        // Only solo-authorization successes are handled; any other success event leaves the
        // pending state untouched. update parses lastItem's value again and stores the credentials
        // before success is posted.
        if(biometricsAuthenticationSuccessEvent.isSoloAuthorization()) {
            if (lastItem != null && waitingForTouchAuthentication) {
                update(lastItem.getService(), lastItem.getValue());
                postMessage(lastMessageId, "{\"status\" : 0,\"message\" : \"add->SUCCESS\"}");
            }

            lastItem = null;
            lastMessageId = 0;
            waitingForTouchAuthentication = false;
        }
    }
}
