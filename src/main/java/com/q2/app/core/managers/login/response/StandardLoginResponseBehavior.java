/*
 * Reacts to the result of a username-and-password login request. A success resolves the user id,
 * notifies SDK modules, logs a "standard" analytics event with the device model, and posts sticky
 * success and standard-login events; a failure only logs analytics. A forced password change posts
 * a failed-login-response event carrying the server message, and two setters persist the last
 * method and username.
 */
package com.q2.app.core.managers.login.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.setStandardLoginEvent;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_ui_components.utils.SecureStorage;
import com.q2.q2_ui_components.utils.login.LoginHelper;

import java.util.HashMap;

import analytics.LoginAnalyticsEvent;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class StandardLoginResponseBehavior extends LoginResponse implements LoginResponseBehavior {

    private Context mContext;
    private static final String TAG = "StandardLoginResponse";

    public StandardLoginResponseBehavior(Context context) {
        mContext = context;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Unlike the biometric and passcode behaviors, no event is posted here; only analytics
        // learns of the failure, with the throwable's message, which may be null.
        new LoginAnalyticsEvent().setSuccess(false).setMethod("standard").setErrorMessage(t.getMessage()).log();
    }

    @Override
    public void onLoginSuccess(JSONObject body, int maxFailed, int retriesLeft, String emailUsername, String profileId, String userId) {
        int iUserId = getUserID(body);
        HashMap<String, Object> meta = new HashMap<>();
        meta.put("method", "standard");

        putAppSettings(meta, mContext);

        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthSuccess();
        new LoginAnalyticsEvent().setMethod("standard").setSuccess(true).setUserId(String.valueOf(iUserId)).putParameter("deviceModel", Build.MODEL).log();

        // There is no enrollment or password-change branching here: every success posts the
        // success event first, then the standard-login event.
        ObserverBus.getInstance().postStickyToDefault(new LoginEvent(LoginEvent.LoginAction.SUCCESS, body, maxFailed, retriesLeft, emailUsername, profileId, userId));
        ObserverBus.getInstance().postStickyToDefault(new setStandardLoginEvent());
    }

    @Override
    public void reauthenticateCredentialsAfterPasswordChange(final String message){
        // Passes the message on instead of opening a capture screen and sets no flag, so the next
        // success takes the same path.
        ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(message));
        // Leave a breadcrumb with the error message.
        Bugsnag.leaveBreadcrumb("Standard reauthenticateCredentialsAfterPasswordChange",
                new HashMap<String, Object>() {
                    {
                        put("message", message);
                    }
                }, BreadcrumbType.STATE);
    }

    @Override
    public void setLastLoginMethodUsed() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores LOGIN_NORMAL under the key the other behaviors also write; apply() saves
        // asynchronously.
        editor.putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_NORMAL.toString()).apply();
    }

    @Override
    public void setLastUserName(String username) {
        SecureStorage secureStorage = new SecureStorage(mContext);
        // As in the other behaviors, only the latest username is kept under this key.
        secureStorage.save(StorageKeys.LAST_USERNAME, username);
    }
}
