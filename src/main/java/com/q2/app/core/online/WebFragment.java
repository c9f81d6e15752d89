/*
 * Hosts one WebView, held in a static field so it outlives fragment instances, and returns it as
 * this fragment's view. initialize builds and configures that view, pushes it as the base of the
 * WebStackManager stack, binds the native extension objects to it and exposes the fragment to page
 * scripts. It then clears session cookies and only afterwards asks LoginStateController to start
 * loading. Bus events pause or resume timers, run scripts, reapply window flags, and on back press
 * pop child web views off the stack. initialize must run before onCreateView, which returns the
 * static view.
 */
package com.q2.app.core.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.core.BrowserNavigationBarToggleEvent;
import com.q2.app.core.events.core.FreezeOnlineEvent;
import com.q2.app.core.events.core.PluginBaseLoadedEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.core.UnFreezeOnlineEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.mrdc.camera2.Camera2Activity;
import com.q2.app.core.qr_code.QrCaptureActivity;
import com.q2.app.core.smart.Q2AdListener;
import com.q2.app.core.ui.BrowserNavigationView;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.web.AuthExtension;
import com.q2.app.core.web.BlobExtension;
import com.q2.app.core.web.CameraExtension;
import com.q2.app.core.web.EnrollmentExtension;
import com.q2.app.core.web.EventsExtension;
import com.q2.app.core.web.KeychainExtension;
import com.q2.app.core.web.LogOutExtension;
import com.q2.app.core.web.MenuExtension;
import com.q2.app.core.web.MobileBrowserExtension;
import com.q2.app.core.web.ModulesExtension;
import com.q2.app.core.web.OpenSubAppExtension;
import com.q2.app.core.web.PdfDownloadExtension;
import com.q2.app.core.web.QrCaptureExtension;
import com.q2.app.core.web.RunJavascriptExtension;
import com.q2.app.core.web.SettingsExtension;
import com.q2.app.core.web.ShareExtension;
import com.q2.app.core.web.SmartAdResponseExtension;
import com.q2.app.core.web.ThrowEventExtension;
import com.q2.app.core.web.ToastExtension;
import com.q2.app.core.web.TopBarHeight;
import com.q2.app.core.web.push_notification.v1.PushNotificationExtensionV1;
import com.q2.app.core.web.push_notification.v2.PushNotificationExtensionV2;
import com.q2.app.q2_modules.mob_modules.MobModule;
import com.q2.app.q2_modules.mob_modules.MobModuleStore;
import com.q2.app.q2_modules.mob_modules.ModuleTypes;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper;
import com.q2.q2_ui_components_v2.extensions.WindowSecureExtensions;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose view is the static web view; it subscribes to the default ObserverBus from
 * initialize until onDestroy.
 */
public class WebFragment extends Q2Fragment {
    private static final String TAG = "WebFragment";
    /**
     * Shared across instances; initialize pushes mWebView first, so the base view sits at the
     * bottom beneath any child web views.
     */
    public static WebStackManager webStackManager;
    /**
     * Static so the same web view is reused across fragment instances; callers detach it from its
     * old parent before attaching it again, because a View can have only one parent.
     */
    public static NetworkedWebView mWebView;
    private KeychainExtension keychain;
    private SettingsExtension settings;
    private CameraExtension camera;
    private QrCaptureExtension qrCaptureExtension;
    private ShareExtension shareExtension;
    private ToastExtension toastExtension;
    private PdfDownloadExtension pdfExtension;
    private BlobExtension blobExtension;
    private WebUiClient mWebUiClient;
    private SmartAdResponseExtension ajaxResponseExtension;
    private Q2AdListener q2AdListener;
    private PushNotificationExtensionV1 pushNotificationExtensionV1;
    private PushNotificationExtensionV2 pushNotificationExtensionV2;
    private LogOutExtension logOutExtension;
    private RunJavascriptExtension runJavascriptExtension;
    private ThrowEventExtension throwEventExtension;
    private EventsExtension eventsExtension;
    private EnrollmentExtension enrollmentExtension;
    private MobileBrowserExtension mobileBrowserExtension;
    private ModulesExtension moduleExtension;
    public OpenSubAppExtension openSubAppExtension;
    private AuthExtension authExtension;
    private MenuExtension menu;
    /**
     * Set to the activity passed to initialize and handed to most extension constructors.
     */
    private Context context;
    private TopBarHeight topBarHeight;
    /**
     * Null until initialize reaches the module step; if an extension constructor throws first, it
     * stays null.
     */
    private List<BaseExtension> uuxWebExtensions;

