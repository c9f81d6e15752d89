/*
 * Extends the platform WebView with the app's bridges between native code and the hosted web page.
 * The constructor routes downloads either to the in-page blob handler or to a DownloadEvent on the
 * ObserverBus, and afterwards removes the view if its history holds at most one entry.
 * LoginFromNative, callKeepAlive and LoadSubPage push state into the page by evaluating
 * JavaScript. LoadSubPage and loadDeepLink navigate relative to the public baseUrl, which must be
 * set before they are called. setWebChromeClient keeps a typed reference whenever the client is a
 * Q2WebChromeClient.
 */
package com.q2.app.core.online;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.web.BlobExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import logging.AppLogger;

/**
 * Loads a webpage in a extended class of the default Web View
 */
public class NetworkedWebView extends WebView {
    private static final String TAG = "NetworkedWebView";

    private static final String BLOB_PREFIX = "blob:";
    private Q2WebChromeClient q2WebChromeClient;
    /**
     * Base URL that sub pages and deep links are loaded relative to.
     */
    public String baseUrl;

    /**
     * Returns instance of Q2WebChromeClient
     */
    public Q2WebChromeClient getQ2WebChromeClient() {
        return q2WebChromeClient;
    }

    /**
     * Replaces instance of Q2WebChromeClient
     */
    @Override
    public void setWebChromeClient(@Nullable WebChromeClient client) {
        // Any other client type is still installed but leaves the stored reference unchanged.
        if (Q2WebChromeClient.class.isInstance(client)) {
            q2WebChromeClient = Q2WebChromeClient.class.cast(client);
        }

        super.setWebChromeClient(client);
    }

    public NetworkedWebView(final Context context) {
        super(context);

        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // blob: URLs refer to objects held inside the page, so they are handed to
                // BlobExtension together with this view instead of being posted as a
                // DownloadEvent.
                if (url.startsWith(BLOB_PREFIX)) {
                    BlobExtension.handleBlobDownload(NetworkedWebView.this, url, mimeType, contentDisposition);
                    removeEmptyOverbrowser();
                    return;
                }
                ObserverBus.getInstance().postToDefault(new DownloadEvent(url, mimeType, contentDisposition));
                removeEmptyOverbrowser();
            }

