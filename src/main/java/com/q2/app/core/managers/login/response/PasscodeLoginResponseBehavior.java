/*
 * Reacts to the result of a passcode login request. A failure posts a generic PIN error event and
 * logs a failed "passcode" analytics event. A success resolves the user id, notifies SDK modules
 * and analytics, then takes one of three branches: enrollment, completing a login after a password
 * change, or posting sticky success and standard-login events. The password-change branch relies
 * on a static flag that reauthenticateCredentialsAfterPasswordChange sets, so the two calls may
 * come from different instances. Two setters persist the last method and username.
 */
package com.q2.app.core.managers.login.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationErrorEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationSuccessEvent;
import com.q2.app.core.events.login.setStandardLoginEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.ui.login.PinAccountCaptureFragment;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_ui_components.utils.SecureStorage;
import com.q2.q2_ui_components.utils.login.LoginHelper;

import java.util.HashMap;

import analytics.AnalyticsEvent;
import analytics.LoginAnalyticsEvent;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class PasscodeLoginResponseBehavior extends LoginResponse implements LoginResponseBehavior {

    private Context mContext;
    /**
     * Fixed at construction; when true, the enrollment branch runs, and it is checked before the
     * password-change flag.
     */
    private boolean mIsAuthenticatingEnrollment;
    /**
     * Static, so every instance shares it. It is set when a password change forces passcode
     * re-entry and cleared only when the password-change branch of onLoginSuccess runs.
     */
    private static boolean mIsPasswordChangeAuthentication;
    private static final String TAG = "PasscodeLoginResponse";

    public PasscodeLoginResponseBehavior(Context context, boolean isAuthenticatingEnrollment){
        mContext = context;
        mIsAuthenticatingEnrollment = isAuthenticatingEnrollment;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Every failure shows the same generic localized message; only analytics receives the
        // throwable's message.
        ObserverBus.getInstance().postToDefault(new PinAccountAuthenticationErrorEvent(mContext.getString(R.string._t_mob_android_login_generic_error)));
        new LoginAnalyticsEvent().setSuccess(false).setMethod("passcode").setErrorMessage(t.getMessage()).log();
    }

    @Override
    public void onLoginSuccess(JSONObject body, int maxFailed, int retriesLeft, String emailUsername, String profileId, String userId) {
        int iUserId = getUserID(body);
        HashMap<String, Object> meta = new HashMap<>();
        meta.put("method", "passcode");

        putAppSettings(meta, mContext);

        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthSuccess();

        new LoginAnalyticsEvent().setSuccess(true).setMethod("passcode").setUserId(String.valueOf(iUserId)).log();

        if (mIsAuthenticatingEnrollment) {
            // Enrollment posts no LoginEvent. After the success event, the response is stored with
            // PinAuthentication.setLoginData, and a JavaScript snippet is queued under the
            // "landingPage" key.
            ObserverBus.getInstance().postToDefault(new PinAccountAuthenticationSuccessEvent());
            PinAuthentication.setLoginData(body, maxFailed, retriesLeft, emailUsername, profileId);

            ObserverBus.getInstance().postToDefault(new StoreEventBasedJavascriptEvent("landingPage", "window.setEnrollment(true, '4DP');"));
            new AnalyticsEvent("enrollment_finished_passcode").log();

        } else if (mIsPasswordChangeAuthentication) {
            // Completes the login that was held back while the user re-entered the passcode after
            // the password change, with this response's data.
            PinAuthentication.setLoginData(body, maxFailed, retriesLeft, emailUsername, profileId);
            PinAuthentication.proceedWithLogin();
            // The flag is cleared after proceedWithLogin, so the next successful passcode login,
            // on any instance, takes the normal branch.
            mIsPasswordChangeAuthentication = false;
        } else {
            // This normal path matches the standard behavior: the sticky success event first, then
            // the standard-login event.
            ObserverBus.getInstance().postStickyToDefault(new LoginEvent(LoginEvent.LoginAction.SUCCESS, body, maxFailed, retriesLeft, emailUsername, profileId, userId));
            ObserverBus.getInstance().postStickyToDefault(new setStandardLoginEvent());
        }
    }

    @Override
    public void reauthenticateCredentialsAfterPasswordChange(final String message) {
        Bugsnag.leaveBreadcrumb("Passcode reauthenticateCredentialsAfterPasswordChange",
                new HashMap<String, Object>() {
                    {
                        put("message", message);
                    }
                }, BreadcrumbType.STATE);
        // Broadcast the failed login event.
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));

        // Start Pin Account Capture Fragment
        Bundle bundle = new Bundle();
        bundle.putBoolean("password_reset", true);
        // The capture fragment gets password_reset set to true, and the static flag below is set
        // only after this screen request is posted.
        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinAccountCaptureFragment.class, bundle, true, 2));
        // Need to flag the fact that we are performing a password change login authentication so that the logic can conditionally execute proper onSuccess logic.
        mIsPasswordChangeAuthentication = true;
    }

    @Override
    public void setLastLoginMethodUsed() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores LOGIN_4DP under the shared last-used key; apply() writes asynchronously and
        // replaces any earlier method.
        editor.putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_4DP.toString()).apply();
    }

    @Override
    public void setLastUserName(String username) {
        SecureStorage secureStorage = new SecureStorage(mContext);
        // Shares LAST_USERNAME with the other behaviors, so only the latest username remains.
        secureStorage.save(StorageKeys.LAST_USERNAME, username);
    }
}
