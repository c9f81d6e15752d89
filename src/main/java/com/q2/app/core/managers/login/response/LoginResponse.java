/*
 * Shared helpers for the login response behaviors. One reads the user id from a login response and
 * registers it. The other fills an analytics metadata map with app settings and device details.
 */
package com.q2.app.core.managers.login.response;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.utils.SDKLevelConverter;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.q2_modules.mob_modules.MobModuleStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginResponse {
    private static final String TAG = "LoginResponse";

    /**
     * Reads body.data.userId. For example, {"data":{"userId":42}} returns 42 after storing 42 in
     * UserCredentialsHolder and as the Bugsnag user. A missing or non-integer value is logged and
     * 0 is returned, with neither store updated. The body itself must be non-null, because a null
     * body is not caught.
     */
    public int getUserID(JSONObject body) {
        int iUserId = 0;
        try {
            JSONObject jData = body.getJSONObject("data");
            iUserId = jData.getInt("userId");
            UserCredentialsHolder.getInstance().setUserId(iUserId);
            Bugsnag.setUser(Integer.toString(iUserId), "N/A", "N/A");
        } catch (JSONException e) {
            Log.e(TAG, e.toString() + ": while parsing data.userId from login response");
        }
        return iUserId;
    }

    /**
     * Adds entries to the caller's map in place. Boolean settings are stored as "true" or "false"
     * strings and the API level as text, so an SDK_INT of 33 becomes "33".
     */
    public void putAppSettings(HashMap<String, Object> meta, Context context) {
        Settings settings = Settings.getInstance();
        Boolean touchLoginEnabled = settings.isTouchLoginEnabled(context);
        Boolean passCodeLoginEnabled = settings.isPasscodeLoginEnabled(context);
        Boolean pushNotificationsEnabled = settings.isPushEnabled(context);
        String appVersion = settings.getContainerVersion(context);
        int sdkInt = Build.VERSION.SDK_INT;

        meta.put("appLevelBiometricsEnabled", String.valueOf(touchLoginEnabled.booleanValue()));
        meta.put("appLevelPasscodeEnabled", String.valueOf(passCodeLoginEnabled.booleanValue()));
        meta.put("appLevelPushNotificationsEnabled", String.valueOf(pushNotificationsEnabled.booleanValue()));
        meta.put("mobileAppVersion", appVersion);
        meta.put("appLevelModulesEnabled", MobModuleStore.getInstance().getEnabledModuleNames());
        meta.put("apiLevel", String.valueOf(sdkInt));
        meta.put("androidVersion", SDKLevelConverter.getAndroidVersion(sdkInt));
        meta.put("industrialDeviceName", Build.DEVICE);
        meta.put("deviceModel", Build.MODEL);
        meta.put("deviceProduct", Build.PRODUCT);
    }
}
