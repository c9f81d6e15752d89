/*
 * Gives EventBus a prebuilt table of subscriber methods, so registering a listed class takes its
 * handlers from this table instead of scanning the class by reflection. A static initializer fills
 * one HashMap, keyed by subscriber class, with SimpleSubscriberInfo records that pair each
 * handler's method name with the single event type it accepts; getSubscriberInfo only reads that
 * map. EventBus resolves each name and event type against the real class, so a renamed handler or
 * a changed parameter type must be mirrored here.
 */
package com.q2.app.core;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import com.q2.app.core.events.core.AnimationEvent;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.core.BrowserNavigationBarToggleEvent;
import com.q2.app.core.events.core.ClearFocusEvent;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.core.FirstPageLoadedEvent;
import com.q2.app.core.events.core.FreezeOnlineEvent;
import com.q2.app.core.events.core.PermissionsResultEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.core.UnFreezeOnlineEvent;
import com.q2.app.core.events.core.UpdateUnreadCountEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PINLockoutEvent;
import com.q2.app.core.events.login.PINValidatedEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationErrorEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationSuccessEvent;
import com.q2.app.core.events.login.PinLoginFailureEvent;
import com.q2.app.core.events.login.RememberUserEvent;
import com.q2.app.core.events.login.ShowPinCodeKeyboardEvent;
import com.q2.app.core.events.login.ShowStandardLoginEvent;
import com.q2.app.core.events.mrdc.AccountSelectedEvent;
import com.q2.app.core.events.mrdc.AccountsLoadedEvent;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.events.mrdc.ProceedWithDepositEvent;
import com.q2.app.core.events.mrdc.ProcessBackImage;
import com.q2.app.core.events.mrdc.ProcessFrontImage;
import com.q2.app.core.events.mrdc.RDCCheckImagesReceivedEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.events.network.UUXFullyLoadedEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.events.network.WebViewHistoryChangeEvent;
import com.q2.app.core.managers.NavigationManager;
import com.q2.app.core.mrdc.AccountSelectionDialogFragment;
import com.q2.app.core.mrdc.DepositFragment;
import com.q2.app.core.mrdc.DepositResultsFragment;
import com.q2.app.core.mrdc.MrdcValidator;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.online.Q2WebChromeClient;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.online.WebUiClient;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.ui.login.BiometricsCaptureFragment;
import com.q2.app.core.ui.login.BiometricsConfigurationFragment;
import com.q2.app.core.ui.login.BiometricsEnrollFragment;
import com.q2.app.core.ui.login.PinAccountCaptureFragment;
import com.q2.app.core.ui.login.PinCaptureFragment;
import com.q2.app.core.ui.login.PinEnrollFragment;
import com.q2.app.core.views.LoginView;
import com.q2.app.core.views.PinCodeView;
import com.q2.app.core.web.KeychainExtension;
import com.q2.app.core.web.MenuExtension;

import java.util.HashMap;
import java.util.Map;

