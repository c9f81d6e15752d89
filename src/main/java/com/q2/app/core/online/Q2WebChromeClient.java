/*
 * Handles the page-facing browser events of the app's web views: runtime permissions for
 * microphone, camera and location, console output, file choosing and window.open requests. The
 * permission flows use request codes 6 for location, 7 for microphone and 8 for camera. A WebView
 * media request is held in mPermissionRequest while the OS dialog is open, and the host must call
 * onRequestPermissionsResult with the answer to resume it. Location answers arrive instead through
 * receivedPermissionsEvent on the ObserverBus, which the constructor registers this client with.
 * onCreateWindow builds each new window view, places it in the same parent and pushes it and its
 * navigation bar onto WebStackManager.
 */
package com.q2.app.core.online;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.BrowserNavigationBarToggleEvent;
import com.q2.app.core.events.core.PermissionsResultEvent;
import com.q2.app.core.ui.BrowserNavigationView;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.Settings;

import androidx.core.content.ContextCompat;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

import org.greenrobot.eventbus.Subscribe;
import logging.AppLogger;

public class Q2WebChromeClient extends WebChromeClient {

    private static final String TAG = "Q2WebChromeClient";
    private static final String AUDIO_CAPTURE_RESOURCE = "android.webkit.resource.AUDIO_CAPTURE";
    private static final String VIDEO_CAPTURE_RESOURCE = "android.webkit.resource.VIDEO_CAPTURE";

    /**
     * Holds at most one pending media request. Opening a second OS dialog before the first is
     * answered replaces it.
     */
    private PermissionRequest mPermissionRequest;
    private final Context context;
    private WebViewFileChooserHandler fileChooserHandler;
    /**
     * Origin and callback of the one location prompt waiting on the OS dialog. Both are reset at
     * the start of every new prompt.
     */
    private String mGeoLocationRequestOrigin = "";
    private GeolocationPermissions.Callback mGeoLocationCallback = null;

    public Q2WebChromeClient(Context context) {
        super();
        this.context = context;
        ObserverBus.getInstance().registerToDefault(this);
        initFileChooserHandler(context);
    }

