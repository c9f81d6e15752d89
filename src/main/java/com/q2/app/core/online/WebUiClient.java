/*
 * Handles page lifecycle, request and error callbacks for the app's networked WebView. The
 * constructor subscribes the client to the default ObserverBus, wires the optional
 * BrowserNavigationView buttons to history, close and print actions, and reads targetURLBase and
 * targetPageName from settings. onPageFinished sorts each finished URL by whether it sits under
 * targetBase. It then posts navigation, status bar, loading and first-page events, and fires a
 * one-shot callback set through registerUrlCallback. The error callbacks leave Bugsnag breadcrumbs
 * and, when the failing URL is the base page, schedule a delayed reload limited by a counter.
 * shouldOverrideUrlLoading and checkIntentRedirect pass tel, sms, geo, mailto, market and intent
 * URLs to other activities.
 */
package com.q2.app.core.online;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.FirstPageLoadedEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.events.network.WebViewHistoryChangeEvent;
import com.q2.app.core.online.utils.UUXUrlManipulator;
import com.q2.app.core.ui.BrowserNavigationView;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.JavascriptFileLoader;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.Utils;
import com.q2.q2_ui_components.utils.Device;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import logging.AppLogger;

import org.json.JSONException;

import org.greenrobot.eventbus.Subscribe;

/**
 * This is a custom class that overrides some web client methods to handle
 * specific web events which includes errors, navigation, external intents
 * and the print dialog.
 */
public class WebUiClient extends WebViewClient {
    private static final String TAG = "WebUiClient";
    /**
     * Public and static, so every instance shares it; within this class it is only ever set to
     * true, at the first finished load whose progress is 100, which is when FirstPageLoadedEvent
     * is posted.
     */
    public static Boolean mFirstPageLoaded = false;
    /**
     * Null until the first onPageFinished call assigns it; openGoogleMaps loads its fallback URL
     * into this view, which works because checkIntentRedirect runs after the assignment.
     */
    private WebView mMainView;
    private Context mContext;
    private NetworkedWebView mNetWebView;
    private BrowserNavigationView mBrowserNav;
    /**
     * Stays empty if the settings lookup in the constructor throws; every string starts with the
     * empty string, so onPageFinished would then treat every URL as lying under the base.
     */
    public String targetBase = "";
    public String targetPageName = "";
    /**
     * Set together with registeredUrl by registerUrlCallback; it fires once, when a page whose URL
     * exactly equals registeredUrl finishes at progress 100, and both fields are then cleared.
     */
    private WebViewOnPageFinishedCallback urlCallback;
    private String registeredUrl;

    /**
     * Never thrown here; onPageFinished only builds one and hands it to Bugsnag.notify so that the
     * unavailable-page case shows up as a reported error.
     */
    public class WebPageUnavailableException extends Exception {
        public WebPageUnavailableException(String message) {
            super(message);
        }
    }

