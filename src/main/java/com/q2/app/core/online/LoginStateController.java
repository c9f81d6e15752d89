/*
 * Tracks the handoff from a native login to the UUX web view, as one shared instance that listens
 * for LoginEvent on the default observer bus. Four integer state fields are advanced by calls from
 * the web view and from native code: web view, native login, transition and JavaScript. Each
 * change leaves a Bugsnag breadcrumb and a debug log. When native login has succeeded and the
 * page's scripts report fully loaded, loginFromNativeIfReady takes the sticky LoginEvent, sets its
 * cookies and passes it to the web view. A repeating timer, started when login starts, polls the
 * page, reloads a page that finished without its scripts, and fails the attempt after a time
 * limit.
 */
package com.q2.app.core.online;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.network.UUXFullyLoadedEvent;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.q2_modules.SdkModuleStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import analytics.EventTracker;
import org.greenrobot.eventbus.Subscribe;

public class LoginStateController {
    private static final String TAG = "LoginStateController";
    /**
     * Created by the first getInstance call; getInstance checks and sets it without taking a lock.
     */
    private static LoginStateController INSTANCE;

    /**
     * Period of LoginTimerTask runs; the first run happens immediately because the schedule delay
     * is 0.
     */
    private static final int TIMER_DELAY_MILLISECS = 5000;
    /**
     * When more than this many milliseconds have passed since nativeLoginStartTime, the timer task
     * calls failLoadingUUX.
     */
    private static final int MAX_LOADING_TIME_MILLISECS = 130000;

    private boolean shouldShowLoadingMessage;

    /**
     * The five time fields hold System.currentTimeMillis values, with 0 meaning not yet recorded;
     * resetTimeTrackers zeroes all of them.
     */
    private long nativeLoginStartTime;
    private long nativeLoginFinishTime;
    private long uuxWebViewLoadStartTime;
    private long uuxWebViewLoadFinishTime;
    private long loginFromNativeCalledTime;

    /**
     * Holds a UUXWebViewState constant and is also used as an index into UUX_WEBVIEW_STATES, so it
     * must stay in 0..4.
     */
    private int uuxWebViewState;

    /**
     * Holds a NativeLoginState constant, also used as an index into NATIVE_LOGIN_STATES.
     */
    private int nativeLoginState;

    /**
     * Holds a TransitionToUUXState constant, also used as an index into TRANSITION_TO_UUX_STATES.
     */
    private int transitionToUUXState;

    /**
     * Set only by checkUUX's callback from the page probe's result, and reset to
     * NO_JAVA_SCRIPT_LOADED by resetAll and by reloads.
     */
    private int javaScriptState;

    /**
     * Filled in by getUUXVersion's callback after the login page loads; while it is still null,
     * shouldSendPostLoginTransitionEvent reports to Bugsnag and returns false.
     */
    private String uuxVersion;

    /**
     * Replaced on each native login start and cancelled on failure, logout, UUX login, landing and
     * time-out, always through the synchronized start and reset methods.
     */
    private Timer loginTimer;
    private TimerTask loginTimerTask;
    /**
     * Set by setUuxWebViewInitialized; while null, the methods that load or probe the page skip
     * their web work.
     */
    private NetworkedWebView uuxWebView;

    // 0 - uninitialized
    // 1 - initialized
    // 2 - loading started
    // 3 - has loaded
    // 4 - ready for login
    static public class UUXWebViewState
    {
        static public final int UNINITIALIZED = 0;
        static public final int INITIALIZED = 1;
        static public final int LOADING_STARTED = 2;
        static public final int UUX_LOADED = 3;
        static public final int UUX_READY_FOR_LOGIN = 4;

        /**
         * Names indexed by the constants above, so their order has to match the numbers.
         */
        static public final String[] UUX_WEBVIEW_STATES = { "Uninitialized", "Initialized", "Loading Started", "UUX Loaded", "UUX Ready For Login" };