    /**
     * Detaches the shared web view from any earlier parent so the new fragment's onCreateView can
     * return it.
     */
    public static WebFragment newInstance() {
        if (mWebView != null) {
            ViewGroup vg = (ViewGroup) (mWebView.getParent());
            if (vg != null) {
                vg.removeView(mWebView);
            }
        }

        return new WebFragment();
    }

    /**
     * Pauses the base view and then every stacked view; the stack also holds mWebView, so the base
     * view gets the call twice.
     */
    private void pauseTimers() {
        mWebView.pauseTimers();
        for (WebView wb : webStackManager.getWebViewStack()) {
            wb.pauseTimers();
        }
    }

    /**
     * Pops the top child web view and swaps in the one below it; the base view is never popped
     * because the loop stops when it is on top. The navigation-view stack is popped in step with
     * the web-view stack. Example: with [base, A, B], B is popped, A's bar is shown and A replaces
     * B. With [base, A], A is popped, its bar is hidden and base replaces it. With [base] alone,
     * nothing changes.
     */
    public static void removeWebView() {
        if ((!webStackManager.getBrowserNavigationViewStack().empty()) &&
                (!webStackManager.getWebViewStack().empty())) {
            // Reference comparison: only the exact base instance counts as the bottom.
            if (webStackManager.peekWebView() != mWebView) {
                WebView oldWebView = webStackManager.popWebView();
                BrowserNavigationView browserNavigationView = webStackManager.popBrowswerNavigationView();
                // Checked after popping, so this branch runs when the popped view sat directly
                // above the base.
                if (webStackManager.peekWebView() == mWebView) {
                    // only the base web view remains
                    ObserverBus.getInstance().postToDefault(new BrowserNavigationBarToggleEvent(browserNavigationView, false));
                    ViewGroup p = (ViewGroup) (oldWebView.getParent());
                    // The popped view's parent is reused as the container for the view that
                    // replaces it.
                    p.removeView(oldWebView);
                    p.addView(mWebView);
                    // Destroyed only after it is detached from its parent.
                    oldWebView.destroy();
                    webStackManager.peekWebView().requestFocus();
                }
                else {
                    ObserverBus.getInstance().postToDefault(new BrowserNavigationBarToggleEvent(browserNavigationView, false));
                    ViewGroup p = (ViewGroup) (oldWebView.getParent());
                    p.removeView(oldWebView);
                    // The bar for the view that is now on top is shown before that view is
                    // attached.
                    ObserverBus.getInstance().postToDefault(new BrowserNavigationBarToggleEvent(webStackManager.peekBrowswerNavigationVew(), true));
                    p.addView(webStackManager.peekWebView());
                    oldWebView.destroy();
                    webStackManager.peekWebView().requestFocus();
                }
            }
        }
    }

    /**
     * Mirrors pauseTimers, resuming the base view and every stacked view, which again includes the
     * base.
     */
    private void resumeTimers() {
        mWebView.resumeTimers();
        for (WebView wb : webStackManager.getWebViewStack()) {
            wb.resumeTimers();
        }
    }

    @Override
    public String setFragmentTAG() {
        return TAG;
    }

    /**
     * Called from the hosted web application.
     */
    @JavascriptInterface
    public void containerLoadedFully() {
        // Only logs; it does not post an event.
        Log.d(TAG, "ContainerLoadedFully called");
    }

    /**
     * Called from the hosted web application.
     */
    @JavascriptInterface
    public void containerPluginBaseLoaded() {
        // JavascriptInterface calls arrive on a WebView background thread, so this hands off to
        // the bus rather than touching views.
        ObserverBus.getInstance().postToDefault(new PluginBaseLoadedEvent());
    }

    /**
     * Pauses timers when any part of the app posts FreezeOnlineEvent; unFreezeOnline reverses it.
     */
    @Subscribe
    public void freezeOnline(FreezeOnlineEvent freezeOnlineEvent) {
        pauseTimers();
    }