    /**
     * Registers for events, wires the browser navigation buttons (back,
     * forward, close, print) and reads the target URL settings.
     */
    public WebUiClient(NetworkedWebView webView, BrowserNavigationView browserNav, Context context) {
        // Registers before any field is set, so this instance then receives the
        // WebViewHistoryChangeEvent posts that onWebViewHistoryChanged handles, including ones
        // posted by other instances.
        ObserverBus.getInstance().registerToDefault(this);
        mNetWebView = webView;
        mBrowserNav = browserNav;
        mContext = context;
        // Without a navigation bar no buttons are wired; mNetWebView is still dereferenced below,
        // so a web view must always be passed.
        if (browserNav != null) {
            mBrowserNav.setForwardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNetWebView.canGoForward()) {
                        mNetWebView.goForward();
                    }
                }
            });

            mBrowserNav.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no back history, the back button behaves like close and removes the
                    // whole web view instead of doing nothing.
                    if (mNetWebView.canGoBack()) {
                        mNetWebView.goBack();
                    } else {
                        WebFragment.removeWebView();
                    }
                }
            });

            mBrowserNav.setCloseButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebFragment.removeWebView();
                }
            });

            mBrowserNav.setPrintButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same string serves as the print job name and the adapter's document
                    // name.
                    printWebView(mNetWebView, "print overbrowser");
                }
            });
        }

        // Instantiate a WebChromeClient to override some methods
        mNetWebView.setWebChromeClient(new Q2WebChromeClient(mContext));

        // parse the settings for targetURLBase and targetPageName
        try {
            // targetBase is read and handed to the resource cache before targetPageName; if the
            // first lookup throws, neither the cache base URL nor targetPageName gets set.
            targetBase = Settings.getInstance().getAllSettings(mContext).getString("targetURLBase").trim();
            WebResourceCache.getInstance().setBaseURL(targetBase);
            targetPageName = Settings.getInstance().getAllSettings(mContext).getString("targetPageName").trim();
        } catch (JSONException ex) {
            // The double-brace HashMap is an anonymous subclass whose initializer block fills the
            // breadcrumb metadata.
            Bugsnag.leaveBreadcrumb("Exception parsing targetUrlBase or targetPageName from setting", new HashMap<String, Object>() {{
                put("message", ex.getMessage());
            }}, BreadcrumbType.ERROR);

            AppLogger.getLogger(TAG).log("Exception parsing targetUrlBase or targetPageName from settings: %s", ex.getMessage());
        }
    }

    /**
     * This method provides details on events for resource requests.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        AppLogger.getLogger(TAG).log("OnLoadResource: %s", url);
    }

    /**
     * When a page finishes loading, navigation, status bar and loading
     * events are posted depending on which page was loaded.
     */
    @Override
    public void onPageFinished(WebView view, final String url) {
        // Set when a recognised page finishes; only then is a ShowLoadingEvent(false) posted,
        // which hides the loading indicator.
        Boolean showLoading = false;
        if (view.getTitle().equals("Webpage not available")) {
            Bugsnag.notify(new WebPageUnavailableException("Webpage not available for " + url));
        }
        AppLogger.getLogger(TAG).log("onPageFinished: %s", url);
        Bugsnag.leaveBreadcrumb("onPageFinished", new HashMap<String, Object>() {{
            put("URL", url);
        }}, BreadcrumbType.NAVIGATION);

        // Matching below is case-insensitive through this copy, while the events still carry the
        // original url.
        final String lowerUrl = url.toLowerCase();

        UUXLifeCycle.getInstance().pushLoadedURL(lowerUrl);
        mMainView = view;
        // Every subscriber, this client included, refreshes its back and forward buttons from this
        // event.
        ObserverBus.getInstance().postToDefault(new WebViewHistoryChangeEvent(url));

        // Traced for a URL ending in "#/landingpage": the login check fails, the hash-route check
        // posts AUTH_URL_LOAD with the full url, and the landing check posts a second
        // AUTH_URL_LOAD named "landingpage", a TranslucentStatusBarEvent(false, true) and the
        // landing state. For "#/login" only the named login event and
        // TranslucentStatusBarEvent(false, false) are posted, and showLoading stays false unless
        // the URL also contains "updatecontainer".
        if (lowerUrl.startsWith(targetBase.toLowerCase())) {

            if (lowerUrl.endsWith("#/login")) {
                LoginStateController.getInstance().setUUXLoadedLoginPage();

                ObserverBus.getInstance().postToDefault(new WebNavigationEvent(
                        "login",
                        WebNavigationEvent.WebNavigationAction.AUTH_URL_LOAD));
            }

            // Any hash route except the login route counts as an authenticated page and hides the
            // loader.
            if (lowerUrl.contains("#/") &&
                    !lowerUrl.endsWith("#/login")) {

                ObserverBus.getInstance().postToDefault(new WebNavigationEvent(
                        url,
                        WebNavigationEvent.WebNavigationAction.AUTH_URL_LOAD));
                showLoading = true;
            }

            if (lowerUrl.endsWith("#/landingpage")) {
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent(
                        "landingpage",
                        WebNavigationEvent.WebNavigationAction.AUTH_URL_LOAD));
                ObserverBus.getInstance().postToDefault(new TranslucentStatusBarEvent(false, true));
                LoginStateController.getInstance().setUUXReachedLanding();
                showLoading = true;
            } else {
                ObserverBus.getInstance().postToDefault(new TranslucentStatusBarEvent(false, false));
            }

            // Checked apart from the hash-route tests, so a page can post both an AUTH and a
            // NON_AUTH navigation event.
            if (lowerUrl.contains("updatecontainer")) {
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent(
                        url,
                        WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
                showLoading = true;

            }
        } else if (isUrlWhitelistedForLoginTransitions(url)) {
            ObserverBus.getInstance().postToDefault(new WebNavigationEvent(
                    url,
                    WebNavigationEvent.WebNavigationAction.AUTH_URL_LOAD));
            showLoading = true;
        }

        // Runs for every finished page, whether or not it lies under targetBase.
        checkIntentRedirect(view, url);

        // The url here is never empty when showLoading is true, since each branch that sets it
        // first matched a non-empty pattern or resource.
        if (!url.isEmpty() && showLoading) {
            ShowLoadingEvent hideLoadingEvent = new ShowLoadingEvent(false);
            ObserverBus.getInstance().postToDefault(hideLoadingEvent);
        }

        // a progress of 100 means the page is fully loaded
        if (!mFirstPageLoaded && mMainView.getProgress() == 100) {
            mFirstPageLoaded = true;
            ObserverBus.getInstance().postToDefault(new FirstPageLoadedEvent());
        }

        // Compared with the original-case url, not lowerUrl, so the registered URL must match
        // exactly, including letter case.
        if (mMainView.getProgress() == 100 && urlCallback != null && url.equals(registeredUrl)) {
            urlCallback.pageFullyLoaded();
            clearWebViewOnPageFinishedCallback();
        }

        super.onPageFinished(view, url);
    }

    /**
     * Exact string equality with the resource; a trailing slash or a query string means no match.
     */
    private boolean isUrlWhitelistedForLoginTransitions(String url) {
        return Objects.equals(url, mContext.getString(R.string._t_mob_prelogin_enroll_url));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppLogger.getLogger(TAG).log("onPageStarted: %s", url);
        // With a navigation bar the address text is updated and the superclass is skipped; without
        // one only the superclass runs.
        if (mBrowserNav != null) {
            mBrowserNav.setUrlText(url);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, final int errorCode,
                                final String description, final String failingUrl) {
        // Adds a breadcrumb only when the view is showing the constructed base URL.
        logUUXErrorForInitialLoad(view, errorCode, description);

        // log
        final String originalURL = view.getOriginalUrl();
        final String currentURL = view.getUrl();
        String networkInfoTemp = "Unknown";
        String ipAddrTemp = "Unknown";

        try {
            ipAddrTemp = Device.getDeviceIpAddress(MainActivity.getInstance().getApplicationContext());
            // obfuscate the IP address
            ipAddrTemp = "***.***.*" + ipAddrTemp.substring(ipAddrTemp.lastIndexOf('.') - 2);
        } catch (Exception e) { /* use temp value assigned above */
        }

        try {
            networkInfoTemp = Device.getNetworkInfo(MainActivity.getInstance().getApplicationContext());
        } catch (Exception e) { /* use temp value assigned above */
        }

        // make all of these final for the breadcrumb
        final String ipAddr = ipAddrTemp;
        final String networkInfo = networkInfoTemp;

        Bugsnag.leaveBreadcrumb("onReceivedError-old", new HashMap<String, Object>() {{
            put("original URL", originalURL);
            put("currentURL", currentURL);
            put("failingURL", failingUrl);
            put("errorCode", errorCode);
            put("errorDesc", description);
            put("IPAddress", ipAddr);
            put("networkInfo", networkInfo);
        }}, BreadcrumbType.ERROR);

        // Only connection, SSL handshake, I/O and timeout failures trigger a reload; other codes
        // are only logged. This older overload has no request, so it checks failingUrl.
        if (errorCode == ERROR_CONNECT || errorCode == ERROR_FAILED_SSL_HANDSHAKE || errorCode == ERROR_IO || errorCode == ERROR_TIMEOUT) {
            attemptReloadIfBaseUUXPage(view, failingUrl);
        }
    }

    /**
     * Fires for HTTP error responses to any request, subresources included; there is no
     * status-code filter, but the reload only happens when the request URL is the base page.
     */
    @TargetApi(23)
    @Override
    public void onReceivedHttpError(final WebView view, WebResourceRequest request, final WebResourceResponse errorResponse) {
        // log
        final String originalURL = view.getOriginalUrl();
        final String currentURL = view.getUrl();
        final String requestMethod = request.getMethod();
        final Map<String, String> requestHeaders = request.getRequestHeaders();
        final String requestURL = request.getUrl().toString();
        final String requestIsMainFrame = Boolean.toString(request
                .isForMainFrame());
        final String responseReason = errorResponse.getReasonPhrase();
        final Map<String, String> responseHeaders = errorResponse
                .getResponseHeaders();
        final String responseCode = errorResponse.getStatusCode() + "";

        String networkInfoTemp = "Unknown";
        String ipAddrTemp = "Unknown";

        try {
            ipAddrTemp = Device.getDeviceIpAddress(MainActivity.getInstance().getApplicationContext());
            // obfuscate the IP address
            ipAddrTemp = "***.***.*" + ipAddrTemp.substring(ipAddrTemp.lastIndexOf('.') - 2);
        } catch (Exception e) { /* use temp value assigned above */
        }

        try {
            networkInfoTemp = Device.getNetworkInfo(MainActivity.getInstance().getApplicationContext());
        } catch (Exception e) { /* use temp value assigned above */
        }

        // make all of these final for the breadcrumb
        final String ipAddr = ipAddrTemp;
        final String networkInfo = networkInfoTemp;

        // if URL is null just include empty string
        final String cookies = currentURL == null ? "" : CookieManager
                .getInstance().getCookie(currentURL);

        // concatenate the request and response details into a long string
        String req = "requestURL: " + requestURL + "\n"
                + "Original URL:" + originalURL + "\n"
                + "CurrentURL: " + currentURL + "\n" + "ErrorCode: " + errorResponse.getStatusCode()
                + "\n" + "ErrorReason: " + errorResponse.getReasonPhrase() + "\n" + "IPAddress: " + ipAddr
                + "\n" + "NetworkInfor: " + networkInfo + " " + "\n" + "RequestMethod: "
                + requestMethod + " " + "\n" + "RequestHeaders: ";

        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            req += "\n\t:" + entry.getKey() + "=" + entry.getValue();
        }

        req += " " + "\n" + "Cookies: " + cookies + " " + "\n" + "RequestIsMainFrame: "
                + requestIsMainFrame + " " + "\n" + "ResponseReason: " + responseReason + " "
                + "\n" + "ResponseCode: " + responseCode + " " + "\n" + "ResponseHeaders:";

        for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
            req += "\n\t:" + entry.getKey() + "=" + entry.getValue();
        }

        // Headers and cookies are left out of this breadcrumb; only the listed request and
        // response fields are sent.
        Bugsnag.leaveBreadcrumb("onReceivedHttpError", new HashMap<String, Object>() {{
            put("requestURL", requestURL);
            put("original URL", originalURL);
            put("currentURL", currentURL);
            put("errorCode", errorResponse.getStatusCode());
            put("errorReason", errorResponse.getReasonPhrase());
            put("IPAddress", ipAddr);
            put("networkInfo", networkInfo);
            put("RequestMethod", requestMethod);
            put("MainFrame", requestIsMainFrame);
        }}, BreadcrumbType.ERROR);

        attemptReloadIfBaseUUXPage(view, requestURL);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {

        // Includes the page URL and the primary error code, so the breadcrumb shows what failed
        // before the handler is cancelled.
        String message = "SSL error code: " + error.getPrimaryError()
                + "\nurl: " + view.getUrl();

        // No reload is attempted for SSL errors; the load simply fails after logging.
        Bugsnag.leaveBreadcrumb(message);

        // cancel handler, do not allow user to proceed
        handler.cancel();
        // log
        final String originalURL = view.getOriginalUrl();
        final String currentURL = view.getUrl();

        String networkInfoTemp = "Unknown";
        String ipAddrTemp = "Unknown";

        try {
            ipAddrTemp = Device.getDeviceIpAddress(MainActivity.getInstance().getApplicationContext());
            // obfuscate the IP address
            ipAddrTemp = "***.***.*" + ipAddrTemp.substring(ipAddrTemp.lastIndexOf('.') - 2);
        } catch (Exception e) { /* use temp value assigned above */
        }

        // make all of these final for use in the breadcrumb
        final String ipAddr = ipAddrTemp;

        try {
            networkInfoTemp = Device.getNetworkInfo(MainActivity.getInstance().getApplicationContext());
        } catch (Exception e) { /* use temp value assigned above */
        }
        final String networkInfo = networkInfoTemp;

        Bugsnag.leaveBreadcrumb("onReceivedSslError", new HashMap<String, Object>() {{
            put("original URL", originalURL);
            put("currentURL", currentURL);
            put("error", error.toString());
            put("IPAddress", ipAddr);
            put("networkInfo", networkInfo);
        }}, BreadcrumbType.ERROR);
    }

    /**
     * Delivered by the event bus for every WebViewHistoryChangeEvent; it reads the current history
     * state of this client's own web view and does nothing when there is no navigation bar.
     */
    @Subscribe
    public void onWebViewHistoryChanged(WebViewHistoryChangeEvent event) {
        if (mBrowserNav != null && mNetWebView != null) {
            if (mNetWebView.canGoBack()) {
                mBrowserNav.enableBackHistoryButton();
            } else {
                mBrowserNav.disableBackHistoryButton();
            }

            if (mNetWebView.canGoForward()) {
                mBrowserNav.enableForwardHistoryButton();
            } else {
                mBrowserNav.disableForwardHistoryButton();
            }
        }
    }

    private void checkIntentRedirect(WebView view, String url) {
        if (url.startsWith("intent://")) {
            AppLogger.getLogger(TAG).log("Received a intent from browser URL %s", url);
            WebFragment webFrag = ((MainActivity) mContext).webFrag;
            if (url.startsWith("intent://www.google.com/maps")) {
                openGoogleMaps(url);
            } else {
                webFrag.openSubAppExtension.runFromUrl(url);
            }
            removeWebViewFromStack(view);
        }
    }

    private void openGoogleMaps(String url) {
        try {
            // After parsing, the intent is limited to browsable activities, its explicit component
            // and selector are cleared, and all four URI-grant flags are removed. Resolution
            // therefore picks a handler itself instead of one named inside the URL, and no URI
            // permissions go with it.
            Intent googleMapsIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            googleMapsIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            googleMapsIntent.setComponent(null);
            googleMapsIntent.setSelector(null);
            googleMapsIntent.setFlags(googleMapsIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (googleMapsIntent.resolveActivity(mContext.getPackageManager()) != null) {
                //ToDO show user a warning message before opening google maps
                mContext.startActivity(googleMapsIntent);
            } else {
                // When no activity can handle the intent, the URL's browser_fallback_url extra is
                // loaded in the last finished web view; without that extra nothing happens.
                String packageURL = googleMapsIntent.getStringExtra("browser_fallback_url");
                if (packageURL != null)
                    mMainView.loadUrl(packageURL);
            }
        } catch (URISyntaxException ex) {
            // A URL that cannot be parsed is only printed; the web view is still removed by
            // checkIntentRedirect.
            ex.printStackTrace();
        }
    }

    /**
     * The adapter is created before the null check, so it is built even when no print service is
     * returned.
     */
    private void printWebView(WebView webView, String jobName) {
        PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter
                = webView.createPrintDocumentAdapter(jobName);
        if (printManager != null) {
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }
    }

    /**
     * This method is executed before every request is performed. This is the
     * low level way of controlling HTTP requests on the client side.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Any path containing "android-plugins", whatever its file name, gets the same bundled
        // JavaScript stream from assets with status 200, and the wildcard CORS header lets pages
        // from any origin read it.
        if (request.getUrl() != null && request.getUrl().getPath() != null && request.getUrl().getPath().contains("android-plugins")) {

            AssetManager assetManager = mContext.getAssets();
            JavascriptFileLoader fileLoader = new JavascriptFileLoader(assetManager);

            InputStream stream = fileLoader.getInputStreamForJavascriptAssets();
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            return new WebResourceResponse("application/javascript", "UTF-8",
                    200, "OK", headers , stream);

        } else if (request.getUrl() != null && request.getUrl().getPath() != null && request.getUrl().getPath().contains("vendorapp.js")) {
            try {
                // Holds only the vendorapp.js request for half a second on the thread running this
                // callback, then lets it go on to the cache like any other request.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                //Do nothing
            }
        }

        // All other requests go to the shared cache; if it returns null, WebView loads the
        // resource itself.
        return WebResourceCache.getInstance().fetchResource(request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the URL lacks the mobile parameters, the completed URL is loaded instead and
        // returning true cancels the original navigation; if nothing was added, the strings are
        // equal and checks go on.
        if (url.contains("uux.aspx")) {

            // check to see if url is missing mobile parameters
            UUXUrlManipulator urlManipulator = new UUXUrlManipulator(Settings.getInstance().getAllSettings(mContext));
            String mobileUrl = urlManipulator.addMobileParameters(url);

            if (!url.equals(mobileUrl)) {
                AppLogger.getLogger(TAG).log("reloading url with mobile parameters %s", url);
                mNetWebView.loadUrl(mobileUrl);
                return true;
            }

        }

        // Listen for tel and mailto links and start dialing or email
        // activities as required.

        if (url.startsWith("tel:")) {
            // The web view is popped before the dialer starts; if no dialer exists, the exception
            // is reported and the url falls through to the remaining checks and then to the
            // superclass.
            removeWebViewFromStack(view);
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ex) {
                AppLogger.getLogger(TAG).log("Exception starting dialing activity: %s", ex.getMessage());
                Bugsnag.notify(ex);
            }
        }

        if (url.startsWith("geo:") || (url.startsWith("mailto:") || url.startsWith("market:"))) {
            removeWebViewFromStack(view);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                url = url.replace("market://play.google.com", "https://play.google.com");
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
                return true;
            } catch (android.content.ActivityNotFoundException ex) {
                AppLogger.getLogger(TAG).log("Exception starting play store: %s", ex.getMessage());
                Bugsnag.notify(ex);
            }
            // check to see if loading into SMS app internal
        } else if (url.startsWith("sms:")) {
            removeWebViewFromStack(view);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // For "sms:5551234?body=Hi", index is 11 and the recipient is substring(4, 11) =
                // "5551234"; with no '?', everything after the four-character prefix is the
                // recipient.
                int index = url.indexOf('?');
                String recipient;

                if (index == -1) {
                    recipient = url.substring(4);
                } else {
                    recipient = url.substring(4, index);

                    String params = Uri.parse(url).getQuery();

                    // Only a query that starts with body= is read, and everything after those five
                    // characters, including any later parameters, becomes the message text.
                    if (params != null && params.startsWith("body=")) {
                        intent.putExtra("sms_body", params.substring(5));
                    }
                }

                intent.setData(Uri.parse("sms:" + recipient));
                // The recipient is also passed as an address extra alongside the rebuilt sms: data
                // URI.
                intent.putExtra("address", recipient);
                intent.setType("vnd.android-dir/mms-sms");
                mContext.startActivity(intent);
                return true;

            } catch (android.content.ActivityNotFoundException ex) {
                AppLogger.getLogger(TAG).log("Exception starting messaging app: %s", ex.getMessage());
                Bugsnag.notify(ex);
            }
        }
        // Other schemes, and special URLs whose activity could not be started, go to the default
        // handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Error handling for Marshmallow 6+; logs the error and retries loading
     * the base page on connection errors.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request,
                                WebResourceError error) {

        // Same handling as the older onReceivedError overload, but with the request's URL, method
        // and main-frame flag available.
        AppLogger.getLogger(TAG).log("LoadError\n"
                + "\tURL: " + request.getUrl() + "\n"
                + "\tError:" + error.getDescription());

        logUUXErrorForInitialLoad(view, error.getErrorCode(), error.getDescription().toString());

        final int errorCode = error.getErrorCode();

        final String originalURL = view.getOriginalUrl();
        // A missing current URL is stored as the text "null" so the breadcrumb shows it
        // explicitly.
        final String currentURL = view.getUrl() == null ? "null" : view
                .getUrl();
        final String requestMethod = request.getMethod();
        final Map<String, String> requestHeaders = request
                .getRequestHeaders();
        final String requestURL = request.getUrl().toString();

        final String requestIsMainFrame = Boolean.toString(request
                .isForMainFrame());

        String networkInfoTemp = "Unknown";
        String ipAddrTemp = "Unknown";

        try {
            ipAddrTemp = Device.getDeviceIpAddress(MainActivity.getInstance()
                    .getApplicationContext());
            // obfuscate the IP address
            ipAddrTemp = "***.***.*"
                    + ipAddrTemp.substring(ipAddrTemp.lastIndexOf('.') - 2);
        } catch (Exception e) { /* use temp value assigned above */
        }

        try {
            networkInfoTemp = Device.getNetworkInfo(MainActivity.getInstance()
                    .getApplicationContext());
        } catch (Exception e) { /* use temp value assigned above */
        }

        // make all of these final for the breadcrumb
        final String ipAddr = ipAddrTemp;
        final String networkInfo = networkInfoTemp;

        Bugsnag.leaveBreadcrumb("onReceivedError", new HashMap<String, Object>() {{
            put("requestURL", requestURL);
            put("original URL", originalURL);
            put("currentURL", currentURL);
            put("errorCode", error.getErrorCode());
            put("errorReason", error.getDescription());
            put("IPAddress", ipAddr);
            put("networkInfo", networkInfo);
            put("RequestMethod", requestMethod);
            put("MainFrame", requestIsMainFrame);
        }}, BreadcrumbType.ERROR);

        // Uses the request URL, which can belong to a subresource; attemptReloadIfBaseUUXPage
        // reloads only when it equals the base page URL.
        if (errorCode == ERROR_CONNECT || errorCode == ERROR_FAILED_SSL_HANDSHAKE || errorCode == ERROR_IO || errorCode == ERROR_TIMEOUT) {
            attemptReloadIfBaseUUXPage(view, request.getUrl().toString());
        }
    }

    /**
     * Pops only when this view is the top of the stack and at least one other view lies beneath,
     * so the last remaining web view is never removed here.
     */
    private void removeWebViewFromStack(WebView view) {
        NetworkedWebView webViewFrag = WebFragment.mWebView;
        WebStackManager wsm = WebStackManager.get(mContext);

        if (wsm.peekWebView() == view && wsm.getWebViewStack().size() > 1) {
            WebFragment.removeWebView();
        }
    }

    /**
     * Lowercases both sides and compares them in full, so a failing URL that differs from the
     * constructed base only in letter case still matches. On a match it stops the load, records a
     * retry through WebConnectionReloadCounter and reloads the base after 2000 ms on a Handler
     * bound to the calling thread's Looper; once the counter refuses, no reload is scheduled. Any
     * exception, such as a null failing URL, is logged and reported.
     */
    private void attemptReloadIfBaseUUXPage(WebView view, String currentFailingUrl) {
        try {
            String baseUrlForDapp = Utils.constructUrl(mContext).toLowerCase();
            String lowercaseFailingUrl = currentFailingUrl.toLowerCase();
            if (lowercaseFailingUrl.contentEquals(baseUrlForDapp)) {
                view.stopLoading();
                if (WebConnectionReloadCounter.getInstance().shouldReload(baseUrlForDapp)) {
                    logAttemptToReloadURLReloaded(currentFailingUrl);
                    WebConnectionReloadCounter.getInstance().logReload(baseUrlForDapp);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            view.loadUrl(baseUrlForDapp);
                        }
                    }, 2000);
                } else {
                    logAttemptToReloadURLTooManyRetries(currentFailingUrl);
                }
            } else {
                logAttemptToReloadURLDidNotMatch(currentFailingUrl);
            }
        } catch (Exception ex) {
            AppLogger.getLogger(TAG).log("Exception parsing URL to reload webView: %s", ex.getMessage());
            Bugsnag.notify(ex);
        }
    }

    private void logAttemptToReloadURLDidNotMatch(String failingUrl) {

    }

    private void logAttemptToReloadURLReloaded(String failingUrl) {

    }

    private void logAttemptToReloadURLTooManyRetries(String failingUrl) {

    }

    /**
     * The message is always built, but the breadcrumb is left only when the view's URL equals the
     * constructed base URL exactly, case-sensitively, unlike the comparison in
     * attemptReloadIfBaseUUXPage.
     */
    private void logUUXErrorForInitialLoad(WebView view, int errorCode, String errorDesc) {
        String message = "logUUXErrorForInitialLoad: "
                + "UUX page load error for page: "
                + view.getUrl()
                + "\nWebViewClient Error code: " + errorCode
                + "\nError description" + errorDesc;

        if (view.getUrl() != null && view.getUrl().equals(Utils.constructUrl(mContext))) {
            Bugsnag.leaveBreadcrumb(message);
        }
    }

    /**
     * Called after the callback fires, so each registration triggers at most once.
     */
    public void clearWebViewOnPageFinishedCallback() {
        registeredUrl = null;
        urlCallback = null;
    }

    /**
     * Holds one registration at a time; a new call replaces the previous URL and callback, and the
     * URL must exactly equal the one later passed to onPageFinished.
     */
    public void registerUrlCallback(String url, WebViewOnPageFinishedCallback callback) {
        registeredUrl = url;
        urlCallback = callback;
    }
}
