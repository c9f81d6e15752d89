/*
 * Connects the Pendo analytics SDK to the app's analytics and lifecycle module interfaces. The
 * static initPendo obtains the API key and FI number through a Dagger component and starts an
 * anonymous session keyed only by the FI number. A successful user authentication then asks
 * SdkUtils for the user id and starts an identified session, and logout ends the session. Events
 * pass straight to Pendo.track, and every other lifecycle hook does nothing.
 */
package com.q2.pendo;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.module_interfaces.AnalyticsModule;
import com.q2.pendo.dagger.DaggerPendoEntryPointComponent;
import com.q2.pendo.dagger.PendoEntryPointComponent;
import com.q2.pendo.dagger.PendoSettingsDataModule;
import com.q2.sdk_interfaces.GetUserIdCallback;
import com.q2.sdk_interfaces.LifecycleModule;
import com.q2.sdk_interfaces.SdkUtils;

import java.util.Map;

import sdk.pendo.io.Pendo;
import sdk.pendo.io.PendoPhasesCallbackInterface;

/**
 * Abstracts the Pendo library behind the analytics and lifecycle module interfaces.
 */
public class PendoEntryPoint implements AnalyticsModule, LifecycleModule {
    /**
     * Stays null when the no-argument constructor is used, and in that case onUserAuthSuccess
     * never starts an identified session.
     */
    private SdkUtils sdkUtils;
    private static final String TAG = "PendoEntryPoint";

    public PendoEntryPoint(SdkUtils sdkUtils) {
        this.sdkUtils = sdkUtils;
    }

    public PendoEntryPoint() {

    }

    public static void initPendo(Application application) {

        // A one-off component is built here only to get the settings object, so nothing from it is
        // kept after this method returns.
        PendoEntryPointComponent pendoEntryPointComponent = DaggerPendoEntryPointComponent.builder()
                .pendoSettingsDataModule(new PendoSettingsDataModule(application.getApplicationContext()))
                .build();

        PendoSettingsData pendoSettingsData = pendoEntryPointComponent.pendoSettingsData();


        String apiKey = pendoSettingsData.getApiKey();
        String fiNumber = pendoSettingsData.getFiNumber();

        try {
            // Both init callbacks only log, so a failed setup is visible in the log alone and is
            // not reported to callers.
            Pendo.setup(application, apiKey, null, new PendoPhasesCallbackInterface() {
                @Override
                public void onInitComplete() {
                    Log.d(TAG, "onInitComplete");
                }

                @Override
                public void onInitFailed() {
                    Log.d(TAG, "onInitFailed");
                }
            });

            Log.d(TAG, "Starting anonymous Pendo session with FI#:" + fiNumber);
            // Passes null as the visitor id and the FI number as the account id, giving an
            // anonymous session until onUserAuthSuccess replaces it.
            Pendo.startSession(null, fiNumber, null, null);
        } catch (Exception e) {
            Log.d(TAG, "Exception initializing Pendo: " + e.getMessage());
        }

    }

    /**
     * @param eventName  name of event to track with Pendo. Can be simple like "Logged In"
     * @param parameters key/value pairs to pass to Pendo.
     */
    @Override
    public void logEvent(String eventName, Map<String, Object> parameters) {
        // Forwards the event name and parameter map unchanged, with no null or validation checks
        // here.
        Pendo.track(eventName, parameters);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onUUXLoaded() {

    }

    @Override
    public void onLandingPageReached() {

    }

    @Override
    public void onLogout() {
        Log.d(TAG, "Ending Pendo session.");
        // Ends whichever session is active, whether it is the anonymous one from initPendo or the
        // identified one from onUserAuthSuccess.
        Pendo.endSession();
    }

    @Override
    public void onUserAuthFailed(@NonNull String otpReason) {

    }

    @Override
    public void onUserAuthSuccess() {
        // Reads the settings through the static getInstance accessor and not through the Dagger
        // component that initPendo builds.
        PendoSettingsData pendoSettingsData = PendoSettingsData.getInstance();
        String accountID = pendoSettingsData.getFiNumber();

        /* here is the code where we get the value of $user_id */
        if (sdkUtils != null) {
            sdkUtils.getCurrentUserId(new GetUserIdCallback() {
                @Override
                public void value(@Nullable String userID) {
                    // A null user id leaves the current session as it is, with no identified
                    // session started.
                    if (userID != null) {
                        // For example, FI number "1234" and user id "42" give the visitor id
                        // "ID1234-42".
                        String finalAccountID = "ID" + accountID + "-" + userID;
                        Log.d(TAG, "Starting Pendo session with userID:" + finalAccountID + " and FI#:" + accountID);
                        Pendo.startSession(finalAccountID, accountID, null, null);
                    }
                }
            });
        }


    }

    @Override
    public boolean willHandleNewIntent(@NonNull Intent intent) {
        // Always returns false, so this module never claims an incoming intent.
        return false;
    }
}
