package com.q2.app.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Utils {

    private static final String TAG = "Utils";

    private static String baseUrl;
    private static String urlParameters;

    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
    private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
    private static final String NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";
    private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape";
    private static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";

    public static boolean isPowerOfTwo(int x) {
        // This is also true for 0, and for Integer.MIN_VALUE, whose only set bit is the sign bit.
        return (x & (x - 1)) == 0;
    }

    /**
     * Returns if there is a connection.
     *
     * @return {@code true} if connected; {@code false} otherwise.
     */
    public static boolean isOnline(Context context) {
        return checkInternetConnectionAndroid10(context);
    }

    /***
     * Checks if any network offers internet and is not a VPN, based off of the
     * {@link android.net.NetworkCapabilities}
     *
     * @param context A context used to access android resources that are hosted by {@link android.content.ContextWrapper}
     * @return True if such a network exists, or if the network state permission is not granted
     */
    private static Boolean checkInternetConnectionAndroid10(Context context) {
        // Without ACCESS_NETWORK_STATE the check cannot run, so it assumes the device is online.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            boolean hasInternet = false;
            for (Network net : networks) {
                NetworkCapabilities actNetCap = connectivityManager.getNetworkCapabilities(net);
                if(actNetCap != null) {
                    if (actNetCap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && actNetCap.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                        hasInternet = true;
                    }
                }
            }
            return hasInternet;
        } else {
            return true;
        }
    }

    private static Boolean checkInternetConnectionAndroidBelow10(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Construct a URL that opens a page specifically.
     *
     * @return An string that is a URL to a page on the target server, followed by "?" and the parameters.
     */
    public static String constructCustomPageUrl(Context context, String pageName) {
        JSONObject pageDetails = Settings.getInstance().getAllSettings(context);
        // Unlike getUrlParameters, this is rebuilt on every call. Settings changes therefore show
        // up here but not in the cached start URL.
        return pageDetails.optString("targetURLBase", "").trim()
                + "/"
                + pageName
                + "?fw="
                + pageDetails.optString("frameworkVersion", "")
                + "&target="
                + "android"
                + "&cversion="
                + pageDetails.optString("versionName", "4")
                + "&native="
                + getEnabledSettings(context);
    }

    /**
     * Construct the start URL from the base url and the url parameters.
     *
     * @return An string that is a URL on the target server. If the url contains "?", then the
     * params will be appended after a "&", otherwise the parameters will be appended after a "?".
     */
    public static String constructUrl(Context context) {

        String url = getBaseUrl(context);
        String params = getUrlParameters(context);

        // The base URL may already carry a query, so "&" is used there to avoid a second "?".
        if (url.contains("?")) {
            return url + "&" + params;
        }
        else {
            return url + "?" + params;
        }
    }

    /**
     * Transforms dip (density-independent pixel) unit values to pixel unit values.
     *
     * @param context A valid context.
     * @param dp      The dip value that will be converted into pixels.
     * @return The pixel value of dp.
     */
    public static int convertDPItoPixels(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 3dp at density 2.625 gives
        // 8 where dpToPx gives 7.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Retrieve the base url for the app.
     * e.g. targetURLBase/targetPageName
     *
     * @return The base url.
     */
    public static String getBaseUrl(Context context) {
        // The value is cached for the life of the process and never cleared, so later settings
        // changes are ignored until restart.
        if (baseUrl == null) {
            JSONObject pageDetails = Settings.getInstance().getAllSettings(context);
            baseUrl = pageDetails.optString("targetURLBase", "").trim()
                            + "/"
                            + pageDetails
                                .optString("targetPageName", "").trim();
        }
        return baseUrl;
    }

    /**
     * Format the string of enabled native features, for passing in the "native" url parameter.
     *
     * @return Enabled features, comma-separated.
     */
    private static String getEnabledSettings(Context context) {
        JSONObject pageDetails = Settings.getInstance().getAllSettings(context);
        List<String> enabledSettings = new ArrayList<>();
        // "login" is always present, so the native parameter is never empty, for example
        // "login,menu,push".
        enabledSettings.add("login");

        if (pageDetails.optBoolean("nativeMenu")) {
            enabledSettings.add("menu");
        }
        if (pageDetails.optBoolean("nativeMrdc")) {
            enabledSettings.add("mrdc");
        }
        if (pageDetails.optBoolean("push")) {
            enabledSettings.add("push");
        }
        if (pageDetails.optBoolean("appRatings")) {
            enabledSettings.add("rate");
        }
        return TextUtils.join(",", enabledSettings);
    }

    /**
     * Retrieve the query parameters for the url.
     * @return Ampersand-separated url parameters.
     */
    public static String getUrlParameters(Context context) {
        // Cached like baseUrl, so the parameter string is built only once per process.
        if (urlParameters == null) {

            JSONObject pageDetails = Settings.getInstance().getAllSettings(context);

            urlParameters = "fw="
                    + pageDetails.optString("frameworkVersion", "")
                    + "&target="
                    + "android"
                    + "&cversion="
                    + pageDetails.optString("versionName", "4")
                    + "&native="
                    + getEnabledSettings(context);
        }
        return urlParameters;
    }
}