        // private constructor so this class cannot be instantiated
        private UUXWebViewState() { }
    }

    // 0 - waiting for login
    // 1 - login has been submitted
    // 2 - login completed successfully
    static public class NativeLoginState
    {
        static public final int WAITING_TO_LOGIN = 0;
        static public final int LOGIN_SUBMITTED = 1;
        static public final int LOGIN_COMPLETED_SUCCESSFULLY = 2;

        /**
         * Names indexed by the constants above, in the same order.
         */
        static public final String[] NATIVE_LOGIN_STATES = { "Waiting To Login", "Login Submitted", "Login Completed Successfully" };

        // private constructor so this class cannot be instantiated
        private NativeLoginState() { }
    }

    // 0 - waiting to login
    // 1 - login from native called
    // 2 - UUX logged in fully
    // 3 - UUX reached the landing page
    // 4 - UUX login failed
    static public class TransitionToUUXState
    {
        static public final int WAITING_FOR_LOGIN = 0;
        static public final int LOGIN_FROM_NATIVE_CALLED = 1;
        static public final int UUX_FULLY_LOGGED_IN = 2;
        static public final int UUX_REACHED_LANDING = 3;
        static public final int UUX_LOGIN_FAILED = 4;

        /**
         * Names indexed by the constants above, in the same order.
         */
        static public final String[] TRANSITION_TO_UUX_STATES = { "Waiting For Login", "Login From Native Called", "UUX Fully Logged In", "UUX Reached Landing", "UUX Login Failed" };

        // private constructor so this class cannot be instantiated
        private TransitionToUUXState() { }
    }

    /**
     * Values match the numbers returned by the page probe in checkUUX: 0 if the probe throws, 1 if
     * nothing is found, and one more for each nested global that is found.
     */
    static public class JavaScriptState
    {
        static public final int JAVA_SCRIPT_CRASHED = 0;
        static public final int NO_JAVA_SCRIPT_LOADED = 1;
        static public final int NGAM_LOADED = 2;
        static public final int WEDGE_LOADED = 3;
        static public final int MOB_LOADED = 4;

        /**
         * Indexed by javaScriptState when logging; the first five entries line up with the
         * constants above.
         */
        static public final String[] JAVASCRIPT_STATES = { "Javascript Crashed", "No Javascript Loaded", "NGAM Loaded", "Wedge Loaded", "Login Loaded", "UUX Running" };

        // private constructor so this class cannot be instantiated
        private JavaScriptState() { }
    }

    public boolean isUUXLoaded()
    {
        // True for both UUX_LOADED and UUX_READY_FOR_LOGIN, since those are the two highest
        // values.
        return (uuxWebViewState >= UUXWebViewState.UUX_LOADED);
    }

    public boolean uuxHasReachedLanding()
    {
        return (transitionToUUXState == TransitionToUUXState.UUX_REACHED_LANDING);
    }

    /**
     * Called for LoginEvents posted on the default bus, which the constructor registers for.
     * FAILED and SECURITY_MODULE_BLOCKED share the failure path, and any other action is ignored.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        switch(event.getAction()) {
            case LOGGING_IN:
                setNativeLoginStarted(event.isShowLoading());
                break;
            case FAILED:
            case SECURITY_MODULE_BLOCKED:
                setNativeLoginFailed();
                break;
            case LOGGEDOFF:
                setLoggedOff();
                break;
            case SUCCESS:
                setNativeLoginSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Registration happens once, because only getInstance creates an instance.
     */
    private LoginStateController() {
        //register to the default observer bus to listen for a login event
        ObserverBus.getInstance().registerToDefault(this);
    }