    /**
     * Getter method to retrieve all uuxWebExtension modules that are instantiated
     * @return List of uuxWebExtensions
     */
    public List<BaseExtension> getUuxWebExtensions() {
        // Returns the live list field, not a copy; it is null before initialize.
        return uuxWebExtensions;
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent themeRefreshEvent) {
        // A null event or one without isThemeChange set is ignored.
        if (themeRefreshEvent != null && themeRefreshEvent.isThemeChange) {
            // reapply the secure window flags on the UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because the bus may deliver this event on another
                    // thread.
                    WindowSecureExtensions.applyFlagsToActivity(requireActivity(), true);
                }
            });
        }
    }

    public void hideWebView() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        mWebView.setVisibility(View.INVISIBLE);
    }

    /**
     * Order matters: register on the bus, build and configure the view, set its client and push it
     * onto the stack, create the extensions, expose the JS bridge, then clear cookies, which
     * starts the page load. Returns the base view.
     */
    public WebView initialize(Activity activity) {
        context = activity;
        WebView.setWebContentsDebuggingEnabled(false);

        // Registered here, not in onCreate, so the subscriptions exist only once initialize has
        // run; onDestroy unregisters.
        ObserverBus.getInstance().registerToDefault(this);

        mWebView = new NetworkedWebView(activity);
        // Stores the URL built from the activity on the view.
        mWebView.baseUrl = Utils.constructUrl(activity);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Fully transparent, so whatever lies behind the view shows until the page paints.
        mWebView.setBackgroundColor(0x00000000);

        // add the user-agent to the error report metadata
        Bugsnag.addMetadata("Q2", "user-agent", mWebView.getSettings().getUserAgentString());

        // add the chrome version
        int chromeStartIndex = mWebView.getSettings().getUserAgentString().indexOf("Chrome");
        int chromeEndIndex = mWebView.getSettings().getUserAgentString().indexOf(' ', mWebView.getSettings().getUserAgentString().indexOf("Chrome"));
        // Takes the substring from "Chrome" up to the next space, such as "Chrome/1.2" out of "...
        // Chrome/1.2 Mobile ...". If "Chrome" is absent the start index is -1, so the
        // positive-index check skips the metadata.
        if (chromeStartIndex > 0 && chromeEndIndex > 0) {
            Bugsnag.addMetadata("Q2", "chrome_version", mWebView.getSettings().getUserAgentString().substring(chromeStartIndex, chromeEndIndex));
        }

        // The second constructor argument is passed as null here.
        mWebUiClient = new WebUiClient(mWebView, null, activity);

        mWebView.setWebViewClient(mWebUiClient);

        webStackManager = WebStackManager.get(activity);
        // Pushed before any child view exists, which makes it the bottom entry that removeWebView
        // compares against.
        webStackManager.pushWebView(mWebView);

        // A throw from any constructor below skips every later assignment, leaving those fields
        // null. The error is logged and initialize carries on with the bridge and cookie steps.
        try {
            settings = new SettingsExtension(context, mWebView);
            camera = new CameraExtension(this, mWebView);
            keychain = new KeychainExtension(context, mWebView);
            pdfExtension = new PdfDownloadExtension(context, mWebView);
            toastExtension = new ToastExtension(context, mWebView);
            openSubAppExtension = new OpenSubAppExtension(context, mWebView);
            runJavascriptExtension = new RunJavascriptExtension(context, mWebView);
            // Requires the hosting activity to implement Q2AdListener; otherwise the
            // ClassCastException lands in the catch below.
            q2AdListener = (Q2AdListener) context;
            ajaxResponseExtension = new SmartAdResponseExtension(context, q2AdListener, mWebView);
            pushNotificationExtensionV2 = new PushNotificationExtensionV2(context, mWebView);
            pushNotificationExtensionV1 = new PushNotificationExtensionV1(mWebView);
            logOutExtension = new LogOutExtension(context, mWebView);
            throwEventExtension = new ThrowEventExtension(context, mWebView);
            enrollmentExtension = new EnrollmentExtension(mWebView);
            eventsExtension = new EventsExtension(context, mWebView);
            mobileBrowserExtension = new MobileBrowserExtension(context, mWebView);
            moduleExtension = new ModulesExtension(context, mWebView);
            qrCaptureExtension = new QrCaptureExtension(this, mWebView);
            shareExtension = new ShareExtension(context, mWebView);
            topBarHeight = new TopBarHeight(context, mWebView);
            authExtension = new AuthExtension(context, mWebView);
            blobExtension = new BlobExtension(context, mWebView);

            // This local JSONObject shadows the settings extension field within the block.
            JSONObject settings = Settings.getInstance().getAllSettings(context);
            // MenuExtension is created only when nativeMenu is true; otherwise menu stays null.
            boolean nativeMenu = settings.optBoolean("nativeMenu", false);
            if (nativeMenu) {
                menu = new MenuExtension(context, mWebView);
            }

            this.uuxWebExtensions = new ArrayList<>();
            // Looks up enabled modules of type UUX_WEB_EXTENSION; a null entry means none are
            // enabled and the list stays empty.
            List<MobModule> uuxWebExtensionMobModules = MobModuleStore.getInstance().getEnabledModules().get(ModuleTypes.UUX_WEB_EXTENSION);
            if (uuxWebExtensionMobModules != null) {
                for (MobModule uuxWebExtensionMobModule : uuxWebExtensionMobModules) {
                    // Each module is instantiated with this fragment and the web view and cast to
                    // BaseExtension, so a module of another type throws into the catch.
                    this.uuxWebExtensions.add((BaseExtension)
                            MobModuleStore.getInstance().instantiateMobModule(uuxWebExtensionMobModule, this, mWebView));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logAndReport(e, new StringBuilder("Exception registering java script interface: "), TAG, e);
        }

        // Exposes this fragment to page script as __container__; only methods annotated with
        // @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(this, "__container__");
        LoginStateController.getInstance().setUuxWebViewInitialized(mWebView);

        // clearing the cookies... and when the cookies are cleared kicking off the UUX loading..
        ValueCallback<Boolean> valueCallback = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                LoginStateController.getInstance().startLoadingUUX();
            }
        };
        // Cookie removal is asynchronous; loading starts only from the callback, so the first page
        // load happens after session cookies are gone.
        CookieManager.getInstance().removeSessionCookies(valueCallback);

        return mWebView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null camera means initialize never assigned it, so the result goes straight to the
        // superclass.
        if (camera == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }


        // Dispatches on request code only; resultCode is not checked, and the camera handler gets
        // no Intent.
        if (requestCode == Camera2Activity.CAMERA_REQUEST) {
            camera.handleResult();
        } else if (requestCode == QrCaptureActivity.CAPTURED_QR_CODE_REQUEST) {
            qrCaptureExtension.handleResult(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onBackPressed(BackButtonPressedEvent event) {
        removeWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            // Detaches the shared view so it can be returned as this fragment's root; failures are
            // logged and reported as a breadcrumb instead of thrown.
            ViewGroup vg = (ViewGroup) (mWebView.getParent());
            if (vg != null) {
                vg.removeView(mWebView);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception removing mWebView: " + e.getMessage());

            // Records the exception message as error breadcrumb metadata.
            Bugsnag.leaveBreadcrumb("Exception removing mWebView", new HashMap<String, Object>() {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }

        return mWebView;
    }

    @Override
    public void onDestroy() {
        // Unregisters before resetting login state, so no bus event reaches this fragment during
        // the reset.
        ObserverBus.getInstance().unregisterFromDefault(this);
        LoginStateController.getInstance().resetAll();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies edge-to-edge settings each time the fragment becomes visible again.
            EdgeToEdgeHelper.enableEdgeToEdgeForActivity(requireActivity(), true, true, false, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            // Request codes 7 and 8 go to the web view's chrome client, if it has one; all other
            // codes go to the superclass.
            case 7:
            case 8: {
                if (mWebView.getQ2WebChromeClient() != null) {
                    mWebView.getQ2WebChromeClient().onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes timers through the base view only, without walking the stack as resumeTimers
        // does.
        mWebView.resumeTimers();
    }

    @Subscribe
    public void onRunJavascriptEvent(final RunJavascriptEvent runJavascriptEvent) {
        // With a callback, evaluation is posted to the UI thread. Without one, it runs on the
        // thread that delivered the event, which for a default subscriber is the posting thread.
        if (runJavascriptEvent.getCallback() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(runJavascriptEvent.getJavascript(),
                            runJavascriptEvent.getCallback());
                }
            });
        } else {
            mWebView.evaluateJavascript(runJavascriptEvent.getJavascript(), null);
        }
    }

    @Subscribe
    public void unFreezeOnline(UnFreezeOnlineEvent unFreezeOnlineEvent) {
        // Resumes the base view and every stacked view after a FreezeOnlineEvent paused them.
        resumeTimers();
    }

    /**
     * Listener contract with a single onClose callback for browser close events.
     */
    public interface OnBrowserEventListener {
        void onClose();
    }
}
