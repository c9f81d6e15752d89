/*
 * Handles the result of the login request as a Retrofit callback. onFailure logs the request,
 * posts a network error event for I/O or HTTP exceptions and forwards the failure to the response
 * behavior. onResponse reads the body or error body once into mResponseBody, treats a 403 carrying
 * an HTML page as a security block and sends everything else to handleStandardArdentResponse. That
 * method sends an error for unsuccessful codes other than 410. For success and 410, it stores the
 * token and cookies in ServiceBuilder and the WebView, resets the PIN lockout attempts and calls
 * onLoginSuccess. The later helpers read mResponse and mResponseBody, which onResponse sets first,
 * so they only work after it has run.
 */
package com.q2.app.core.managers.login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.RememberUserEvent;
import com.q2.app.core.managers.login.response.BiometricsLoginResponseBehavior;
import com.q2.app.core.managers.login.response.LoginResponseBehavior;
import com.q2.app.core.managers.login.response.PasscodeLoginResponseBehavior;
import com.q2.app.core.managers.login.response.StandardLoginResponseBehavior;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.models.LoginResponseEntity;
import com.q2.q2_ui_components.utils.Errors;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import reporting.ReportBuilder;

import logging.AppLogger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class Q2LoginResponseManager implements Callback<ResponseBody>
{
    private static final String TAG = "Q2LoginResponseManager";
    /**
     * The cookie helper, error reporting and error-code helpers all read headers and the status
     * code from here.
     */
    private Response<ResponseBody> mResponse;
    private Context mContext;
    /**
     * Taken from the shared credentials holder at construction; if it is null there, it is filled
     * from data.loginName in the response.
     */
    private String mUsername;
    private LoginResponseBehavior mResponseBehavior;
    private String mBaseUrl;
    private String mResponseBody;

    public Q2LoginResponseManager(Context context, LoginResponseBehavior responseBehavior, String baseUrl)
    {
        mContext = context;
        mUsername = UserCredentialsHolder.getInstance().getUsername();
        mBaseUrl = baseUrl;
        mResponseBehavior = responseBehavior;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t)
    {
        // Only whether cookies exist is logged, not their content.
        String result = CookieManager.getInstance().getCookie(Utils.constructUrl(mContext));

        // Log the failed call and its request details
        Bugsnag.leaveBreadcrumb("Q2LoginResponseManager-failure:", new HashMap<String, Object>()
        {{
            put("BaseCookies", result != null && !result.isEmpty());
            put("RequestMethod", call.request().method());
            put("RequestUrl", call.request().url().toString());
            put("RequestHeaders", call.request().headers().names());
            put("RequestBody", call.request().body().toString());
        }}, BreadcrumbType.ERROR);

        // The error events are posted before the behavior's onFailure runs.
        sendLoggingEvents(call, t);
        mResponseBehavior.onFailure(call, t);
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response)
    {
        mResponse = response;
        // Reset so that a failed read leaves it null rather than holding an earlier value.
        mResponseBody = null;
        try
        {
            if (response.isSuccessful())
            {
                // string() consumes the body, so later code uses mResponseBody instead of reading
                // the response again.
                mResponseBody = response.body().string();
            }
            else
            {
                mResponseBody = response.errorBody().string();
            }
        }
        catch(IOException e){
            AppLogger.getChannel(TAG).error("Exception getting response body: %s", e.getMessage());
            // A read failure on a successful response counts as a call failure. On an unsuccessful
            // response, processing goes on with a null body: a 401, for example, skips the HTML
            // check and ends in sendResponseError with the generic message.
            if (response.isSuccessful())
            {
                sendLoggingEvents(call, e);
                mResponseBehavior.onFailure(call, e);
                return;
            }
        }

        // A 403 whose body is an HTML page is a security block; any other response goes through the standard handling
        if (response.code() == 403 && mResponseBody != null && mResponseBody.contains("<!DOCTYPE html>"))
        {
            handleSecurityBlock(mResponseBody);
            return;
        }

        else
        {
            handleStandardArdentResponse(response, mResponseBody);
        }
    }

    /**
     * Parses the body as a JSON object with a data member; on any parse problem, only a breadcrumb
     * is left, responseJSONObject stays null and data stays empty. For example, a 200 or a 410
     * continues to onLoginSuccess with the HTTP status and the body's errorReturnCode, while a 500
     * stops after the error is sent.
     */
    private void handleStandardArdentResponse(Response<ResponseBody> response, final String body)
    {
        JSONObject responseJSONObject = null;
        String data = "";
        if(body != null) {
            try
            {
                JsonObject responseBodyObject = JsonParser.parseString(body).getAsJsonObject();
                responseJSONObject = new JSONObject(responseBodyObject.toString());
                JsonObject dataObject = responseBodyObject.getAsJsonObject("data");
                if (mUsername == null)
                {
                    // Taken from the response only when no username was held; a missing loginName
                    // yields null.
                    mUsername = getLoginNameFromResponseBody(dataObject);
                }
                data = dataObject.toString();
            } catch (Exception e)
            {

                Bugsnag.leaveBreadcrumb("Exception parsing standard Ardent Response", new HashMap<String, Object>()
                {{
                    put("body", body);
                }}, BreadcrumbType.ERROR);
            }
        }
        // An unsuccessful 410 continues the login like a successful response
        if (!response.isSuccessful() && shouldHandleUnsuccessfulResponse())
        {
            return;
        }

        // Also pushes any token field in data into ServiceBuilder, and yields an empty object if
        // data is empty or not an object.
        JSONObject finalResponse = getLoginResponseData(data);
        ObserverBus.getInstance().postToDefault(new RememberUserEvent());
        // Copies the Set-Cookie headers into ServiceBuilder and the WebView, stores the header
        // q2token, and returns the WebView cookie string for the base URL.
        String updatedWebViewCookies = handleResponseCookies(finalResponse);

        // Reached for every successful response and every 410, so the lockout attempts are reset
        // before the behavior sees the error code.
        PINLockoutManager.getInstance(mContext).resetLoginAttempts();
        mResponseBehavior.setLastLoginMethodUsed();
        mResponseBehavior.setLastUserName(mUsername);
        int status = response.code();
        // Decodes mResponseBody again into LoginResponseEntity; gives 0 when that fails.
        int errorCode = getHydraErrorCode();

        String q2Token = "";
        // Prefers the header value; otherwise uses whatever ServiceBuilder currently holds.
        if (response.headers().get("q2token") == null)
        {
            q2Token = ServiceBuilder.getQ2Token();
        }
        else
        {
            q2Token = response.headers().get("q2token");
        }

        String finalQ2Token = q2Token;

        // responseJSONObject is reassigned inside the try, so the anonymous map initializer needs
        // this final copy.
        JSONObject finalResponseJSONObject = responseJSONObject;
        Bugsnag.leaveBreadcrumb("Successful Native Logon", new HashMap<String, Object>()
        {{
            put("responseJSONObject", finalResponseJSONObject != null);
            put("Status", status);
            put("errorCode", errorCode);
        }}, BreadcrumbType.STATE);

        mResponseBehavior.onLoginSuccess(responseJSONObject, status, errorCode, finalQ2Token, updatedWebViewCookies, mUsername);
    }

    /**
     * Ends the login with a FAILED event without calling the response behavior; the HTML body goes
     * only into a breadcrumb.
     */
    private void handleSecurityBlock(final String body)
    {
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
        Bugsnag.leaveBreadcrumb("handleSecurityBlock", new HashMap<String, Object>(){{
            put("body", body);
        }}, BreadcrumbType.STATE);
    }

    /**
     * Every throwable goes to Bugsnag. A network error event is posted for HttpException and for
     * IOException, which SocketTimeoutException extends, and any other throwable posts nothing
     * here.
     */
    private void sendLoggingEvents(final Call<ResponseBody> call, final Throwable t)
    {
        Bugsnag.notify(t);

        if (t instanceof HttpException)
        {
            // Http errors get the network error message
            String errMsg = mContext.getString(R.string._t_mob_login_network_error);
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errMsg));
        }

        if ((t instanceof SocketTimeoutException) || (t instanceof IOException))
        {
            // This is either due to network related errors or may be due to time out.
            String errMsg = mContext.getString(R.string._t_mob_login_network_error);
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errMsg));
        }
    }

    /**
     * Returns null when the object or its loginName member is missing, through the caught
     * NullPointerException.
     */
    public String getLoginNameFromResponseBody(JsonObject jsonObject)
    {
        try
        {
            return jsonObject.get("loginName").getAsString();
        }
        catch (com.google.gson.JsonParseException | NullPointerException e)
        {
            Log.e(TAG, e.toString() + ": " + "while parsing data.userId from login response");

            return null;
        }
    }

    /**
     * Parses the stored body text, so it serves success and error bodies alike. A null body makes
     * Gson return null, and invalid JSON returns null after a breadcrumb.
     */
    private LoginResponseEntity getDecodedResponse()
    {
        try
        {
            String decodedResponse = mResponseBody;
            Gson gson = new Gson();
            return gson.fromJson(decodedResponse, LoginResponseEntity.class);
        }
        catch (IllegalStateException | NullPointerException | JsonSyntaxException e)
        {
            AppLogger.getChannel(TAG).error("Exception getting errorBody string: %s", e.getMessage());

            Bugsnag.leaveBreadcrumb("Exception getting errorBody string", new HashMap<String, Object>()
            {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }
        return null;
    }

    private String handleResponseCookies(final JSONObject finalResponse)
    {
        // A fresh helper bound to mBaseUrl on the shared WebView CookieManager.
        Q2CookieManager q2CookieManager = new Q2CookieManager(mContext, CookieManager.getInstance(), mBaseUrl);
        try
        {
            String q2Token = q2CookieManager.getAndSetQ2TokenFromResponseHeader(mResponse.headers());

            // An empty header token is returned but not stored, so it also takes this fallback.
            if (q2Token == null || q2Token.isEmpty())
            {
                // Initial login response will not always return Q2Token in header
                // In this case, fall back to the token cached in ServiceBuilder
                q2Token = ServiceBuilder.getQ2Token();
                q2CookieManager.setQ2Token(ServiceBuilder.getQ2Token(), true);
            }
            finalResponse.put("q2token", q2Token);

        }
        catch (Exception e)
        {
            AppLogger.getChannel(TAG).exception(e, "Failed to retrieve q2Token");
            Bugsnag.notify(e);
        }

        // Webview login support
        q2CookieManager.setCookiesInWebView(mResponse.headers());
        return q2CookieManager.getCookies();
    }

    /**
     * True only when the context is an activity whose fragment tagged initial is a visible
     * LoginFragment.
     */
    private boolean loginFragmentIsShowing()
    {
        Context context = mContext;
        if (context instanceof AppCompatActivity)
        {
            AppCompatActivity compatActivity = (AppCompatActivity) context;
            Fragment fragment = compatActivity.getSupportFragmentManager().findFragmentByTag("initial");
            if (fragment instanceof LoginFragment && fragment.isVisible())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A 402 while the login fragment is showing goes to
     * reauthenticateCredentialsAfterPasswordChange. Any other code, or a hidden fragment, posts
     * FailedLoginResponseEvent with the mapped message.
     */
    private void sendResponseError()
    {
        LoginResponseEntity decodedResponse = getDecodedResponse();
        String errorMessage = getErrorMessage(decodedResponse);

        String finalErrorMessage1 = errorMessage;
        Bugsnag.leaveBreadcrumb("Logon Error Response", new HashMap<String, Object>()
        {{
            put("decodedResponse", finalErrorMessage1);
        }}, BreadcrumbType.ERROR);

        if (loginFragmentIsShowing() && mResponse != null && mResponse.code() == 402)
        {
            mResponseBehavior.reauthenticateCredentialsAfterPasswordChange(errorMessage);
        }
        else
        {
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorMessage));
        }

        if(decodedResponse != null)
        {
            int errorCode = decodedResponse.errorReturnCode;

            // Both bounds are strict, so codes -78 through -198 send an invalid-credentials report
            // and -77 and -199 do not. A behavior of any other type sends the report without a
            // login type.
            if (errorCode < -77 && errorCode > -199) {
                ReportBuilder invalidCredentialsReport = new ReportBuilder().setHandled(false).setMessage("invalid credentials");
                if (mResponseBehavior instanceof StandardLoginResponseBehavior){
                    invalidCredentialsReport.setLoginType("standard");
                }
                else if (mResponseBehavior instanceof PasscodeLoginResponseBehavior){
                    invalidCredentialsReport.setLoginType("passcode");
                }
                else if (mResponseBehavior instanceof BiometricsLoginResponseBehavior){
                    invalidCredentialsReport.setLoginType("touchID");
                }
                invalidCredentialsReport.send();
            }
        }
    }

    /**
     * Maps errorReturnCode through Errors.getByCode; a body that could not be decoded gets the
     * generic error string.
     */
    private String getErrorMessage(LoginResponseEntity decodedResponse)
    {
        String errorMessage;
        if (decodedResponse != null)
        {
            errorMessage = Errors.getByCode(decodedResponse.errorReturnCode);
        }
        else
        {
            errorMessage = mContext.getString(R.string._t_mob_android_login_generic_error);
        }
        return errorMessage;
    }

    /**
     * As a side effect, the error is sent here for any code but 410 before true is returned.
     */
    private boolean shouldHandleUnsuccessfulResponse()
    {
        AppLogger.verbose("Auth: %s", String.valueOf(mResponse.code()));
        // Initial login response will be 410
        if (mResponse.code() != 410)
        {
            sendResponseError();
            return true;
        }
        return false;
    }

    /**
     * Starts from an empty object, so a null, empty or non-JSON data string still gives a non-null
     * result. Putting a null mUsername removes the loginName key instead of storing null.
     */
    private JSONObject getLoginResponseData(String data)
    {
        JSONObject loginData = new JSONObject();
        try
        {

            loginData = new JSONObject(data);
            loginData.put("loginName", mUsername);
            setTokenFromResponseBodyIfAvailable(loginData);

            return loginData;
        }
        catch (Exception e)
        {
            AppLogger.getChannel(TAG).error("Exception getting login response data: %s", e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception getting login response data", new HashMap<String, Object>()
            {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }
        return loginData;
    }

    private int getHydraErrorCode()
    {
        LoginResponseEntity loginResponse = getDecodedResponse();
        return loginResponse == null ? 0 : loginResponse.errorReturnCode;

    }

    /**
     * Copies a token field from the login data into ServiceBuilder as a string; otherwise only a
     * debug line is logged.
     */
    private void setTokenFromResponseBodyIfAvailable(final JSONObject jsonObject) throws JSONException
    {
        String result = CookieManager.getInstance().getCookie(Utils.constructUrl(mContext));

        if (jsonObject.has("token") && jsonObject.get("token") != null)
        {
            ServiceBuilder.setToken(jsonObject.get("token").toString());
        }
        else
        {
            AppLogger.getChannel(TAG).debug("Response Data did not contain a token value");
        }
    }
}
