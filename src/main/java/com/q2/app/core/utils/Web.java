package com.q2.app.core.utils;

import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Web {

    private static final String TAG = "Web";

    /**
     * Returns true if the URL indicates that we should display the Landing Page.
     * Always returns true if the path contains "landingPage"
     * Returns false if path does not contain targetURLBase, or if settings has no targetURLBase
     * Returns false if path ends with one of the interstitial, login, branches, new user profile, password,
     * mfa or news pages
     */
    public static boolean isLandingPage(String path, JSONObject settings) {
        // Any JSONException, such as a missing "targetURLBase", leaves this false, so the method
        // never throws for settings content.
        boolean valueToRet = false;
        try {
            // Checked first, so a path containing "landingPage" is a landing page even if it also
            // ends with one of the excluded suffixes.
            if (path.contains("landingPage")) {
                valueToRet = true;
            } else if (path.contains(settings.getString("targetURLBase").trim()) &&
                    !path.endsWith("interstitial") &&
                    !path.endsWith("login")  &&
                    !path.endsWith("branches") &&
                    !path.endsWith("newUserProfile") &&
                    !path.endsWith("changePassword") &&
                    !path.endsWith("resetPasswordUsername") &&
                    !path.endsWith("passwordExpirationWarning") &&
                    !path.endsWith("mfa/targets") &&
                    !path.endsWith("mfa/entertarget") &&
                    !path.endsWith("mfa/register") &&
                    !path.endsWith("news") &&
                    !path.endsWith("mfa/external") &&
                    !path.endsWith("login/push/auth")) {
                valueToRet = true;
            }
        } catch (final JSONException e) {
            Log.d(TAG, "Exception checking for landing page.  \n\tPath: " + path + "\n\tSettings: " + settings.toString() + "\n\tException:" + e.getMessage());
            // The breadcrumb carries the full settings JSON and path so a failed lookup can be
            // traced from the error report.
            Bugsnag.leaveBreadcrumb("Exception checking for landing page", new HashMap<String, Object>() {
                {
                    put("message", e.getMessage());
                    put("path", path);
                    put("settings", settings.toString());
                }
            }, BreadcrumbType.ERROR);
        }

        return valueToRet;
    }
}
