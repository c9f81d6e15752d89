/*
 * Opens URLs requested by web page script outside the WebView, either in a custom tab or through a
 * browsable VIEW intent. Both entry points build their target with createSSOUri. That method first
 * appends the AA_DC cookie from the WebView cookie store when the query carries a q2token=
 * parameter, then classifies the result as relative, absolute or invalid. Relative URLs are joined
 * onto targetURLBase from the settings JSON, absolute ones pass through, and invalid ones are
 * reported and thrown. Each entry point catches any failure and only logs it, so script never sees
 * an exception.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Utils;
import com.q2.module_interfaces.BaseExtension;

import logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBrowserExtension extends BaseExtension {
    /**
     * Result codes of urlType, consumed by the switch in createSSOUri.
     */
    private static final int RELATIVE = 0;
    private static final int ABSOLUTE = 1;
    private static final int INVALID = 2;
    private static final String TAG = "MobileBrowserExtension";
    private static String name = "mobileBrowser";
    private int messageInstanceID = 0;

    public MobileBrowserExtension(Context context, WebView mWebView) {
        super(name, mWebView);
    }
    @JavascriptInterface
    public void launchChromeTab(final String url) {
        // Any exception while building or launching, including the IllegalArgumentException raised
        // for an invalid URL, is caught here and only logged.
        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            Uri urlToLaunch = createSSOUri(url);
            customTabsIntent.launchUrl(getMWebView().getContext(), urlToLaunch);
        } catch (Exception e) {
            AppLogger.getChannel(TAG).error(e, "Failed launching custom chrome tab - %s", url);
        }
    }

    private void startChromeIntent(Uri ssoUri) {
        // With component and selector cleared, the system resolves the VIEW intent to whatever
        // handles the URI in the browsable category.
        Intent intent = new Intent(Intent.ACTION_VIEW, ssoUri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        getMWebView().getContext().startActivity(intent);
    }

    private String constructTargetURL(String url) {
        String fullUrl;
        if (url.substring(0, 1).equals("/")) {
            fullUrl = getBaseUrlFromSettings() + url.substring(1);
        } else {
            fullUrl = getBaseUrlFromSettings() + url;
        }
        return fullUrl;
    }

    private String getBaseUrlFromSettings(){
        String baseURLFromSettings = "";
        Settings mSettings = Settings.getInstance();
        JSONObject settings = mSettings.getAllSettings(MainActivity.getInstance().getApplicationContext());

        // If targetURLBase is missing, the base stays "" and a relative URL comes back unchanged.
        try {
            baseURLFromSettings = settings.getString("targetURLBase").trim();
        } catch (JSONException e){
            Log.d(TAG, "Exception getting targetURLBase from settings.json: " + e.getMessage());
            Bugsnag.notify(e);
        }
        return appendBackslashIfMissing(baseURLFromSettings);
    }

    private String appendBackslashIfMissing(String accumulator) {
        // An empty string is returned as is, so a missing base never turns into "/".
        if (accumulator.length() <= 0) return accumulator;
        if (accumulator.charAt(accumulator.length() - 1) != '/') {
            accumulator = accumulator + "/";
        }
        return accumulator;
    }

    private int urlType(String url) {
        if (url == null || url.equals("")) {
            return INVALID;
        }
        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return ABSOLUTE;
        } else if (uri.isRelative()) {
            return RELATIVE;
        } else {
            return INVALID;
        }
    }
    private Uri createSSOUri(String urlParam){
        // The cookie is appended before classification, so the type is judged on the final string.
        String updatedUrl = updateURLWithDatacenterCooke(urlParam);
        switch (urlType(updatedUrl)){
            case RELATIVE:
                return Uri.parse(constructTargetURL(updatedUrl));
            case ABSOLUTE:
                return Uri.parse(updatedUrl);
            case INVALID:
                IllegalArgumentException invalidURLException = new IllegalArgumentException("Invalid URL: "+updatedUrl);
                Bugsnag.notify(invalidURLException);
                throw invalidURLException;
            default:
                return null;
        }
    }

    private String updateURLWithDatacenterCooke(String url) {
        String DCCookie = getDatacenterCookie();
        DCCookieAppender dcCookieAppender = new DCCookieAppender();
        return dcCookieAppender.appendDCCookie(url, DCCookie);
    }

    /**
     * Reads the cookies for the app's base URL and returns the first ";"-separated segment that
     * contains AA_DC, trimmed; e.g. "a=1; AA_DC=dc2" yields "AA_DC=dc2". Returns null when there
     * is no cookie string or no match.
     */
    private String getDatacenterCookie(){
        String targetUrl = Utils.getBaseUrl(getMWebView().getContext());
        String cookie = CookieManager.getInstance().getCookie(targetUrl);
        if (cookie != null) {
            String[] cookies = cookie.split(";");
            for (String singleCookie : cookies) {
                if (singleCookie.contains("AA_DC")) {
                    return singleCookie.trim();
                }
            }
        }
        return null;
    }


    @Override
    public void onMessage(int instanceID, String msg) {
        this.messageInstanceID = instanceID;
    }

    @JavascriptInterface
    public void launchMobileBrowser(String path) {
        try {
            startChromeIntent(createSSOUri(path));
        } catch (Exception e){
            AppLogger.getChannel("MobileBrowserExtension").error(e, "Failed launching mobile browser - %s" , path);
        }
    }

    public static class DCCookieAppender {
        private String extractQueryParams(String url) {
            // Splits on "?", so "p?a=1" gives "a=1" at index 1; a URL with no "?" gives one
            // element and is reported as having no query.
            String[] urlSplit = url.split("\\?");
            if (urlSplit.length == 1) {
                return null;
            } else {
                return urlSplit[1];
            }
        }

        public String appendDCCookie(String url, String DCCookie) {
            if (DCCookie != null) {
                String queryParams = extractQueryParams(url);
                // The cookie is appended only when the query contains q2token= in any letter case;
                // e.g. "p?Q2Token=abc" with "AA_DC=dc2" gives "p?Q2Token=abc&AA_DC=dc2".
                // Otherwise, or with a null cookie, the URL is returned untouched.
                if (queryParams != null && String.valueOf(queryParams).toLowerCase().contains("q2token=")) {
                    return url + "&" + DCCookie;
                }
            }
            return url;
        }
    }
}