/** Precomputed subscriber methods for each subscriber class. */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Written only inside the static block below, so reads need no locking: the JVM completes
     * class initialization before any other thread can use the class.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The two-argument SubscriberMethodInfo gives each handler the library defaults of posting
        // thread mode, priority 0 and no sticky delivery, and true is SimpleSubscriberInfo's
        // shouldCheckSuperclass argument; every record in this block uses the same form.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.AccountSelectionDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountsLoaded", AccountsLoadedEvent.class),
        }));

        // ThemeRefreshEvent is listed for eleven classes, all through handleThemeRefresh except
        // MainActivity's onThemeRefreshEvent, so one post reaches every registered instance of
        // those classes.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.PinEnrollFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // MainActivity declares three methods named onEvent; they stay distinct because each
        // record pairs the name with its event type, and the lookup uses both. LoginEvent and
        // FailedLoginResponseEvent also reach LoginFragment, and FailedLoginResponseEvent reaches
        // the PIN-account and biometrics capture fragments as well.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShowLoadingEvent", ShowLoadingEvent.class),
            new SubscriberMethodInfo("onUpdateUnreadCountEvent", UpdateUnreadCountEvent.class),
            new SubscriberMethodInfo("onDownloadEvent", DownloadEvent.class),
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
            new SubscriberMethodInfo("onFailedLoginResponseEvent", FailedLoginResponseEvent.class),
            new SubscriberMethodInfo("storeJavascriptEvent", StoreEventBasedJavascriptEvent.class),
            new SubscriberMethodInfo("stopShowingFirstLoadSpinner", FirstPageLoadedEvent.class),
            new SubscriberMethodInfo("onUUXFullyLoaded", UUXFullyLoadedEvent.class),
            new SubscriberMethodInfo("onEvent", WebNavigationEvent.class),
            new SubscriberMethodInfo("onEvent", TranslucentStatusBarEvent.class),
            new SubscriberMethodInfo("onEvent", DrawerEvent.class),
            new SubscriberMethodInfo("onAnimationEvent", AnimationEvent.class),
            new SubscriberMethodInfo("toggleBrowserNavigationView", BrowserNavigationBarToggleEvent.class),
            new SubscriberMethodInfo("onThemeRefreshEvent", ThemeRefreshEvent.class),
        }));

        // The name OnBackButtonPressedEvent begins with a capital letter and must be kept exactly
        // so, since the method is found by its exact, case-sensitive name; BackButtonPressedEvent
        // also goes to WebFragment's onBackPressed.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.DepositResultsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("proceedWithErrorsFinished", ProceedWithDepositEvent.class),
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
            new SubscriberMethodInfo("OnBackButtonPressedEvent", BackButtonPressedEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.BiometricsEnrollFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // ShowSubViewEvent and CloseSubViewEvent are also handled in MenuExtension, so each post
        // of either event runs both handlers when both objects are registered.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.managers.NavigationManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showSubView", ShowSubViewEvent.class),
            new SubscriberMethodInfo("closeSubView", CloseSubViewEvent.class),
        }));

        // BiometricsAuthenticationErrorEvent is routed here to onTouchLoginAfterPasswordChange and
        // also to KeychainExtension and BiometricsCaptureFragment; LoginEvent reaches this
        // fragment, MainActivity and LoginStateController.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.LoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
            new SubscriberMethodInfo("showStandardLogin", ShowStandardLoginEvent.class),
            new SubscriberMethodInfo("onPinLoginFailure", PinLoginFailureEvent.class),
            new SubscriberMethodInfo("onTouchLoginAfterPasswordChange", BiometricsAuthenticationErrorEvent.class),
            new SubscriberMethodInfo("onFailedLoginResponseEvent", FailedLoginResponseEvent.class),
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
            new SubscriberMethodInfo("onPINValidated", PINValidatedEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.PinCaptureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // WebNavigationEvent is shared with MainActivity's onEvent, while the front and back check
        // captures arrive as two separate event types with one handler each.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.MrdcValidator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", WebNavigationEvent.class),
            new SubscriberMethodInfo("capturedFrontOfCheck", ProcessFrontImage.class),
            new SubscriberMethodInfo("capturedBackOfCheck", ProcessBackImage.class),
        }));

        // The freeze and unfreeze handlers sit in the same record, so this class receives both of
        // the paired events.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.WebFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRunJavascriptEvent", RunJavascriptEvent.class),
            new SubscriberMethodInfo("freezeOnline", FreezeOnlineEvent.class),
            new SubscriberMethodInfo("unFreezeOnline", UnFreezeOnlineEvent.class),
            new SubscriberMethodInfo("onBackPressed", BackButtonPressedEvent.class),
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.LoginStateController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.BiometricsConfigurationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.views.LoginView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRememberUserEvent", RememberUserEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.views.PinCodeView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showKeyboard", ShowPinCodeKeyboardEvent.class),
            new SubscriberMethodInfo("onPinLockoutEvent", PINLockoutEvent.class),
        }));

        // PermissionsResultEvent has only this one indexed subscriber.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.Q2WebChromeClient.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivedPermissionsEvent", PermissionsResultEvent.class),
        }));

        // DrawerEvent reaches this onEvent and MainActivity's onEvent overload for the same type.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.web.MenuExtension.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DrawerEvent.class),
            new SubscriberMethodInfo("onShowSubViewEvent", ShowSubViewEvent.class),
            new SubscriberMethodInfo("onCloseSubViewEvent", CloseSubViewEvent.class),
        }));

        // ClearFocusEvent, ImageProcessingResultEvent, AccountSelectedEvent and
        // RDCCheckImagesReceivedEvent each have this fragment as their only indexed subscriber.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.DepositFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
            new SubscriberMethodInfo("onClearFocusEvent", ClearFocusEvent.class),
            new SubscriberMethodInfo("handleSubmission", ImageProcessingResultEvent.class),
            new SubscriberMethodInfo("onAccountSelected", AccountSelectedEvent.class),
            new SubscriberMethodInfo("onRDCCheckImagesReceivedEvent", RDCCheckImagesReceivedEvent.class),
        }));

        // WebViewHistoryChangeEvent is indexed only for this class.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.WebUiClient.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWebViewHistoryChanged", WebViewHistoryChangeEvent.class),
        }));

        // Both biometrics events also reach BiometricsCaptureFragment, which handles the same two
        // types under its own method names.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.web.KeychainExtension.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTouchAuthenticationSuccess", BiometricsAuthenticationSuccessEvent.class),
            new SubscriberMethodInfo("onTouchAuthenticationFailure", BiometricsAuthenticationErrorEvent.class),
        }));

        // The PIN-account success and error events have this fragment as their only indexed
        // subscriber, while FailedLoginResponseEvent is shared with three other classes.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.PinAccountCaptureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("errorOnAuthentication", PinAccountAuthenticationErrorEvent.class),
            new SubscriberMethodInfo("authenticationSuccess", PinAccountAuthenticationSuccessEvent.class),
            new SubscriberMethodInfo("onFailedLoginResponse", FailedLoginResponseEvent.class),
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // Adding a subscriber class means adding another putIndex call in this block, with names
        // and event types that match that class's handlers.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.BiometricsCaptureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("errorOnAuthentication", BiometricsAuthenticationErrorEvent.class),
            new SubscriberMethodInfo("onFailedLoginResponse", FailedLoginResponseEvent.class),
            new SubscriberMethodInfo("onAuthenticationSuccess", BiometricsAuthenticationSuccessEvent.class),
            new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

    }

    /**
     * Keyed by getSubscriberClass, so a second record for the same class would replace the first;
     * each class appears once in the block above.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class: a class not listed, including a subclass of a listed one, gets
        // null, and EventBus then finds that class's handlers by reflection. For a listed class,
        // EventBus uses this record instead of scanning the class, so a handler missing from its
        // record is not found.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