    /**
     * After creation, resetAll puts every state at its start value before the instance is
     * returned; later calls return the same object.
     */
    public static LoginStateController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoginStateController();
            INSTANCE.resetAll();
        }
        return INSTANCE;
    }

    /**
     * Only false has an immediate effect: it posts ShowLoadingEvent(false) from the main looper,
     * whatever thread calls this. True only records the flag.
     */
    public void setShouldShowLoadingMessage(Boolean shouldShowLoadingMessage) {
        this.shouldShowLoadingMessage = shouldShowLoadingMessage;
        if(!shouldShowLoadingMessage) {
            new Handler(Looper.getMainLooper()).post(() -> ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false)));
        }
    }

    public boolean isUUXLoginPageLoaded() {
        // WAITING_FOR_LOGIN is both the start value and the value restored on logout, on reload
        // and on login-page load, so this is true in all of those cases.
        return (transitionToUUXState == TransitionToUUXState.WAITING_FOR_LOGIN);
    }

    private boolean appIsReadyForLogon() {
        // checkUUX only queues a probe whose answer arrives later, so the test below sees
        // javaScriptState from an earlier probe. Both UUX_LOADED and UUX_READY_FOR_LOGIN count as
        // ready.
        checkUUX();
        return (nativeLoginState == NativeLoginState.LOGIN_COMPLETED_SUCCESSFULLY
                && javaScriptState== JavaScriptState.MOB_LOADED
                && uuxWebView != null
                && (uuxWebViewState == UUXWebViewState.UUX_READY_FOR_LOGIN || uuxWebViewState == UUXWebViewState.UUX_LOADED));
    }

    private double loadTime(long startTime, long endTime) {
        // The long difference is divided as an integer before it is widened to double, so 2500 ms
        // gives 2.0.
        return (endTime - startTime) / 1000;
    }

    /**
     * Cancels any earlier timer first so that one poller runs at a time; the Timer is a daemon
     * thread, first run at once, then every 5 seconds.
     */
    private synchronized void startLoginTimer() {
        resetloginTimer();
        loginTimer = new Timer("LoginStateController", true);
        loginTimerTask = new LoginTimerTask();
        loginTimer.schedule(loginTimerTask, 0, TIMER_DELAY_MILLISECS);
    }

    private void leaveBreadcrumb(String eventTitle, BreadcrumbType breadcrumbType) {
        // Built on the main thread, so the states and web view progress it records are their
        // values when the runnable runs, not when the breadcrumb was requested.
        new Handler(Looper.getMainLooper()).post(() -> {
            final NetworkedWebView webView = uuxWebView;
            Map<String, Object> eventData = new HashMap<String, Object>() {
                {
                    put("uuxWebViewState", UUXWebViewState.UUX_WEBVIEW_STATES[uuxWebViewState]);
                    // The progress is read when the runnable runs and is left out while the view
                    // is null.
                    if (webView != null) {
                        put("WebViewProgress", webView.getProgress());
                    }
                    put("nativeLoginState", NativeLoginState.NATIVE_LOGIN_STATES[nativeLoginState]);
                    put("TransitionState", TransitionToUUXState.TRANSITION_TO_UUX_STATES[transitionToUUXState]);
                    put("javaScriptState", JavaScriptState.JAVASCRIPT_STATES[javaScriptState]);
                }
            };
            // Native logon time is added only once a finish time has been recorded; both success
            // and failure set it.
            if (nativeLoginFinishTime != 0) {
                eventData.put("Native logon time", String.valueOf(loadTime(nativeLoginStartTime, nativeLoginFinishTime)));
            }
            Bugsnag.leaveBreadcrumb(eventTitle, eventData, breadcrumbType);
        });
    }

    /**
     * Logs the web view, native and transition states; the JavaScript state is logged separately
     * by checkUUX.
     */
    private void logState(String methodName) {
        String state = "\n\tuuxWebViewState: " + UUXWebViewState.UUX_WEBVIEW_STATES[uuxWebViewState] +
                "\n\tnativeLoginState: " + NativeLoginState.NATIVE_LOGIN_STATES[nativeLoginState] +
                "\n\ttransitionToUUXState: " + TransitionToUUXState.TRANSITION_TO_UUX_STATES[transitionToUUXState];
        Log.d(TAG, methodName + ":" + state);
    }

    /**
     * Each tick does no web work until native login has succeeded. After that it probes the page
     * and then either retries the handoff, if the scripts reported fully loaded, or reloads a page
     * that finished without them. The time-out check runs on every tick whatever the login state.
     */
    public class LoginTimerTask extends TimerTask {
        private LoginTimerTask() { }

        @Override
        public void run() {
            if(nativeLoginState == NativeLoginState.LOGIN_COMPLETED_SUCCESSFULLY) {
                checkUUX();
                // State 0 is UNINITIALIZED; any other state counts, provided a view is set.
                if (uuxWebViewState!=0 && uuxWebView != null) {
                    Log.d(TAG, "UUX is loaded or ready for login.  Current state: " + uuxWebViewState);
                    leaveBreadcrumb("UUX is loaded or ready for login", BreadcrumbType.STATE);
                    // Relies on the answer from an earlier probe, because the one just started by
                    // checkUUX has not returned yet.
                    if (javaScriptState == JavaScriptState.MOB_LOADED) {
                        new Handler(Looper.getMainLooper()).post(() -> loginFromNativeIfReady());
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // Progress is read on the main thread; a page still below 100 is left
                            // loading until a later tick.
                            if(uuxWebView.getProgress() == 100) {
                                leaveBreadcrumb("WebView finished loading, but UUX did not initialize", BreadcrumbType.STATE);
                                resetAndReloadUUXWebView();
                            }
                        });
                    }
                } else {
                    Log.d(TAG, "UUX WebView is not initialized");
                    // Reported on every tick for as long as native login has succeeded but no view
                    // is set.
                    Bugsnag.notify(new Exception("UUX WebView is not initialized"));
                }
            }
            // With a start at time T, the tick at T+135000 exceeds 130000 and fails the load;
            // failLoadingUUX also cancels this timer, so no further ticks run.
            if(System.currentTimeMillis() - nativeLoginStartTime > MAX_LOADING_TIME_MILLISECS) {
                leaveBreadcrumb("UUX failed to load and timing out.", BreadcrumbType.STATE);
                failLoadingUUX();
            }
            logState("TimerTask");
        }
    }

    /**
     * Cancels the task and the timer, purges it, and drops both references; when neither exists it
     * only sets the fields to null again.
     */
    private synchronized void resetloginTimer() {
        if (loginTimerTask != null) {
            loginTimerTask.cancel();
        }
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer.purge();
        }
        loginTimerTask = null;
        loginTimer = null;
    }

    /**
     * Restores all four states, sets the loading flag to true, zeroes the times and stops the
     * timer; uuxWebView and uuxVersion keep their values.
     */
    public synchronized void resetAll() {
        uuxWebViewState = UUXWebViewState.UNINITIALIZED;
        nativeLoginState = NativeLoginState.WAITING_TO_LOGIN;
        transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
        javaScriptState = JavaScriptState.NO_JAVA_SCRIPT_LOADED;
        setShouldShowLoadingMessage(true);
        resetTimeTrackers();
        resetloginTimer();
    }

    private synchronized void resetTimeTrackers() {
        nativeLoginStartTime = 0;
        nativeLoginFinishTime = 0;
        uuxWebViewLoadStartTime = 0;
        uuxWebViewLoadFinishTime = 0;
        loginFromNativeCalledTime = 0;
    }

    /*

      Interface for the UUX WebView to communicate back to LoginStateController

     */
    public synchronized void setUuxWebViewInitialized(NetworkedWebView webView) {
        // Passing null returns the state to UNINITIALIZED; the timer then reports the missing view
        // and skips the handoff.
        uuxWebView = webView;
        if (uuxWebView == null) {
            uuxWebViewState = UUXWebViewState.UNINITIALIZED;
        } else {
            uuxWebViewState = UUXWebViewState.INITIALIZED;
        }
        leaveBreadcrumb("UUX WebView Initialized", BreadcrumbType.STATE);
        logState("setUuxWebViewInitialized");
    }

    /**
     * Marks LOADING_STARTED at once and does the web work on the main thread. A null view is
     * reported to Bugsnag and the state is left unchanged.
     */
    public synchronized void startLoadingUUX() {
        Log.d(TAG, "startLoadingUUX");
        if (uuxWebView != null) {
            Log.d(TAG, "webview does not = null");
            uuxWebViewState = UUXWebViewState.LOADING_STARTED;
            new Handler(Looper.getMainLooper()).post(
                    () -> {
                        uuxWebView.stopLoading();
                        // Loading about:blank replaces the current page before the load of the
                        // base URL starts, and the load start time is stamped between the two
                        // loads.
                        uuxWebView.loadUrl("about:blank");
                        uuxWebViewLoadStartTime = System.currentTimeMillis();
                        uuxWebView.loadUrl(uuxWebView.baseUrl);
                    }
            );
        } else {
            Log.d(TAG, "webview is null");
            Bugsnag.notify(new Exception("startLoadingUUX called and webview is null"));
        }
        leaveBreadcrumb("startLoadingUUX called", BreadcrumbType.STATE);
        logState("startLoadingUUX");
    }

    /**
     * Called when the login page is ready. It sets READY_FOR_LOGIN, asks the page for its version
     * and reads the CDN base URL from the page config. It then tries the handoff in case native
     * login already succeeded, and notifies SDK modules and subscribers.
     */
    public synchronized void setUUXLoadedLoginPage() {
        leaveBreadcrumb("uuxFirstLaunchFinishedLoading", BreadcrumbType.STATE);
        uuxWebViewState = UUXWebViewState.UUX_READY_FOR_LOGIN;
        transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
        getUUXVersion();
        ObserverBus.getInstance().postToDefault(new RunJavascriptEvent("(function(){ return Q2_CONFIG[\"cdnBaseUrl\"] })()", result -> {
            // Quote characters are removed from the returned text; when the text is null in any
            // letter case, the cache keeps its current CDN URL.
            String formattedCDNURL = result.replace("\"", "");
            if (!formattedCDNURL.equalsIgnoreCase("null")) {
                WebResourceCache.getInstance().setCdnURL(formattedCDNURL);
            }
        }));

        // Posted, so it runs after this synchronized method has returned.
        new Handler(Looper.getMainLooper()).post(() -> loginFromNativeIfReady());
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUuxLoaded();
        logState("setUUXLoadedLoginPage");
        ObserverBus.getInstance().postToDefault(new UUXFullyLoadedEvent());
    }

    public synchronized void setUuxLoaded() {
        // Also resets the reload counts once a page has loaded.
        uuxWebViewLoadFinishTime = System.currentTimeMillis();
        if(uuxWebView != null) {
            UUXLifeCycle.getInstance().setJavascriptLoadedFully(true);
            String uuxWebViewLoadTimeString = String.valueOf(loadTime(uuxWebViewLoadStartTime, uuxWebViewLoadFinishTime));
            leaveBreadcrumb("uuxJavascriptLoadedSuccessfully", BreadcrumbType.STATE);
        }
        WebConnectionReloadCounter.getInstance().resetCounts();
        // A page already marked READY_FOR_LOGIN keeps that state, so this call never moves the
        // state back to UUX_LOADED.
        if(uuxWebViewState != UUXWebViewState.UUX_READY_FOR_LOGIN) {
            uuxWebViewState = UUXWebViewState.UUX_LOADED;
        }
        logState("setUuxLoaded");
    }

    /*

        Interface for the native code to communicate with LoginStateController

     */

    public synchronized void setNativeLoginSuccess() {
        // If the web view is not ready yet, the handoff attempted here does nothing; the timer or
        // setUUXLoadedLoginPage tries it again later.
        nativeLoginFinishTime = System.currentTimeMillis();
        nativeLoginState = NativeLoginState.LOGIN_COMPLETED_SUCCESSFULLY;
        leaveBreadcrumb("nativeLoginCompletedSuccessfully", BreadcrumbType.STATE);
        new Handler(Looper.getMainLooper()).post(() -> loginFromNativeIfReady());
        logState("setNativeLoginSuccess");
    }

    /**
     * Hides loading, returns to waiting, and stops the timer so no time-out fires for this
     * attempt. SDK modules are told with an empty reason.
     */
    public synchronized void setNativeLoginFailed() {
        nativeLoginFinishTime = System.currentTimeMillis();
        setShouldShowLoadingMessage(false);
        nativeLoginState = NativeLoginState.WAITING_TO_LOGIN;
        resetloginTimer();
        leaveBreadcrumb("NativeLoginCompletedWithFailure", BreadcrumbType.STATE);
        logState("setNativeLoginFailed");
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthFailed("");
    }

    /**
     * Starts a new attempt; startLoginTimer replaces any timer left from an earlier one.
     */
    public synchronized void setNativeLoginStarted(boolean displayIfNecessary) {
        this.setShouldShowLoadingMessage(displayIfNecessary);
        // Set before startLoginTimer because the first tick runs immediately and compares the
        // current time against it.
        nativeLoginStartTime = System.currentTimeMillis();
        nativeLoginState = NativeLoginState.LOGIN_SUBMITTED;
        startLoginTimer();
        leaveBreadcrumb("Native Logon Started", BreadcrumbType.STATE);
        logState("setNativeLoginStarted");
    }

    /**
     * Does nothing while the transition is still WAITING_FOR_LOGIN, so a logoff before any
     * handoff, or a second logoff in a row, has no effect. Otherwise it keeps the view but drops
     * it to INITIALIZED, clears times, timer and session cookies, and reports the logout.
     */
    private synchronized void setLoggedOff() {
        if(transitionToUUXState != TransitionToUUXState.WAITING_FOR_LOGIN) {
            nativeLoginState = NativeLoginState.WAITING_TO_LOGIN;
            uuxWebViewState = UUXWebViewState.INITIALIZED;
            transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
            resetTimeTrackers();
            resetloginTimer();
            CookieManager.getInstance().removeSessionCookies(null);
            EventTracker.getInstance().sendEvent("logout", null);
            leaveBreadcrumb("logout", BreadcrumbType.STATE);
            logState("setLoggedOff");
            SdkModuleStore.INSTANCE.lifeCycleModuleOnLogout();
        }
    }

    /**
     * Ends an attempt as a network failure: hides loading, clears the web cache and reload counts,
     * stops the timer, and posts FailedLoginResponseEvent with a localized error string.
     */
    private synchronized void failLoadingUUX() {
        Bugsnag.leaveBreadcrumb("failLoadingUUX2");
        setShouldShowLoadingMessage(false);
        WebResourceCache.getInstance().clearCache();
        WebConnectionReloadCounter.getInstance().resetCounts();
        resetloginTimer();
        // The text comes from the application context of MainActivity.getInstance(), which is
        // dereferenced here.
        String errorMessage = MainActivity.getInstance().getApplicationContext().getString(R.string._t_mob_login_network_error);
        ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorMessage));
    }

    /**
     * WebConnectionReloadCounter decides for each base URL whether another reload is allowed. An
     * allowed reload is logged there before startLoadingUUX runs, and when none are left the
     * attempt fails. It reads uuxWebView.baseUrl; the timer calls this only while a view is set.
     */
    private synchronized void resetAndReloadUUXWebView() {
        uuxWebViewState = UUXWebViewState.UNINITIALIZED;
        transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
        javaScriptState = JavaScriptState.NO_JAVA_SCRIPT_LOADED;
        if (WebConnectionReloadCounter.getInstance().shouldReload(uuxWebView.baseUrl)) {
            WebConnectionReloadCounter.getInstance().logReload(uuxWebView.baseUrl);
            startLoadingUUX();
        } else {
            failLoadingUUX();
        }
    }

    /**
     * Marks the handoff done, hides loading and stops the timer.
     */
    public synchronized void setUUXFullyLoggedIn() {
        transitionToUUXState = TransitionToUUXState.UUX_FULLY_LOGGED_IN;
        setShouldShowLoadingMessage(false);
        leaveBreadcrumb("uuxLoginCompletedSuccessfully", BreadcrumbType.STATE);
        resetloginTimer();
        logState("setUUXFullyLoggedIn");
    }

    /**
     * The breadcrumb and state change happen only on the first arrival, but the SDK module notice,
     * the resets and the optional PostLoginTransition event run on every call.
     */
    public synchronized void setUUXReachedLanding() {
        long uuxLandingPageLoadTime = System.currentTimeMillis();

        if( transitionToUUXState != TransitionToUUXState.UUX_REACHED_LANDING )

        {
            String landingPageLoadTimeString = String.valueOf(loadTime(loginFromNativeCalledTime, uuxLandingPageLoadTime));
            leaveBreadcrumb("uuxLoadedLandingPage", BreadcrumbType.STATE);
            transitionToUUXState = TransitionToUUXState.UUX_REACHED_LANDING;
            logState("setUUXReachedLanding");
        }
        SdkModuleStore.INSTANCE.lifeCycleModuleOnLandingPageReached();
        resetTimeTrackers();
        resetloginTimer();
        // Sent only for page versions that shouldSendPostLoginTransitionEvent counts as older than
        // 4.4.0.120.
        if(shouldSendPostLoginTransitionEvent()) {
            ObserverBus.getInstance().postToDefault(new RunJavascriptEvent("__MOB.util.throwEvent(\"PostLoginTransition\", \"{}\");"));
        }
    }

    /**
     * Records the failure only; the login timer keeps running, so its time-out still applies.
     */
    public synchronized void setUUXLoginFailed() {
        transitionToUUXState = TransitionToUUXState.UUX_LOGIN_FAILED;
        leaveBreadcrumb("UUX Logon Failed", BreadcrumbType.STATE);
        logState("setUUXLoginFailed");
    }

    /**
     * Probes the page for nested globals: the script returns 1 when none are found, 2, 3 or 4 as
     * each deeper one is found, and 0 if probing throws. The callback maps the text onto
     * javaScriptState; nothing is probed without a view.
     */
    private void checkUUX() {
        final ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // A null result, the text null, or 0 all mean the scripts crashed.
                if (value == null || value.contentEquals("null") || value.contentEquals("0")) {
                    javaScriptState = JavaScriptState.JAVA_SCRIPT_CRASHED;
                } else if (value.contentEquals("1")) {
                    javaScriptState = JavaScriptState.NO_JAVA_SCRIPT_LOADED;
                } else if (value.contentEquals("2")) {
                    javaScriptState = JavaScriptState.NGAM_LOADED;
                } else if (value.contentEquals("3")) {
                    javaScriptState = JavaScriptState.WEDGE_LOADED;
                } else {
                    javaScriptState = JavaScriptState.MOB_LOADED;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    Log.d(TAG, "Got JavaScript State: " + JavaScriptState.JAVASCRIPT_STATES[javaScriptState]);
                    Log.d(TAG, "Got webview state: " + UUXWebViewState.UUX_WEBVIEW_STATES[uuxWebViewState]);
                });
            }
        };
        if(uuxWebView != null) {
            // evaluateJavascript is posted to the main looper because WebView calls belong on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(() -> uuxWebView.evaluateJavascript("(function(c) {    var uuxState = 1;    try {        if( typeof(Ngam) != typeof(Undefined) ) {            uuxState = 2;           if( typeof(wedgeIntegrationController) != typeof(Undefined) ) {               uuxState =  3;               if( typeof(uuxIntegrationController) != typeof(Undefined) ) {                       uuxState = 4;               }           }       }   } catch (exception) {        uuxState = 0   } return uuxState; })();", callback));
        }
    }

    private void getUUXVersion() {
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value == null || value.contentEquals("null")) {
                    uuxVersion = "0.0.0.0";
                } else {
                    uuxVersion = value;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    Log.d(TAG, "UUX Version: " + uuxVersion);
                });
            }
        };
        if(uuxWebView != null) {
            new Handler(Looper.getMainLooper()).post(() -> uuxWebView.evaluateJavascript("(function(c) {  return Q2_CONFIG.version; })();", callback));
        }

    }

    private boolean shouldSendPostLoginTransitionEvent() {
        /*
            Returning true here if the UUX version is less than 4.4.0.120.
         */
        if (uuxVersion != null) {
            // Keeps only digits and dots, which also removes the quotes around the
            // evaluateJavascript result, and writes the cleaned text back to the field.
            uuxVersion = uuxVersion.replaceAll("[^0-9\\.]", "");
            String[] versionNumber = uuxVersion.split("\\.");
            return (
                versionNumber.length < 4 ||
                Integer.parseInt(versionNumber[0]) < 4 ||
                (Integer.parseInt(versionNumber[0]) == 4 && Integer.parseInt(versionNumber[1]) < 4) ||
                (Integer.parseInt(versionNumber[0]) == 4 && Integer.parseInt(versionNumber[1]) == 4 && Integer.parseInt(versionNumber[2]) == 0 && Integer.parseInt(versionNumber[3]) < 120)
            );
        } else {
            Bugsnag.notify(new Exception("uuxVersion string is null"));
            return false;
        }
    }

    /**
     * Runs on the main thread through posts. When the app is ready, it takes the sticky
     * LoginEvent, sets its cookies for the base URL of WebFragment.mWebView, and in the cookie
     * callback hands the event to uuxWebView.
     */
    private synchronized void loginFromNativeIfReady() {
        Log.d(TAG, "loginFromNativeIfReady called");
        leaveBreadcrumb("loginFromNativeIfReady called", BreadcrumbType.STATE);
        if(appIsReadyForLogon()) {
            LoginEvent loginEvent = ObserverBus.getInstance().getStickyEventFromDefault(LoginEvent.class);
            if (loginEvent != null) {
                // Taking the sticky event off the bus before the asynchronous cookie step means a
                // second call finds none and only leaves a breadcrumb.
                ObserverBus.getInstance().removeStickEventFromDefault(loginEvent);
                CookieManager.getInstance().setCookie(WebFragment.mWebView.baseUrl, loginEvent.getCookies(), new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The transition is set to LOGIN_FROM_NATIVE_CALLED before the
                                // call, and the result then moves it to fully logged in or failed.
                                loginFromNativeCalledTime = System.currentTimeMillis();
                                transitionToUUXState = TransitionToUUXState.LOGIN_FROM_NATIVE_CALLED;
                                boolean success = uuxWebView.LoginFromNative(loginEvent);
                                if (success) {
                                    setUUXFullyLoggedIn();
                                } else {
                                    setUUXLoginFailed();
                                }
                                logState("loginFromNativeIfReady finished with success: " + success);
                            }
                        });
                    }
                });
                // Flushes the cookie store so the cookies just set are written to persistent
                // storage.
                CookieManager.getInstance().flush();
            } else {
                leaveBreadcrumb("loginFromNativeIfReady called and loginEvent is null", BreadcrumbType.STATE);
                Log.d(TAG, "loginFromNativeIfReady called and loginEvent is null");
            }
        } else {
            leaveBreadcrumb("loginFromNativeIfReady called when not ready", BreadcrumbType.STATE);
            Log.d(TAG, "loginFromNativeIfReady called called when not ready");
        }
    }
}
