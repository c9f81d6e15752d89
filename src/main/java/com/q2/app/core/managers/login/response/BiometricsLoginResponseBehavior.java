/*
 * Reacts to the result of a biometric login request. A failure posts a generic error event and
 * logs a failed "touchID" analytics event. A success resolves the user id through LoginResponse,
 * notifies SDK modules and analytics, then branches on the enrollment flag given at construction.
 * During enrollment it stores the held credentials and posts a biometrics success event; otherwise
 * it posts sticky success and standard-login events. A password change instead reports a failed
 * login and opens the biometrics capture screen, while two setters persist the last login method
 * and username.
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
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.setStandardLoginEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.ui.login.BiometricsCaptureFragment;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_ui_components.utils.SecureStorage;
import com.q2.q2_ui_components.utils.login.LoginHelper;

import java.util.HashMap;

import analytics.AnalyticsEvent;
import analytics.LoginAnalyticsEvent;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class BiometricsLoginResponseBehavior extends LoginResponse implements LoginResponseBehavior {

    /**
     * Used for string resources, default preferences and secure storage for the object's whole
     * lifetime.
     */
    private Context mContext;
    /**
     * Fixed at construction; true sends onLoginSuccess down the enrollment path instead of posting
     * the normal login events.
     */
    private boolean mIsAuthenticatingEnrollment;
    private static final String TAG = "TouchLoginResponse";

    public BiometricsLoginResponseBehavior(Context context, boolean isAuthenticatingEnrollment){
        mContext = context;
        mIsAuthenticatingEnrollment = isAuthenticatingEnrollment;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The user sees one generic localized message whatever the cause; only analytics receives
        // the throwable's message, which may be null.
        ObserverBus.getInstance().postToDefault(new BiometricsAuthenticationErrorEvent(mContext.getString(R.string._t_mob_android_login_generic_error)));
        new LoginAnalyticsEvent().setSuccess(false).setMethod("touchID").setErrorMessage(t.getMessage()).log();
    }

    @Override
    public void onLoginSuccess(JSONObject body, int maxFailed, int retriesLeft, String emailUsername, String profileId, String userId) {
        // Also records the id in UserCredentialsHolder and Bugsnag, and yields 0 when the body
        // lacks data.userId.
        int iUserId = getUserID(body);
        HashMap<String, Object> meta = new HashMap<>();
        meta.put("method", "touchID");
        putAppSettings(meta, mContext);

        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthSuccess();

        new LoginAnalyticsEvent().setMethod("touchID").setSuccess(true).setUserId(String.valueOf(iUserId)).log();

           if (mIsAuthenticatingEnrollment) {
               new AnalyticsEvent("enrollment_finished_biometric").log();

               UserCredentialsHolder userCredentialsHolder = UserCredentialsHolder.getInstance();
               // UserCredentialsHolder must already hold the username and password for this login,
               // since those values, not the response body, are what get stored.
               new BiometricsAuthentication(mContext).storeAuthenticatedTouchUser(userCredentialsHolder.getUsername(), userCredentialsHolder.getPassword());

               // The enrollment path posts no LoginEvent, so it clears the loading state directly
               // before the success event goes out.
               LoginStateController.getInstance().setShouldShowLoadingMessage(false);
            ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
            ObserverBus.getInstance().postToDefault(new BiometricsAuthenticationSuccessEvent(false, body, maxFailed, retriesLeft, emailUsername, profileId));
        } else {
            // This is the same pair of sticky events the standard behavior posts, with the success
            // event first.
            ObserverBus.getInstance().postStickyToDefault(new LoginEvent(LoginEvent.LoginAction.SUCCESS, body, maxFailed, retriesLeft, emailUsername, profileId, userId));
            ObserverBus.getInstance().postStickyToDefault(new setStandardLoginEvent());
        }
    }

    @Override
    public void reauthenticateCredentialsAfterPasswordChange(final String message) {
        Bugsnag.leaveBreadcrumb("Biometrics reauthenticateCredentialsAfterPasswordChange",
                new HashMap<String, Object>() {
                    {
                        put("message", message);
                    }
                }, BreadcrumbType.STATE);
        // Broadcast the failed login event.
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));

        // Start Biometrics Capture Fragment
        Bundle bundle = new Bundle();
        bundle.putBoolean("password_reset", true);
        // The capture fragment receives password_reset set to true in its arguments; the remaining
        // arguments are passed as given.
        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsCaptureFragment.class, bundle, true, 2));
    }

    @Override
    public void setLastLoginMethodUsed() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This overwrites the key the other behaviors also write, so the last login to call this
        // wins; apply() saves asynchronously.
        editor.putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_TOUCH.toString()).apply();
    }

    @Override
    public void setLastUserName(String username)  {
        SecureStorage secureStorage = new SecureStorage(mContext);
        // The other behaviors use the same key, so only the most recent username is kept.
        secureStorage.save(StorageKeys.LAST_USERNAME, username);
    }
}
