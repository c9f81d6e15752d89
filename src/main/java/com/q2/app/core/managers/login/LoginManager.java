/*
 * Starts a login and hands its result to a response handler. The constructor reads the web-service
 * base URL from settings, builds a cookie helper for that URL and stores the credentials in the
 * shared credentials holder. loginUser then posts loading events and asks the block check whether
 * to stop. If the login is not blocked, it carries over existing WebView cookies and sends the
 * login request, whose result goes to a Q2LoginResponseManager built with the same context,
 * response behavior and base URL. The static accessors let the anonymous callback in loginUser
 * reach this instance's fields.
 */
package com.q2.app.core.managers.login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonObject;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.managers.login.response.LoginResponseBehavior;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.sdks.easysol.usecase.BlockUserUseCase;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;

import java.util.HashMap;

import usecase.BlockCheckClient;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class LoginManager
{
    private static final String TAG = "LoginManager";

    private Context mContext;
    private LoginResponseBehavior mLoginBehavior;
    private String mBaseUrl;
    private String mUsername;
    private String mPassword;
    /**
     * Built once in the constructor around the shared WebView CookieManager; it is used only in
     * the unblocked branch, to copy earlier cookies before the request.
     */
    private Q2CookieManager mQ2CookieManager;

    /**
     * Order matters: initBaseUrl must set mBaseUrl before the cookie helper captures it, or the
     * helper would hold a null URL. Saving the credentials here is what lets
     * Q2LoginResponseManager later read the username from the holder.
     */
    public LoginManager(Context context, LoginResponseBehavior loginBehavior, String userName, String password)
    {
        mContext = context;
        mLoginBehavior = loginBehavior;
        mUsername = userName;
        mPassword = password;
        initBaseUrl();
        mQ2CookieManager = new Q2CookieManager(mContext, CookieManager.getInstance(), mBaseUrl);
        saveUserCredentials();
    }

    /**
     * Sends userId and password straight from the fields; Gson stores a null username as a JSON
     * null. Adds a versions object with fixed APP and hardwareString values plus the stored
     * container version, and sets device to phone.
     */
    private JsonObject buildLoginCallBody()
    {
        JsonObject loginCallBody = new JsonObject();
        loginCallBody.addProperty("userId", mUsername);
        loginCallBody.addProperty("password", mPassword);

        JsonObject versionInfo = new JsonObject();
        versionInfo.addProperty("APP", "4.0.0.3243K");
        versionInfo.addProperty("hardwareString", "OK");

        // Defaults to empty so CONTAINERVER is still sent if reading the setting throws.
        String storeVersion = "";
        try {
            storeVersion = Settings.getInstance().getSetting(mContext, "storeVersion");
        } catch (Exception e) {
            Log.d(TAG,"Exception getting storeVersion from settings: " + e.getMessage());
        }
        versionInfo.addProperty("CONTAINERVER", storeVersion);

        loginCallBody.add("versions", versionInfo);
        loginCallBody.addProperty("device", "phone");

        return loginCallBody;
    }

    /**
     * Appends /mobilews/ to the trimmed targetURLBase setting, so " X " becomes "X/mobilews/". If
     * the key is missing, getString throws, only a breadcrumb is left and mBaseUrl stays null.
     */
    private void initBaseUrl()
    {
        Settings settings = Settings.getInstance();
        JSONObject settingsObject = settings.getAllSettings(mContext);
        try
        {
            mBaseUrl = settingsObject.getString("targetURLBase").trim() + "/mobilews/";
        } catch (JSONException e)
        {
            Bugsnag.leaveBreadcrumb("Exception creating baseURL: " + e.getMessage());
        }
    }

    /**
     * A null username is only noted as a breadcrumb and is still stored, so later readers of the
     * holder must cope with null.
     */
    private void saveUserCredentials()
    {
        if(mUsername == null){
            Bugsnag.leaveBreadcrumb("saveUserCredentials: UserName is null");
        }
        UserCredentialsHolder.getInstance().setCredentials(mUsername,mPassword);
    }

    /**
     * Method logs in user with Q2 cloud unless Easy Solutions blocks the login
     *
     * 1) String mUsername is used but can be null
     * 2) If user is blocked by easy solutions, the current base cookies are logged and the block event is raised
     */
    public void loginUser()
    {
        // Posted before the block check, so the UI shows the logging-in and loading state, with
        // any old error hidden, while the check is pending.
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.LOGGING_IN));
        ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(true));
        ObserverBus.getInstance().postToDefault(new LoginEvent((LoginEvent.LoginAction.HIDE_ERROR)));

        Bugsnag.leaveBreadcrumb("LoginUser", new HashMap<>(), BreadcrumbType.STATE);

        // The block check is asynchronous, and everything after it happens in this callback, which
        // reaches the manager's state through the static getters.
        EasyManager.getInstance(mContext).shouldEasySolutionsBlockLogin(mUsername, new BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue>()
        {
            @Override
            public void onSuccess(BlockUserUseCase.ResponseValue data)
            {
                // When blocked, no request is sent. Only whether cookies exist for the site URL is
                // recorded, not their values, and the loading message is switched off before the
                // block event is raised.
                if(data.isBlocked())
                {

                    // get cookies from domain
                    String url = Utils.constructUrl(getContext(LoginManager.this));
                    CookieManager cm = CookieManager.getInstance();
                    String result = cm.getCookie(url);

                    Bugsnag.leaveBreadcrumb("shouldEasySolutionsBlockLogin", new HashMap<String, Object>()
                    {{
                        put("BaseCookies", result != null && !result.isEmpty());
                    }}, BreadcrumbType.STATE);

                    LoginStateController.getInstance().setShouldShowLoadingMessage(false);
                    EasyManager.getInstance(getContext(LoginManager.this)).blockUserEvent(getUsername(LoginManager.this));
                }
                else
                {
                    // Copies the earlier WebView cookies for the base URL, minus those starting
                    // with q2ebanking-, into ServiceBuilder, so the login call carries them.
                    getQ2CookieManager(LoginManager.this).setAnyPreviouslyExistingCookies(getBaseUrl(LoginManager.this));
                    Retrofit mainRetrofit = ServiceBuilder.getMainService();
                    JsonObject loginCallBody = getLoginCallBody(LoginManager.this);
                    Call<ResponseBody> loginCall = mainRetrofit.create(ServiceCalls.class).loginUser(loginCallBody);
                    // The same handler receives both the success and the failure of the enqueued
                    // call, and reports back through the behavior given to this manager.
                    loginCall.enqueue(new Q2LoginResponseManager(getContext(LoginManager.this), getLoginBehavior(LoginManager.this), getBaseUrl(LoginManager.this)));
                }
            }

            // An error from the block check ends the flow here: no request is made, and the login
            // is marked failed so the loading state posted above is cleared.
            @Override
            public void onError()
            {
                ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
            }
        });
    }

    /**
     * These accessors return the fields as they are, so any of them can be null, for example
     * mBaseUrl when the setting was missing.
     */
    public static Context getContext(LoginManager loginManager)
    {
        return loginManager.mContext;
    }

    public static LoginResponseBehavior getLoginBehavior(LoginManager loginManager)
    {
        return loginManager.mLoginBehavior;
    }

    public static String getBaseUrl(LoginManager loginManager)
    {
        return loginManager.mBaseUrl;
    }

    public static String getUsername(LoginManager loginManager)
    {
        return loginManager.mUsername;
    }

    public static Q2CookieManager getQ2CookieManager(LoginManager loginManager)
    {
        return loginManager.mQ2CookieManager;
    }

    /**
     * Rebuilds the body on every call, so the stored container version is read again each time.
     */
    public static JsonObject getLoginCallBody(LoginManager loginManager)
    {
        return loginManager.buildLoginCallBody();
    }
}