    private void askForPermission(String originalPermission, int requestCode, @NonNull PermissionRequest request, String requestedResource) {
        // If the OS permission is already held, the dialog is skipped and the chain continues at
        // once through grantPermission with the same request code.
        if ((ContextCompat.checkSelfPermission(MainActivity.getInstance().getApplicationContext(), originalPermission)) != PackageManager.PERMISSION_GRANTED) {
            mPermissionRequest = request;
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.getInstance(), originalPermission)) {
                ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{originalPermission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{originalPermission}, requestCode);
            }
        } else {
            grantPermission(requestCode, request);
        }
    }

    /**
     * Advances the media chain after an OS grant. Code 7 means the microphone is allowed: a
     * request that also wants video then asks for the camera under code 8, and otherwise only
     * audio is granted. Code 8 grants audio and video together, and any other code does nothing.
     */
    private void grantPermission(int requestCode, PermissionRequest request) {
        switch(requestCode) {
            case 7:
                if (Arrays.asList(request.getResources()).contains(VIDEO_CAPTURE_RESOURCE)) {
                    askForPermission(Manifest.permission.CAMERA, 8, request, VIDEO_CAPTURE_RESOURCE);
                } else {
                    request.grant(new String[]{AUDIO_CAPTURE_RESOURCE});
                }
                break;
            case 8:
                request.grant(new String[]{AUDIO_CAPTURE_RESOURCE, VIDEO_CAPTURE_RESOURCE});
                break;
            default:
        }
    }

    private void initFileChooserHandler(Context context) {
        fileChooserHandler = new WebViewFileChooserHandler(MainActivity.mInstance, context);
    }

    @Override
    public void onCloseWindow(WebView window) {
        WebFragment.removeWebView();
        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // ERROR messages are also kept as Bugsnag breadcrumbs, so page errors appear alongside
        // later crash reports.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            Bugsnag.leaveBreadcrumb("UUX Console Message", new HashMap<String,Object>() {{
                put("MessageLevel", consoleMessage.messageLevel());
                put("Message", consoleMessage.message());
                put("LineNumber", consoleMessage.lineNumber());
                put("SourceID", consoleMessage.sourceId());
            }}, BreadcrumbType.ERROR);
        }
        switch(consoleMessage.messageLevel()) {
            case TIP:
                AppLogger.getChannel(TAG).tip(consoleMessage.message());
                break;
            case LOG:
                AppLogger.getChannel(TAG).log(consoleMessage.message());
                break;
            case DEBUG:
                AppLogger.getChannel(TAG).debug(consoleMessage.message());
                break;
            case WARNING:
                AppLogger.getChannel(TAG).warning(consoleMessage.message());
                break;
            case ERROR:
                AppLogger.getChannel(TAG).error(consoleMessage.message());
                break;
            default:
                break;
        }

        // Returning true marks the message as handled, so the WebView does not log it again
        // itself.
        return true;
    }

    /**
     * This function is called by JS window.open. This will create a new web_view and
     * navigation bar for multiple view history in the WebStackManager
     *
     * @param view The web view that requested the new window
     * @param isDialog If this window should open as a dialog
     * @param isUserGesture If this window was triggered from a user action
     * @param resultMsg A Dispatch message for window creation
     *
     * @return A boolean value that indicates whether this function has handled a request to create
     * a new window.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // Check that the create window request came from the top of the web view stack
        WebStackManager webStackManager = WebStackManager.get(context);
        // The parent is read before anything is removed. After removeAllViews it ends up holding
        // only the new web view, while the original view stays on the stack.
        ViewGroup parent = (ViewGroup) view.getParent();
        // Only the top view of the stack may open windows. Returning false tells the WebView that
        // no window was created, and resultMsg is not sent.
        if (view != webStackManager.peekWebView()) {
            return false;
        }

        // Remove all child views before adding other views
        parent.removeAllViews();
        // Make original web view visible
        view.setVisibility(View.VISIBLE);
        // Create standard browser navigation toolbar for new navigationView
        BrowserNavigationView navbar = new BrowserNavigationView(context);
        NetworkedWebView newWebView = new NetworkedWebView(context);

        newWebView.setFocusable(true);
        newWebView.setFocusableInTouchMode(true);

        WebSettings webSettings = newWebView.getSettings();

        // Enabling JS with Android WebView
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Enable multiple windows in the JS API
        webSettings.setSupportMultipleWindows(true);

        //setting zoom
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // add this Web UI to the WebStack
        newWebView.setWebViewClient(new WebUiClient(newWebView, navbar, context));


        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(newWebView, true);

        newWebView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );

        parent.addView(newWebView);

        // Hand the new web view to the window creation request
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);

        // The transport must carry the new view before the message is sent, because sending it
        // completes the window.open call with whatever view it holds.
        resultMsg.sendToTarget();
        // Add new navigation view and NavigationBar to beginning of WebStack
        webStackManager.pushBrowswerNavigationView(navbar);

        // The navigation bar is pushed and announced before its web view is pushed, so each window
        // adds one entry to each stack.
        ObserverBus.getInstance().postToDefault(new BrowserNavigationBarToggleEvent(navbar, true));

        webStackManager.pushWebView(newWebView);

        return true;
    }

	@Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Reset prompt
        mGeoLocationCallback = null;
        mGeoLocationRequestOrigin = null;
        // The cast requires context to be an Activity. When the OS permission is missing, origin
        // and callback are held until receivedPermissionsEvent gets code 6. Otherwise the origin
        // is allowed at once and the choice is retained.
        if ((ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) != PackageManager.PERMISSION_GRANTED) {
            mGeoLocationRequestOrigin = origin;
            mGeoLocationCallback = callback;
            ActivityCompat.requestPermissions((Activity) context, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, 6);
        } else {
            callback.invoke(origin, true, true);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

        // Requests from other hosts are neither granted nor denied here.
        if (shouldProcessPermissionRequest(request)) {
            String[] savedPermissions = request.getResources();

            // When audio and video are both requested, audio is asked first and video is asked
            // once audio is granted.
            for (String savedPermission : savedPermissions) {
                switch (savedPermission) {
                    case AUDIO_CAPTURE_RESOURCE:
                        askForPermission(Manifest.permission.RECORD_AUDIO, 7, request, AUDIO_CAPTURE_RESOURCE);
                        break;
                    case VIDEO_CAPTURE_RESOURCE:
                        if (!Arrays.asList(savedPermissions).contains(AUDIO_CAPTURE_RESOURCE)) {
                            askForPermission(Manifest.permission.CAMERA, 8, request, VIDEO_CAPTURE_RESOURCE);
                        }
                        break;
                    default:
                        AppLogger.getChannel(TAG).debug("Request for unhandled permission: %s", savedPermission);
                }
            }
        }
    }

    private boolean shouldProcessPermissionRequest(PermissionRequest request) {
        try {
            String savedUrlString = Settings.getInstance().getAllSettings(this.context).getString("targetURLBase").trim();
            URI savedUrl = new URI(savedUrlString);

            String url = request.getOrigin().getHost();
            // An origin without a host is not processed.
            return url != null && url.equalsIgnoreCase(savedUrl.getHost());
        } catch (JSONException | URISyntaxException e) {
            AppLogger.getChannel(TAG).debug("Exception getting URI from permission request: %s", e.getMessage());
            return false;
        }
    }

    /**
     * Clears the pending request before granting, because a code 7 grant may start the camera
     * dialog and hold the same request again. An empty or denied result denies the whole request.
     * Does nothing when no media request is pending.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPermissionRequest != null) {
            PermissionRequest request = mPermissionRequest;
            mPermissionRequest = null;
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                grantPermission(requestCode, request);
            } else {
                request.deny();
            }
        }
    }

    @Subscribe
    public void receivedPermissionsEvent(PermissionsResultEvent requestCode) {
        // Only code 6 is handled here, while media codes go through onRequestPermissionsResult.
        // The held callback answers with allow and retain both true on grant and both false on
        // refusal, and an empty result counts as refusal.
        if (requestCode.getRequestCode() == 6) {
            if (requestCode.getGrantResults().length > 0 && requestCode.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED) {
                if (mGeoLocationCallback != null) {
                    mGeoLocationCallback.invoke(mGeoLocationRequestOrigin, true, true);
                }
            } else {
                if (mGeoLocationCallback != null) {
                    mGeoLocationCallback.invoke(mGeoLocationRequestOrigin, false, false);
                }
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The return value tells the WebView whether a chooser will answer filePathCallback.
        return fileChooserHandler.handleFileChooser(filePathCallback, fileChooserParams);
    }
}