            private void removeEmptyOverbrowser() {
                int length = copyBackForwardList().getSize();
                // With at most one history entry there is no earlier page to return to, so the
                // view is removed through WebFragment. Views with a longer history stay open.
                if (length <= 1) {
                    WebFragment.removeWebView();
                }
            }
        });

        /**
         * Consumes all window insets
         */
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> WindowInsetsCompat.CONSUMED);
    }

    /**
     * Passes the login result to the page, or reports a failed login if UUX has an error code.
     */
    public boolean LoginFromNative(final LoginEvent loginEvent) {
        Boolean success = false;

        String errorCodeText = UUXLifeCycle.getInstance().getErrorCodeText();
        // An empty error code text means UUX reported no error. Any other text skips the script
        // and only posts a FailedLoginResponseEvent.
        if (errorCodeText.isEmpty()) {

            // A null response becomes an empty JSON object, so the script always receives an
            // object literal as its first argument. Status and error code are inserted in their
            // string form without quoting.
            final String finalJsArgResponse = loginEvent.getResponse() != null ? loginEvent.getResponse().toString() : "{}";

            // String arguments are passed as quoted JSON strings so quotes in them cannot break the script
            String loginAction = "window.loginFromNative("
                    + finalJsArgResponse + ", "
                    + loginEvent.getStatus() + ", "
                    + loginEvent.getErrorReturnCode() + ", "
                    + JSONObject.quote(String.valueOf(loginEvent.getQ2Token())) + ", "
                    + JSONObject.quote(String.valueOf(loginEvent.getUserName())) + "); "
                    + "window.clearModalFromNative();";

            // evaluateJavascript does not wait for the script, so success only means the call
            // reached the WebView without a RuntimeException, not that the page accepted the
            // login.
            try {
                this.evaluateJavascript(loginAction, null);
                success = true;
            } catch (RuntimeException e) {
                // A script failure is reported the same way as a UUX error code. The response text
                // is added to the breadcrumb and debug log for diagnosis.
                String errorString = getContext().getString(R.string._t_mob_login_network_error);
                ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorString));
                //Used to log additional info.
                Bugsnag.leaveBreadcrumb("LoginFromNative Exception evaluating javascript", new HashMap<String,Object>() {{
                    put("message", e.getMessage());
                    put("jsArgResponse", finalJsArgResponse);
                }}, BreadcrumbType.ERROR);
                Log.d(TAG, "LoginFromNative Exception evaluating javascript\n\tException: " + e.getMessage() + "\n"
                        + "ResponseData: " + finalJsArgResponse);
            }
        } else {
            String errorString = getContext().getString(R.string._t_mob_login_network_error);
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorString));
            Bugsnag.leaveBreadcrumb("LoginFromNativeNetworkError", new HashMap<String, Object>() {{
                put("message", errorString);
            }}, BreadcrumbType.ERROR);
        }

        return success;
    }

    /**
     * Calls the keep alive on the page once UUX has reached landing.
     * Exceptions while evaluating the script are only logged.
     */
    public void callKeepAlive() {
        if (LoginStateController.getInstance().uuxHasReachedLanding()) {
            try {
                this.evaluateJavascript("window.mobIntegrationController.keepAlive();", null);
            } catch (RuntimeException e) {
                Log.d(TAG, "Exception calling keepAlive(): " + e.getMessage());
            }
        }
    }

    /**
     * Clears the modal and loads a sub page of the base URL.
     */
    public void LoadSubPage(String subPageURL) {
        this.evaluateJavascript("window.clearModalFromNative();", null);
        this.loadUrl(baseUrl + subPageURL);
    }

    /**
     * Return a boolean to indicate whether the browser view that the user
     * is currently looking at was the same view they started with.
     */
    public boolean startOfHistory() {
        // Item 0 of the back/forward list is the first page loaded in this view. An empty list
        // gives null, and the method then returns false.
        WebHistoryItem item = this.copyBackForwardList().getItemAtIndex(0);
        if (item != null) {
            String firstpage = item.getUrl();
            String currentpage = this.getUrl();
            if (currentpage.equals(firstpage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires destinationLink to contain '?', which loadDeepLink checks first. Each value after
     * the first '=' is URL-encoded while keys stay as they are, so #/pay?memo=a b&ref=x=1 becomes
     * #/pay?memo=a+b&ref=x%3D1.
     */
    private String encodeDestinationLinkWithParameters(String destinationLink) {
        String params = destinationLink.substring(destinationLink.indexOf('?') + 1);
        String pageNavigation = destinationLink.substring(0, destinationLink.indexOf('?'));

        String[] keyAndVal = params.split("&");
        StringBuilder urlBuilder = new StringBuilder();

        for (int i = 0; i < keyAndVal.length; i++) {
            try {

                String line = keyAndVal[i];
                String key = line.substring(0, line.indexOf('='));
                String val = line.substring(line.indexOf('=') + 1);

                // Build line
                urlBuilder.append(key);
                urlBuilder.append("=");
                urlBuilder.append(URLEncoder.encode(val, "UTF-8"));

                // Add in ampersand if this is not the last line.
                if (i < keyAndVal.length - 1) {
                    urlBuilder.append('&');
                }

            } catch (NullPointerException | IndexOutOfBoundsException | UnsupportedEncodingException e) {
                // A pair without '=' makes substring throw, and that pair is skipped with only a
                // debug log entry.
                AppLogger.getChannel(TAG).debug("Exception parsing destination link parameters: %s", e.getMessage());
            }
        }

        // Add in page navigation and URL arguments
        return pageNavigation + "?" + urlBuilder;
    }

    public void loadDeepLink(String destinationLink) {
        // Trim off all of the non-essential information
        if (destinationLink.indexOf('#') > 0) {
            destinationLink = destinationLink.substring(destinationLink.indexOf('#'));
        }

        // Clean up url arguments
        if (destinationLink.indexOf('?') > 0) {
            // Runs only when '?' comes after the first character, which meets the precondition of
            // encodeDestinationLinkWithParameters.
            destinationLink = encodeDestinationLinkWithParameters(destinationLink);
        }

        // Links without the #/ prefix get it, so a bare accounts becomes #/accounts and baseUrl +
        // #/accounts is loaded.
        if (destinationLink.indexOf("#/") != 0) {
            destinationLink = "#/" + destinationLink;
        }

        final String destinationURL = baseUrl + destinationLink;
        // The breadcrumb below is left whether or not the URL passes the Patterns.WEB_URL check,
        // so it records attempts as well as loads.
        if (Patterns.WEB_URL.matcher(destinationURL).matches()) {
            this.loadUrl(destinationURL);
        }

        final String currentURL = baseUrl;
        Bugsnag.leaveBreadcrumb("User loaded deep link", new HashMap<String,Object>() {{
            put("destinationLink", destinationURL);
            put("BaseURL", currentURL);
        }}, BreadcrumbType.NAVIGATION);
    }

}
