/*
 * Drives passcode login and keeps the result for later use. verifyAccount stores the username in a
 * static field, passes the credentials to a LoginManager with a passcode response behavior and, if
 * a secure PIN is requested, saves the PIN through storePin. setLoginData caches a login response
 * in static fields that proceedWithLogin later sends out in its events. proceedWithLogin posts
 * whatever was last stored, so setLoginData and verifyAccount must run first; otherwise the
 * defaults (empty strings, zeros, null) are sent.
 */
package com.q2.app.core.utils.login;

import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.google.gson.JsonObject;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.setStandardLoginEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.managers.login.LoginManager;
import com.q2.app.core.managers.login.response.PasscodeLoginResponseBehavior;
import com.q2.q2_ui_components.utils.SecureStorage;

import java.util.HashMap;

import org.json.JSONObject;

public class PinAuthentication {

    /**
     * These fields are static, so every instance and both static methods share one copy; the
     * initial values are what proceedWithLogin sends if nothing has been stored yet.
     */
    private static String storedCookies = "";
    private static int storedErrorReturnCode = 0;
    private static JSONObject storedLoginData = null;
    private static String storedQ2Token = "";
    private static int storedStatus = 0;
    private static String userName;
    private Context context;

    public PinAuthentication(Context context) {
        this.context = context;
    }

    /**********************************************************************************************
     * This method posts the login events, passing in the stored login data that was returned
     * from login
     **********************************************************************************************/
    public static void proceedWithLogin() {
        // The enroll event is posted first through the plain path, and then the success event and
        // the standard-login event go through the sticky path, in that order.
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.NATIVE_ENROLL));
        ObserverBus.getInstance().postStickyToDefault(new LoginEvent(LoginEvent.LoginAction.SUCCESS, storedLoginData, storedStatus, storedErrorReturnCode, storedQ2Token, storedCookies, userName));
        ObserverBus.getInstance().postStickyToDefault(new setStandardLoginEvent());

    }

    /**********************************************************************************************
     * This method stores the responseJsonObject response, the status, the error return code,
     * the token and the cookies needed to send the event
     **********************************************************************************************/
    public static void setLoginData(JSONObject responseJsonObject, int status, int errorReturnCode, String q2Token, String cookieValue) {
        // Each call overwrites all five fields; the username is not set here but in verifyAccount.
        storedLoginData = responseJsonObject;
        storedCookies = cookieValue;
        storedStatus = status;
        storedErrorReturnCode = errorReturnCode;
        storedQ2Token = q2Token;
    }

    /**********************************************************************************************
     * This stores the pin together with the held credentials into secure storage.
     **********************************************************************************************/
    public void storePin(String pin) {
        try {
            // The username and password come from the singleton holder, not from the arguments
            // given to verifyAccount, so the holder must already hold them; with Gson a null value
            // is written as JSON null.
            UserCredentialsHolder holder = UserCredentialsHolder.getInstance();
            SecureStorage secureStorage = new SecureStorage(this.context);

            JsonObject storeddata = new JsonObject();

            storeddata.addProperty("pewpewboopbeep", holder.getUsername());
            storeddata.addProperty("bopbeepboop", holder.getPassword());
            storeddata.addProperty("com.q2.app.core.utils.login.pin", pin);

            // All three values are saved as one JSON string under a single key, so reading any of
            // them back means parsing that string.
            secureStorage.save("4DP", storeddata.toString());
        } catch (Exception e) {
            // Any exception is logged and reported here and not thrown again, so the caller does
            // not learn whether the PIN was stored.
            ErrorLogger.logAndReport(e, new StringBuilder("Filed to store pin with error: "), "PinAuthentication", e);
        }
    }

    /**********************************************************************************************
     * This starts the process of verifying the credentials with the backend server via the
     * network call to login, then stores the pin when a secure pin is requested
     **********************************************************************************************/
    public void verifyAccount(String username, String password, boolean securePin, String pin) {
        Bugsnag.leaveBreadcrumb("Passcode login", new HashMap<String, Object>(), BreadcrumbType.STATE);

        PinAuthentication.userName = username;
        // The behavior gets the inverse of securePin, so a secure-PIN request passes false.
        PasscodeLoginResponseBehavior responseBehavior = new PasscodeLoginResponseBehavior(context, !securePin);
        LoginManager loginManager = new LoginManager(context, responseBehavior, username, password);
        // The PIN is stored after loginUser returns, and no login result is checked before it is
        // stored.
        loginManager.loginUser();

        if (securePin) {
            storePin(pin);
        }
    }
}
