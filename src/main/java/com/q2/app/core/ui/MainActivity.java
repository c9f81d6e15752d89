/*
 * Runs the app's single screen. The container holds a login fragment tagged "initial", a web
 * fragment around a NetworkedWebView (added hidden at start), and optional fragments tagged
 * "overlay", "sdk" and "dialog", all beside a side drawer menu. Most coordination goes through the
 * default ObserverBus: subscriber methods take drawer, login, navigation, theme, loading and
 * unread-count events and turn them into fragment transactions, drawer rebuilds or web view loads.
 * onCreate must run first, because later handlers depend on webFrag, mWebView, allSettings and the
 * binding it sets up. onActivityResult routes push, check-image, file-chooser, settings and module
 * results by request code.
 */
package com.q2.app.core.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.CoreAppProvider;
import com.q2.app.core.R;
import com.q2.app.core.controllers.authentication.AuthenticationController;
import com.q2.app.core.dagger.ActivityModule;
import com.q2.app.core.dagger.DaggerMainComponent;
import com.q2.app.core.dagger.FingerprintModule;
import com.q2.app.core.dagger.MainComponent;
import com.q2.app.core.databinding.ActivityMainBinding;
import com.q2.app.core.events.ObserverBus;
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
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.mrdc.RDCCheckImagesReceivedEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.events.network.UUXFullyLoadedEvent;
import com.q2.app.core.events.network.WebNavigationAfterLoadEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.events.push.PushInitializationEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.managers.NavigationManager;
import com.q2.app.core.managers.Q2DownloadManager;
import com.q2.app.core.models.DrawerItem;
import com.q2.app.core.models.DynamicItem;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.online.NetworkedWebView;
import com.q2.app.core.online.WebConnectionReloadCounter;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.online.WebUiClient;
import com.q2.app.core.online.WebViewOnPageFinishedCallback;
import com.q2.app.core.smart.Q2AdListener;
import com.q2.app.core.ui.login.BiometricsConfigurationFragment;
import com.q2.app.core.ui.login.BiometricsEnrollFragment;
import com.q2.app.core.ui.login.LoginBackgroundImageManager;
import com.q2.app.core.ui.login.Q2BioMetricAuthentication;
import com.q2.app.core.utils.AppLinking;
import com.q2.app.core.utils.ConnectivityMonitor;
import com.q2.app.core.utils.FragAnimations;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.ShortCuts;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.utils.Web;
import com.q2.app.core.utils.ratings.AppRatings;
import com.q2.app.core.utils.ratings.RatingsDisplayRules;
import com.q2.app.core.utils.ratings.RatingsPreferences;
import com.q2.app.core.web.ModulesExtension;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.app.ws.Constants;
import com.q2.module_interfaces.RdcLauncher;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.q2_ui_components.utils.Errors;
import com.q2.q2_ui_components.utils.SecureStorage;
import com.q2.q2_ui_components.utils.Strings;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdModel;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdView;
import com.q2.q2_ui_components.widgets.q2drawer.Q2DrawerItem;
import com.q2.q2_ui_components.widgets.q2drawer.Q2DrawerItemGroup;
import com.q2.q2_ui_components_v2.extensions.WindowExtensions;
import com.q2.sdk_interfaces.authentication.AuthenticationModule;
import com.q2.sdk_interfaces.authentication.LoginResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import logging.AppLogger;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeRepositoryProvider;
import kotlin.Unit;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the fragment-interaction listener (a no-op here) and the ad listener whose
 * campaigns go into the drawer. The static mInstance and webFrag fields let other code reach the
 * live activity and web fragment. Each onCreate reassigns both, so after a recreation they point
 * at the newest instance.
 */
public class MainActivity extends AppCompatActivity implements OnFragmentInteractionListener, Q2AdListener {
	private static final String TAG = "MainActivity";
    /**
     * Replaced with a fresh instance in every onCreate. The transition methods, moveToLogin and
     * getWebFrag all read it, so it must be set before any of them run.
     */
    public static WebFragment webFrag;
	/**
	 * Set to true when a navigation reaches a landing page and back to false in moveToLogin. Being
	 * static, it is shared by all instances.
	 */
	public static Boolean loggedIn = false;

    /**
     * Assigned in onCreate and returned by getInstance, which gives null before the first
     * onCreate.
     */
    public static MainActivity mInstance = null;

    private MainComponent component;

    private AppRatings mAppRatings;

	protected ActivityMainBinding binding;

	private Q2BioMetricAuthentication q2BioMetricAuthentication;
	public javax.crypto.Cipher mCipher;
    public java.security.KeyStore mKeyStore;
    public javax.crypto.KeyGenerator mKeyGenerator;

	KeyguardManager mKeyguardManager;
	@Nullable
    FingerprintManager mFingerprintManager;
	SharedPreferences mSharedPreferences;
	private AuthenticationController authenticationController;
	/**
	 * Loaded once in onCreate and read with optBoolean for "nativeMenu" and "appRatings", which
	 * default to false when absent. Web.isLandingPage also receives it.
	 */
	private JSONObject allSettings;

	/**
	 * Stays null until a ThemeRefreshEvent with isThemeChange arrives. While it is null,
	 * themeDrawer uses resource colors and showLoading shows an untinted, unthemed dialog.
	 */
	private AppColors colors;

	private NetworkedWebView mWebView;
    private NavigationManager mNavManager;

	private LoginBackgroundImageManager loginBackgroundImageManager;

	/**
	 * Used to store the last screen title.
	 */
	private CharSequence mTitle;

	/**
	 * ignoringLoginRequest opens a 5-second window after a successful login in which a navigation
	 * ending in "login" does not send the user back to the login screen. Any non-login navigation
	 * or landing page closes the window early. mNativeEnrollLogin is set by a NATIVE_ENROLL login
	 * event. It makes the next non-login navigation use transitionFromNativeEnrollToWeb once, and
	 * is then cleared.
	 */
	private Boolean ignoringLoginRequest = false, mNativeEnrollLogin = false;

	/**
	 * The first displayed drawer item whose short name is "dashboard". Drawer rebuilds never
	 * replace it, and it stays null until such an item arrives, so navigateHome posts a
	 * DrawerEvent with null until then.
	 */
	private DrawerItem homeItem;

    /**
     * A flat list of the displayed leaf rows: childless top-level items and displayed children.
     * Group parents are not in it. Every ADD event appends to it, and getDrawerItemByRoute returns
     * the first match in insertion order.
     */
    private ArrayList<DrawerItem> mobileDrawerItemsArrayList = new ArrayList<>();

	/**
	 * Stays true until a landing page is reached with nativeMenu enabled. While it is true, a
	 * top-level row whose title text equals "Home" is pre-selected as it is added.
	 */
	private boolean drawerFirstInit = true;

	private ConnectivityMonitor connectivityMonitor;
	// a set that will be used to store the nodeIds of drawer items and groups of drawer items
	// that have cssClass "message-center". This is used to update
	// their unread count badge when a UpdateUnreadCountEvent is received.
	private final Set<Integer> messagesItemsNodeIds = new HashSet();

	/**
	 * The last unread count, with negative values stored as 0. It is applied to message-center
	 * items when the drawer is rebuilt, so badges survive a rebuild.
	 */
	private int unreadCount;

	private boolean isTranslucentDisabledForNativeView = false;
	/**
	 * Set only by the JavaScript config callback in getDashboardBrandingConfigs. While it is
	 * false, TranslucentStatusBarEvent is ignored completely.
	 */
	private boolean isDashboardBrandingEnabled = false;
	/**
	 * Holds a single pending URL. A newer FULLSCREEN_LOAD_NO_FRAG_ACTIONS request made before the
	 * page loads overwrites an older one, so only the last request is loaded.
	 */
	private String cachedUrl = null;
	/**
	 * May be null. Then LoginFragment is used as the authentication screen, and logout and
	 * failed-login forwarding are skipped.
	 */
	private final AuthenticationModule authModule  = SdkModuleStore.INSTANCE.getAuthModule();
	private MainActivityViewModel viewModel;

	// camera variables
    public String currentPhotoPath = null;

    /**
     * Must be answered once per file chooser launch. The request-6 branch of onActivityResult
     * answers it and then clears it.
     */
    private ValueCallback<Uri[]> uploadFilePathCallback;
    private DownloadEvent mSavedDownloadEvent;
    /**
     * Created lazily on the first show, then cancelled and dropped on hide, so each later show
     * rebuilds it with the current colors.
     */
    private ProgressDialog mLoadingDialog;
	//q2 ad views variable
	Q2AdView q2AdView;
	/**
	 * Maps an event name to a script; storing the same name again replaces the earlier script.
	 * Scripts stored under "landingPage" run and are removed when a landing page is reached, and
	 * all others stay.
	 */
	private HashMap<String, String> mJavascriptEvents = new HashMap<String, String>();
	/**
	 * Built once, then reused by every later showNetworkError call.
	 */
	private AlertDialog mNetworkErrorDialog;
	/**
	 * A one-shot callback that receives the next request-code-5 activity result and is then
	 * cleared.
	 */
	private ModulesExtension.UIModuleCallback uiModuleCallback;

	/**
	 * Uses the SDK authentication module's fragment when a module is present, otherwise a new
	 * LoginFragment. setupFragments and moveToLogin call it only when no "initial" fragment
	 * exists.
	 */
	private Fragment getAuthenticationFragment() {
		if (authModule != null) {
			return authModule.showAuthenticationFragment();
		}
		return LoginFragment.newInstance();
	}


	/**
	 * Returns the activity from the most recent onCreate, or null if none has run.
	 */
	public static MainActivity getInstance(){
		return mInstance;
	}

	@Override
	public void onFragmentInteraction(Uri uri){}

	/**
	 * The order matters. The binding must exist before the sticky DrawerEvent replay, the web view
	 * must exist before setupFragments, and the bus registration must come before any event can
	 * reach this activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turned on before the content view is set so the layout draws behind the system bars.
		EdgeToEdge.enable(this);
		// This callback is registered as enabled. While it stays enabled, a back press that
		// matches neither branch of handleOnBackPressed does nothing, instead of finishing the
		// activity.
		getOnBackPressedDispatcher().addCallback(backPressedCallback);
		 // The factory injects the theme repository. ViewModelProvider returns the same view model
		 // across configuration changes, so initialization state survives a rotation.
		 viewModel = new ViewModelProvider(this, new MainActivityViewModel.MainActivityViewModelFactory(ThemeRepositoryProvider.INSTANCE.getRepository(this))).get(MainActivityViewModel.class);
		// Runs before the layout is inflated so that error and language setup is in place for the
		// views created next.
		Errors.initialize(this);
		Strings.getLanguageAndApply(this);
		binding = ActivityMainBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// A DrawerEvent posted sticky before this activity existed is handled here, once the
		// binding exists. onEvent then removes the sticky copy so it is not replayed again.
		if (ObserverBus.getInstance().getStickyEventFromDefault(DrawerEvent.class) != null) {
			onEvent(ObserverBus.getInstance().getStickyEventFromDefault(DrawerEvent.class));
		}

		// Guarded because this activity can register from both onCreate and onNewIntent, and
		// registering twice must be avoided.
		if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
			ObserverBus.getInstance().registerToDefault(this);
		}

		// The pre-draw listener returns false until the view model reports that initialization has
		// finished, which holds back the first frame. The listener is never removed, so it is
		// checked before every draw.
		viewModel.initializeAppComponents(this);
		View content = findViewById(android.R.id.content);
		content.getViewTreeObserver().addOnPreDrawListener(
			new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Check whether the initial data is ready.
					return viewModel.isInitializationFinished();
				}
			}
		);

		MainActivity.mInstance = this;

		// If web fragment setup throws, the error is only logged and left as a breadcrumb.
		// onCreate continues, and mWebView may stay null.
		try{
			webFrag = WebFragment.newInstance();
			mWebView = (NetworkedWebView) webFrag.initialize(this);
			FragmentTransaction webTransaction = getSupportFragmentManager().beginTransaction();
			// A web fragment restored after recreation is removed, so only one is kept.
			for (Fragment restored : getSupportFragmentManager().getFragments()) {
				if (restored instanceof WebFragment) {
					webTransaction.remove(restored);
				}
			}
			// The web fragment is added but hidden behind the login screen. The transition methods
			// later show it in its place.
			webTransaction.add(R.id.container, webFrag)
				.hide(webFrag)
				.commit();
			// The user agent is built as package name, container version and the web view's
			// default user agent, joined by "/".
			Constants.USER_AGENT = getApplicationContext().getPackageName() + "/"
				+ Settings.getInstance().getContainerVersion(getApplicationContext()) + "/" + mWebView.getSettings().getUserAgentString();
		}catch (Exception e){
			Log.d(TAG, "Exception trying to hide webFrag: " + e.getMessage());
			Bugsnag.leaveBreadcrumb("Exception trying to hide webFrag", new HashMap<String,
				Object>() {{
					put("message", e.getMessage());
				}}, BreadcrumbType.ERROR);
		}

		// NavigationManager is created before Dagger injection runs against this activity.
		mNavManager = new NavigationManager(this);
		component().inject(this);

		initAppRatings();

		allSettings = Settings.getInstance().getAllSettings(this);
		loginBackgroundImageManager = LoginBackgroundImageManager.getInstance(this);
		// Adjust-resize mode shrinks the content, including the web view, when the keyboard opens,
		// instead of panning it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// restoreActionBar reuses this saved title.
		mTitle = getTitle();
		// setupFragments adds the login screen and calls mWebView.setFocusable, so it has to come
		// after the web view is created. setupDrawer keeps the drawer locked closed until a
		// landing page unlocks it.
		setupFragments();
		setupDrawer();
		this.connectivityMonitor = new ConnectivityMonitor(this);
		authenticationController = new AuthenticationController(new SecureStorage(this));
		setupSDKCallbacks();

		// The launch intent is offered to the SDK lifecycle modules here. setupFragments also
		// posts onNewIntent(getIntent()), which offers it to them again and handles it itself if
		// they decline.
		if (getIntent() != null){
			SdkModuleStore.INSTANCE.lifeCycleModuleWillHandleNewIntent(getIntent());
		}
	}

	/**
	 * Unregisters from the bus first so no event reaches a dying activity. A failing SDK hook is
	 * reported to Bugsnag rather than thrown, so the web view is still destroyed.
	 */
	@Override
	public void onDestroy() {
		ObserverBus.getInstance().unregisterFromDefault(this);
		try {
			SdkModuleStore.INSTANCE.mainActivityOnDestroy();
		} catch (Exception e) {
			Bugsnag.notify(e);
		}
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * If anything subscribes to BackButtonPressedEvent, that subscriber handles back. Otherwise
	 * back only acts when an "overlay" fragment exists, closing it with CloseSubViewEvent(true,
	 * 3).
	 */
	OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			AppLogger.tag("MainActivity").log("OnBackPressedCallback - handling back pressed.");
			if (ObserverBus.getInstance().defaultHasSubscriberForEvent(BackButtonPressedEvent.class)) {
				ObserverBus.getInstance().postToDefault(new BackButtonPressedEvent());
			} else if (getSupportFragmentManager().findFragmentByTag("overlay") != null) {
				// if web is still visible, pop the overlay fragment so we see the web or the nav drawer
				ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
			}
		}
	};


	/**
	 * Goes through the bus, like a menu tap. If no dashboard item has been seen yet, homeItem is
	 * null.
	 */
	public void navigateHome(){
		ObserverBus.getInstance().postToDefault(new DrawerEvent(this.homeItem));
	}

	/**
	 * Reads, increments and writes the count; for example, a stored 2 becomes 3. It runs on every
	 * SUCCESS login event, even one inside the ignore window.
	 */
	private void incrementSuccessfulLoginsSinceLastRatingsPrompt() {
		RatingsPreferences ratingsPreferences = new RatingsPreferences(this);
		final int numberOfSuccessfulLoginsSinceLastRatingsPrompt = ratingsPreferences.getNumberSuccessfulLoginsSinceLastRatingsPrompt();
		ratingsPreferences.saveNumberSuccessfulLoginSinceLastRatingsPrompt(numberOfSuccessfulLoginsSinceLastRatingsPrompt + 1);
	}

	/**
	 * Called only from runFunctionsOnAppUpdate when the stored version differs from the installed
	 * one.
	 */
	private void onAppVersionChange() {
		RatingsPreferences ratingsPreferences = new RatingsPreferences(this);
		ratingsPreferences.resetSettingsDueToAppUpdate();
	}

	/**
	 * Runs once per onCreate. The display rules and the ratings UI share one preferences instance.
	 */
	private void initAppRatings() {
		RatingsPreferences ratingsPreferences = new RatingsPreferences(this);
		RatingsDisplayRules ratingsDislayRules = new RatingsDisplayRules(ratingsPreferences);
		mAppRatings = new AppRatings(this, ratingsPreferences, ratingsDislayRules);
	}

	/**
	 * When an animation ends, online content is unfrozen. This pairs with the FreezeOnlineEvent
	 * posted by transitionFromNativeEnrollToWeb.
	 */
	@Subscribe
	public void onAnimationEvent(AnimationEvent animationEvent){
		if(animationEvent.getAnimationState() ==
			AnimationEvent.getAnimationStateEnded()){
			ObserverBus.getInstance().postToDefault(new UnFreezeOnlineEvent());
		}
	}

	/**
	 * With branding on, the menu margin is the status bar height when the event asks for a
	 * translucent bar or the previous event disabled translucency for a native view. Otherwise it
	 * is 0, and the event's flag is stored. Example: an event with (show=false, disabled=true)
	 * sets margin 0 and flag true; a following (false, false) then sets the status-bar margin and
	 * resets the flag. The web fragment is then hidden and shown again.
	 */
	@Subscribe
	public void onEvent(final TranslucentStatusBarEvent statusBarEvent) {
		if (isDashboardBrandingEnabled) {
			if (statusBarEvent.isShowTranslucentStatusBar() || isTranslucentDisabledForNativeView) {
				isTranslucentDisabledForNativeView = false;
				binding.drawer.setMarginForMenu(getStatusBarHeight());
			} else {
				isTranslucentDisabledForNativeView = statusBarEvent.isTranslucentDisabledForNativeView();
				binding.drawer.setMarginForMenu(0);
			}
			hideAndShowWebFragment();
		}
	}

	/**
	 * OPEN and ADD are posted to the drawer view's message queue, so they run on the UI thread
	 * after the current frame. ADD clears the drawer before rebuilding, so rows are never
	 * duplicated. Any other action only removes the sticky copy here.
	 */
	@Subscribe
	public void onEvent(final DrawerEvent drawerEvent){
		Log.d(TAG, "DrawerEvent: "+drawerEvent.getAction().name());
		if(drawerEvent.getAction() == DrawerEvent.Action.OPEN){
            binding.drawer.post(() -> binding.drawerLayout.openDrawer(Gravity.LEFT));
        }
        else if(drawerEvent.getAction() == DrawerEvent.Action.ADD){

            if(binding.drawer != null) {
                binding.drawer.post(() -> {
                    binding.drawer.clearDrawer();
                    addDrawerItems(drawerEvent);
                });
            }
        }
		// The sticky copy is removed right away. The ADD runnable posted above keeps its own
		// reference to the event, so the rebuild still happens.
		ObserverBus.getInstance().removeStickyEventFromDefault(DrawerEvent.class);
	}

	/**
	 * Hops to the UI thread. Only events with isThemeChange re-read the colors and restyle the
	 * drawer and the ratings view.
	 */
	@Subscribe
	public void onThemeRefreshEvent(final ThemeRefreshEvent themeRefreshEvent) {
		runOnUiThread(() -> {
            if (themeRefreshEvent != null) {
                if (themeRefreshEvent.isThemeChange) {
                    colors = Theme.getThemeColors(MainActivity.this);
                    themeDrawer(colors);
                    mAppRatings.refreshTheme();
                }
            }
        });
	}

	/**
	 * Delegates to showLoading. getShow() is unboxed, so the event must carry a non-null value.
	 */
	@Subscribe
	public void onShowLoadingEvent(ShowLoadingEvent showLoadingEvent) {
		showLoading(showLoadingEvent.getShow().booleanValue(), showLoadingEvent.getExtraMessage());
	}

	/**
	 * A WebNavigationEvent parked as sticky WebNavigationAfterLoadEvent is replayed once the first
	 * page has loaded. The sticky copy is removed before reposting, so it runs once.
	 */
	@Subscribe
	public void stopShowingFirstLoadSpinner(FirstPageLoadedEvent firstPageLoaded){
		if(ObserverBus.getInstance().getStickyEventFromDefault(WebNavigationAfterLoadEvent.class) != null) {
			Log.e(TAG, "picking up webnav sticky event after load");
			WebNavigationAfterLoadEvent webNavigationAfterLoadEvent =
				ObserverBus.getInstance().getStickyEventFromDefault(WebNavigationAfterLoadEvent.class);
			ObserverBus.getInstance().removeStickyEventFromDefault(WebNavigationAfterLoadEvent.class);
			ObserverBus.getInstance().postToDefault(webNavigationAfterLoadEvent.getWebNavigationEvent());
		}
	}

	/**
	 * Also called from setupFragments for the launch intent. SDK lifecycle modules get the first
	 * chance; only when they decline are shortcut extras checked, and then VIEW deep links. A
	 * shortcut extra takes priority over ACTION_VIEW data.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(!ObserverBus.getInstance().isRegisteredToDefault(this)) {
			ObserverBus.getInstance().registerToDefault(this);
		}

		if(!SdkModuleStore.INSTANCE.lifeCycleModuleWillHandleNewIntent(intent)){
			String intentAction = intent.getAction();
			String shortCutStringItem = intent.getStringExtra("shortcut_action");
			if(shortCutStringItem != null){
				// Shortcut targets come from the footer dynamic items in settings, and the first
				// matching item wins.
				DynamicItem[] items = Settings.getInstance().getDynamicItems(this, "footer");

				switch (shortCutStringItem){
					case "locations":
						for (DynamicItem item : items) {
							// "locations" takes the first footer item with action "subpage" and a
							// path containing "branch", ignoring case. It hides the keyboard,
							// shows the loading dialog and loads that path as a non-authenticated
							// page. The inner break only leaves the for loop; if nothing matches,
							// nothing happens.
							if (item.getAction().toLowerCase().equalsIgnoreCase("subpage") && item.getPath().toLowerCase().contains("branch")) {
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);

								ShowLoadingEvent showLoadingEvent = new ShowLoadingEvent(true);
								ObserverBus.getInstance().postToDefault(showLoadingEvent);
								ObserverBus.getInstance().postToDefault(new WebNavigationEvent(
									item.getPath(), WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
								break;
							}
						}
						break;

					case "callus":
						for (DynamicItem item : items) {
							// "callus" dials the path of the first footer item whose action is
							// "phone".
							if (item.getAction().toLowerCase().equalsIgnoreCase("phone")) {
								startActivity(ShortCuts.getIntentToCallFI(item.getPath()));
								break;
							}
						}
						break;
				}
			} else if(intentAction != null && intentAction.equals(Intent.ACTION_VIEW)){
				// Two link shapes are accepted. If the host equals the package name, the target
				// comes from the query parameter "targetPageName", or "targetPage" as a fallback.
				// If instead the path contains "uux.aspx" and the link has a '#', the target is
				// everything from '#' on, for example "#/accounts". Any exception, such as from a
				// link with no host, is logged and reported by the catch.
				Uri uri = intent.getData();
				if(uri != null){
					try{
						String targetPageName = null;
						if(uri.getHost().equalsIgnoreCase(getApplicationContext().getPackageName())){
							targetPageName = uri.getQueryParameter("targetPageName");

							if(targetPageName == null){
								targetPageName = uri.getQueryParameter("targetPage");
							}
						} else if (uri.getPath().contains("uux.aspx") && uri.toString().contains("#")){
							targetPageName = uri.toString().substring(uri.toString().indexOf("#"));
						}

						// Empty targets and "#/login" links are ignored. Otherwise the link is
						// stored in AppLinking and opened now if landing has been reached, or
						// later when the landing navigation calls handleAppLink.
						if(targetPageName != null && !targetPageName.isEmpty() && !targetPageName.contains("#/login")){
							AppLinking.getInstance().setAppLink(targetPageName);

							if(LoginStateController.getInstance().uuxHasReachedLanding()){
								handleAppLink();
							} else {
								// Before landing, a visible login screen shows the "please sign
								// in" message in its error label. Otherwise the link just waits in
								// AppLinking.
								if (getSupportFragmentManager().findFragmentByTag("initial") != null) {
									final LoginFragment lf = (LoginFragment) getSupportFragmentManager().findFragmentByTag("initial");
									if (lf != null) {
										if (lf.isAdded() && !lf.isHidden()) {
											if (lf.getView() != null &&  lf.getView().getVisibility() == View.VISIBLE) {
												//update login error
												TextView tv = (TextView) lf.getView().findViewById(R.id.login_main_error_login);
												tv.setVisibility(View.VISIBLE);
												tv.setText(R.string._t_mob_login_deep_link_please_sign_in);
											}
										}
									}
								}
							}
						}
					} catch (Exception e){
						ErrorLogger.logAndReport(e, new StringBuilder("Exception attempting to deep link: "), "MainActivity", e);
					}
				}
			}
		}
	}

	/**
	 * Case-insensitive search of the flat leaf list. Returns null when no route matches, and never
	 * returns a group parent.
	 */
	public DrawerItem getDrawerItemByRoute(String route){
		for(DrawerItem item : mobileDrawerItemsArrayList){
			if(item.getRoute() != null && item.getRoute().equalsIgnoreCase(route)){
				return item;
			}
		}
		return null;
	}

    /**
     * Walks only the top-level items and the direct children of each, skipping any that
     * shouldDisplayOnMobileMenu rejects. An item with children becomes a group; one without
     * becomes a single row. Every row's click selects it, leaves a Bugsnag breadcrumb, restyles
     * the drawer, closes it and posts a DrawerEvent for its item.
     */
    private void addDrawerItems(DrawerEvent dEvent) {
		ArrayList<DrawerItem> items = dEvent.getDrawerItems();

		for(final DrawerItem item : items){
			if(item.shouldDisplayOnMobileMenu(this)) {
				// Only the first displayed "dashboard" item becomes home; later matches and later
				// rebuilds leave it unchanged.
				if (this.homeItem == null) {
					if (item.getShortName().equals("dashboard")) {
						this.homeItem = item;
					}
				}

				//if the item is message-center cssClass and is parent node, add it to the set of itemNodesIDs
				if (item.getCssClass() != null && item.getCssClass().contains("message-center")) {
					// Only top-level message-center items (parent id 0), whether groups or single
					// rows, are tracked for unread updates. The current count is put on the model
					// first so the new row shows it. The set drops duplicate node ids across
					// rebuilds.
					if(item.getParentNodeId() == 0) {
						if(this.unreadCount > 0){
							item.setUnreadCount(this.unreadCount);
						}
						this.messagesItemsNodeIds.add(item.getNodeId());
					}
				}

				if (item.hasChildren()) {
					Q2DrawerItemGroup itemGroup = new Q2DrawerItemGroup(this);

					itemGroup.setNodeId(item.getNodeId());
					itemGroup.setParentIcon(item.getIcon());
					// Badges are the count as text, so 0 becomes "0". How "0" is displayed is up
					// to the drawer widget.
					itemGroup.setParentBadge(String.valueOf(item.getUnreadCount()));
					itemGroup.setParentTitle(item.getDisplayText(this));
					itemGroup.setContentDescForTitle(item.getContentDescId(this));

					// Each child is filtered again, so a group can end up with fewer children than
					// its model, or none.
					for (DrawerItem dItem : item.getChildren()) {
						if(dItem.shouldDisplayOnMobileMenu(this)) {
							mobileDrawerItemsArrayList.add(dItem);

							Q2DrawerItem cItem = new Q2DrawerItem(this);
							cItem.setNodeId(dItem.getNodeId());

							cItem.setChild(true);
							cItem.setTitle(dItem.getDisplayText(this));
							cItem.setBadge(Integer.toString(dItem.getUnreadCount()));
							cItem.setIconImg(dItem.getIcon());
							cItem.setRoute(dItem.getRoute());
							cItem.setVendorId(dItem.getVendorId());

							cItem.setContentDescForTitle(dItem.getContentDescId(this));

							Q2DrawerItem finalCItem = cItem;
							// A child click does not collapse the expanded group, so the group
							// containing the child stays open.
							cItem.setOnClickListener(v -> {
								binding.drawer.setSelectedItem((finalCItem));
								HashMap<String, Object> meta = new HashMap<String, Object>() {{
									put("Title", finalCItem.getTitle().getText());
									put("Route", finalCItem.getRoute());
								}};
								Bugsnag.leaveBreadcrumb("userSelectedMenuItem", meta, BreadcrumbType.USER);
								themeDrawer(colors);
								binding.drawerLayout.closeDrawer(Gravity.START);
								ObserverBus.getInstance().postToDefault(new DrawerEvent(dItem));
							});

							itemGroup.addChildItem(cItem);
						}
					}
					binding.drawer.addDrawerItemGroup(itemGroup);
				} else {
					mobileDrawerItemsArrayList.add(item);
					Q2DrawerItem qItem = new Q2DrawerItem(this);

					qItem.setNodeId(item.getNodeId());
					qItem.setTitle(item.getDisplayText(this));

					qItem.setBadge(String.valueOf(item.getUnreadCount()));

					qItem.setIconImg(item.getIcon());
					qItem.setChild(false);
					qItem.setRoute(item.getRoute());
					qItem.setVendorId(item.getVendorId());
					qItem.setContentDescForTitle(item.getContentDescId(this));

					qItem.setOnClickListener(v -> {
						Bugsnag.leaveBreadcrumb("userSelectedMenuItem", new HashMap<String, Object>() {{
							put("Title", qItem.getTitle().getText());
							put("Route", qItem.getRoute());
						}}, BreadcrumbType.USER);

						// A top-level click first collapses any expanded group and clears the
						// drawer's reference to it.
						Q2DrawerItemGroup expandedItem = binding.drawer.expandedItem;
						if(expandedItem != null) {
							expandedItem.collapse();
							binding.drawer.expandedItem = null;
						}

						binding.drawer.setSelectedItem(qItem);

						themeDrawer(colors);
						binding.drawerLayout.closeDrawer(Gravity.START);
						ObserverBus.getInstance().postToDefault(new DrawerEvent(item));
					});

					// Compares the displayed title text with "Home", not the short name used for
					// homeItem.
					if (drawerFirstInit) {
						if (qItem.getTitle().getText().equals("Home")) {
							binding.drawer.setSelectedItem(qItem);
						}
					}

					binding.drawer.addDrawerItem(qItem);
				}
			}
		}

		// Applies the current colors, or the resource fallback, to the rows just added.
		themeDrawer(colors);
	}

/**
 * NATIVE_ENROLL only sets the flag and returns. FAILED hides the loading dialog. SUCCESS opens a
 * 5000 ms window, but only when no window is open, so a second success inside the window adds no
 * timer. new Handler() binds to the calling thread's looper, so this has to run on a looper
 * thread.
 */
@Subscribe
public void onLoginEvent(LoginEvent loginEvent){


     if(loginEvent.getAction() == LoginEvent.LoginAction.NATIVE_ENROLL) {
		 mNativeEnrollLogin = true;
		 return;
	 }

     if(loginEvent.getAction() == LoginEvent.LoginAction.FAILED){
        showLoading(false);
     }

	if(loginEvent.getAction() == LoginEvent.LoginAction.SUCCESS) {
		if(!ignoringLoginRequest){
			ignoringLoginRequest = true;
			Handler handler = new Handler();
			handler.postDelayed(() -> ignoringLoginRequest = false,5000);

		}
		incrementSuccessfulLoginsSinceLastRatingsPrompt();

	}
}

	/**
	 * The UI work runs inside runOnUiThread, while LOGGEDOFF is posted from the calling thread.
	 * Called off the UI thread, subscribers may see LOGGEDOFF before the fragments switch; called
	 * on it, the block runs first.
	 */
	public synchronized void moveToLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() {
				mWebView.setFocusable(false);
				lockDrawer(true);
				loggedIn = false;
				// The web cache and history are cleared so the earlier session's pages are not
				// reachable after logging out.
				mWebView.clearCache(true);
				mWebView.clearHistory();
				if(binding.drawerLayout.isDrawerOpen(Gravity.START)) {
					binding.drawerLayout.closeDrawer(Gravity.START);
				}
				// An existing "initial" fragment is shown again; otherwise a fresh authentication
				// fragment is added. Either way the web fragment is hidden. This is skipped while
				// the activity is finishing.
				if (!isFinishing()) {
					FragmentTransaction fragmentTransaction = null;

					Fragment lf = getSupportFragmentManager().findFragmentByTag("initial");
					fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

					if (lf == null) {
						fragmentTransaction.add(R.id.container, getAuthenticationFragment(), "initial");
					} else {
						fragmentTransaction.show(lf);
					}
					fragmentTransaction.hide(webFrag);
					fragmentTransaction.commit();
				}
				mAppRatings.hideAppRatings();
			}
		});
		ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.LOGGEDOFF));
	}

	/**
	 * Each download event gets its own download manager.
	 */
	@Subscribe
	public void onDownloadEvent(DownloadEvent downloadEvent){
		Q2DownloadManager downloadManager = new Q2DownloadManager(this);
		downloadManager.handleDownloadEvent(downloadEvent);

	}

	/**
	 * The action is checked first: NON_AUTH_URL_LOAD, then the three FULLSCREEN variants. Any
	 * other action is decided by the path: paths ending in "login" go to the login screen unless
	 * the ignore window is open, and all others may run landing-page setup and then show the web
	 * view.
	 */
	@Subscribe
	public synchronized void onEvent(WebNavigationEvent webNavigationEvent){
		// Any path not ending in "login" closes the post-login ignore window early.
		if(this.ignoringLoginRequest == true && !webNavigationEvent.getPath().endsWith("login")){
			this.ignoringLoginRequest = false;
		}
		if (webNavigationEvent.getAction() == WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD) {
			// The matches are case-insensitive: "loginstep" hides loading and shows the web view;
			// "logout" waits for the auth module's logOut and then returns to login.
			if (webNavigationEvent.getPath().equalsIgnoreCase("loginstep")) {
				dismissNativeLogin();
			} else if (webNavigationEvent.getPath().equalsIgnoreCase("logout")) {
                // Without an auth module, logout does nothing here. The Kotlin callback must
                // return Unit.
                if (authModule != null) {
                    authModule.logOut(MainActivity.this, () -> {
                        moveToLogin();
                        return Unit.INSTANCE;
                    });
                }
			} else if (webNavigationEvent.getPath().contains("UpdateContainer")) {
				// getCurrentFocus may return null, and the resulting exception is swallowed, so
				// hiding the keyboard never blocks the transition. The same guard appears in the
				// other branches.
				try {
					// hide the keyboard
					View view = MainActivity.this.getCurrentFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				} catch (Exception ex){}

				transitionToWeb();
			} else {
                // Other paths load as subpages, unless the login fragment is being removed or
                // detached. With no login fragment at all, the page still loads.
                Fragment lf = getSupportFragmentManager().findFragmentByTag("initial");
				if (lf != null && (lf.isRemoving() || lf.isDetached())){
					Log.e(TAG, "fragment not loaded");
				} else {
					showLoading(true);
					AppLogger.logDebug("loading: " + webNavigationEvent.getPath());
					WebFragment.mWebView.LoadSubPage(webNavigationEvent.getPath());
				}
			}
		} else if (webNavigationEvent.getAction() == WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_WITH_AUTH) {
			showLoading(true);
			// URLs inside the UUX URL are loaded, and the web view is shown at once. For other
			// URLs, a page-finished callback is registered before loadUrl, so a fast load cannot
			// finish before the transition is hooked up.
			if (webNavigationEvent.getPath().contains(Settings.getInstance().getUUXUrl(this))) {
				WebFragment.mWebView.loadUrl(webNavigationEvent.getPath());
				transitionFromNativeEnrollToWeb();
			} else {
				transitionFromNativeEnrollToWebOnCallback(webNavigationEvent.getPath());
				WebFragment.mWebView.loadUrl(webNavigationEvent.getPath());
			}
			try {
				// hide the keyboard
				View view = MainActivity.this.getCurrentFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} catch (Exception ex){}
		} else if(webNavigationEvent.getAction() == WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_NO_FRAG_ACTIONS) {
			// until UUX has loaded, the url is cached and loaded in onUUXFullyLoaded
			if(!LoginStateController.getInstance().isUUXLoaded()){
				// Only the latest URL is kept. The keyboard is hidden only when the URL loads
				// right away.
				this.cachedUrl = webNavigationEvent.getPath();
			} else {
				WebFragment.mWebView.loadUrl(webNavigationEvent.getPath());
				try {
					// hide the keyboard
					View view = MainActivity.this.getCurrentFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				} catch (Exception ex) {}
			}
		} else if (webNavigationEvent.getAction() == WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_IN_EXTERNAL_BROWSER){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(webNavigationEvent.getPath()));

            Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
            PackageManager packageManager = null;
            try {
                packageManager = getPackageManager();
                ResolveInfo resolveInfo = packageManager.resolveActivity(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
                }
                startActivity(intent);
            }catch (IllegalStateException e){
                AppLogger.tag(TAG).log("Exception getting packageManager: %s", e.toString());
                Bugsnag.notify(e);
            } catch(ActivityNotFoundException anfe){
                AppLogger.tag(TAG).log("Exception starting activity with Intent: " + intent + "\n\tException: " + anfe.getMessage());
                Bugsnag.notify(anfe);
            }
        }
		else if(webNavigationEvent.getPath().endsWith("login")){
			// Reached only for actions none of the branches above handled. During the post-login
			// window, the login redirect is skipped.
			if(!this.ignoringLoginRequest) {
				moveToLogin();
			}
		} else {
			// On a landing page, the drawer unlocks only with nativeMenu true, and that is also
			// the point where drawerFirstInit ends. The ratings prompt depends on appRatings.
			// Queued "landingPage" scripts run, cookies are flushed, and any pending app link
			// opens.
			if(Web.isLandingPage(webNavigationEvent.getPath(), allSettings)){
				loggedIn = true;
				if(!allSettings.optBoolean("nativeMenu", false)){
					lockDrawer(true);
				} else{
					lockDrawer(false);
					drawerFirstInit = false;
				}
				if(allSettings.optBoolean("appRatings", false)) {
					mAppRatings.showAppRatings();
				}

				this.ignoringLoginRequest = false;

				// post any javascript events
				HashMap<String, String> old = new HashMap<String, String>();
				// A new map of the remaining events replaces the old one instead of removing
				// entries during iteration. Example: {"landingPage": a, "other": b} runs a and
				// leaves {"other": b}.
				for (Map.Entry<String, String> entry : mJavascriptEvents.entrySet()) {
					String event = entry.getKey();
					if(event.equalsIgnoreCase("landingPage")){
						ObserverBus.getInstance().postToDefault(new RunJavascriptEvent(entry.getValue()));
					}else{
						old.put(event, entry.getValue());
					}
				}
				// Flushing writes the session cookies to persistent storage now that the user has
				// landed.
				android.webkit.CookieManager.getInstance().flush();
				mJavascriptEvents = old;

				// handle any app links
				handleAppLink();
			}

			if(!webNavigationEvent.getPath().endsWith("login")) {
				try {
					// hide the keyboard
					View view = MainActivity.this.getCurrentFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				} catch (Exception ex) {
				}

				// The native-enroll path gets its own transition, which also removes the enroll
				// overlay. The flag is reset so this happens only once.
				if (mNativeEnrollLogin) {
					transitionFromNativeEnrollToWeb();
					mNativeEnrollLogin = false;
					return;
				}

				transitionToWeb();
			}
		}
	}

	/**
	 * Closes any overlay so the linked page is visible. The stored link is replaced with "" before
	 * use, so it is acted on once. A native module is tried first, and the web view deep link is
	 * the fallback.
	 */
	private void handleAppLink() {
		if (AppLinking.getInstance().hasAppLink()) {
			Fragment overlayFragment = getSupportFragmentManager().findFragmentByTag("overlay");
			if (overlayFragment != null) {
				// close any open overlay so the deep link to the page will show
				ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(false));
			}
			String targetPageName = AppLinking.getInstance().getAppLink();
			AppLinking.getInstance().setAppLink("");
			if(!openAppLinkModule(targetPageName)){
				// deep link to web if the route is not a native route
				this.mWebView.loadDeepLink(targetPageName);
			}
		}
	}

	/**
	 * Reduces the link to a module route. Example: "#/transfers/new?x=1" becomes
	 * "/transfers/new?x=1" after the '#', then "transfers/new?x=1" after the first '/', then
	 * "transfers/new". A '?' at index 0 is not stripped. The module starts with request code 5, so
	 * its result reaches uiModuleCallback.
	 */
	private boolean openAppLinkModule(String appLink) {
		// we need to trim the url to allow for query parameters and look for the route
		String route = appLink;
		// if# sign is present, parse after it,
		if (route.indexOf('#') >= 0) {
			route = route.substring(route.indexOf('#') + 1);
		}
		// get the first path value
		if(route.indexOf('/') >= 0){
			route = route.substring(route.indexOf('/') + 1);
		}

		// if query params are present, remove them, otherwise the module cannot be started
		if(route.indexOf('?') > 0){
			route = route.substring(0, route.indexOf('?'));
		}

		try {
			JSONObject intentData = new JSONObject();
			intentData.put("appLink", appLink);
			// Only ClassNotFoundException (no module for the route) and JSONException give false
			// and the web fallback; other exceptions propagate to the caller.
			SdkModuleStore.INSTANCE.getUIModule(route).start(this, intentData, 5);
			return true;
		} catch (ClassNotFoundException | JSONException e){
			return false;
		}
	}

	/**
	 * Uses the framework action bar, not the support one, and returns early when there is none.
	 */
	private void restoreActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.applicationName);
	}

	/**
	 * Posts a hide-loading event, which comes back through onShowLoadingEvent, then shows the web
	 * view, all on the UI thread.
	 */
	private void dismissNativeLogin(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShowLoadingEvent showLoadingEvent = new ShowLoadingEvent(false);
				ObserverBus.getInstance().postToDefault(showLoadingEvent);
				transitionToWeb();
			}
		});
	}

	/**
	 * The fragment currently in the container is captured on the posting thread. The auth module
	 * then receives it, with the error message, on the UI thread. Without a module, nothing
	 * happens.
	 */
	@Subscribe
	public void onFailedLoginResponseEvent(FailedLoginResponseEvent failedLoginResponseEvent){
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// inform the login module of the failed login and error message so it can animate the field
				AuthenticationModule authModule = MainActivity.this.authModule;
				if(authModule != null) {
					authModule.onLoginFailed(f, failedLoginResponseEvent.getErrorMessage());
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// The settings item is consumed with no further action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The privacy screen is turned on while paused; onResume and regaining window focus turn it
	 * off. Unregistering a receiver that is not registered throws, which is caught and only
	 * logged.
	 */
	@Override
    public void onPause(){
		super.onPause();

		WindowExtensions.setPrivacyScreen(this, true);

		try{
			Q2DownloadManager downloadManager = new Q2DownloadManager(this);
			BroadcastReceiver br = downloadManager.getOnDownloadReceived();
			unregisterReceiver(br);
		} catch(Exception e){
			Log.d(TAG, "Exception unregistering onPdfDownloadReciever: " + e.getMessage());
		}

    }

	/**
	 * The stored app version is checked on every start, not only on a fresh launch.
	 */
	@Override
	public void onStart() {
		super.onStart();
		runFunctionsOnAppUpdate();
	}

	// resets the ratings preferences when the stored app version differs from the current one
	private void runFunctionsOnAppUpdate() {
		// Example: no stored version just saves the current one; stored "A" with current "B"
		// resets the ratings and saves "B". If the package lookup fails, the literal text "null"
		// is used as the version.
		Storage storage = new Storage(this);
		String currentPackageVersion;
		try {
			currentPackageVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			currentPackageVersion = "null";
		}
		String oldStoredAppVersion = storage.getStoredAppVersion();
		AppLogger.tag("AppRatings").log("version: %s", currentPackageVersion);
		AppLogger.tag("AppRatings").log("saved version: %s", oldStoredAppVersion);
		if(oldStoredAppVersion == null){
			storage.saveAppVersion(currentPackageVersion);
		} else if(!oldStoredAppVersion.equals(currentPackageVersion)){
			onAppVersionChange();
			storage.saveAppVersion(currentPackageVersion);
		}
	}



	/**
	 * Each resume sends a web view keep-alive, rechecks the no-network dialog and resets the
	 * reload counters.
	 */
	@Override
	public void onResume() {
		super.onResume();

		WindowExtensions.setPrivacyScreen(this, false);

		final NetworkedWebView netWebView = mWebView;
		if (netWebView != null) {
			netWebView.callKeepAlive();
		}

		connectivityMonitor.displayOrHideNoNetworkDialog();
		WebConnectionReloadCounter.getInstance().resetCounts();
	}

	/**
	 * Passed to showFingerAuthenticationIfAuthorized to receive localized biometric error text.
	 */
	public interface OnShowBiometricsAuthorizedCallback {
		void onBiometricsAuthError(String errorString); // should give possible error message
	}

	/**
	 * If UUX has not loaded, the network error shows only when the UUX login page has not loaded
	 * either; otherwise nothing happens. If it has loaded, the login fragment is removed only when
	 * it is visible and settled, and the web view is shown with entry animation 6.
	 */
	public synchronized void transitionToWeb(){
		if(!LoginStateController.getInstance().isUUXLoaded()){
			if(!LoginStateController.getInstance().isUUXLoginPageLoaded()) {
				showNetworkError();
			}
			return;
		} else {
            // A hidden, removing or detached login fragment is left in place rather than removed.
            Fragment lf = getSupportFragmentManager().findFragmentByTag("initial");
			if (lf != null && (lf.isRemoving() || lf.isDetached() || lf.isHidden() || !lf.isVisible())){
				lf = null;
			}
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// load web as a frame beneath lf
			showWebFragmentTransactionBuilder(fragmentTransaction, lf, 6);
			/*
			 * Sets webfrag as the first available keyboard focusable component
		     * so focus will never go to another fragment when navigating up from within webview
		     */
			webFrag.getView().requestFocus();
			webFrag.setRetainInstance(true);
			showLoading(false);
		}
	}


	/**
	 * Unlike transitionToWeb, this removes the "initial" fragment whatever its state and freezes
	 * online content until an AnimationEvent end unfreezes it. A visible overlay, such as the
	 * enroll screen, is removed in a second transaction with animation 3. Any exception is
	 * swallowed.
	 */
	public synchronized void transitionFromNativeEnrollToWeb(){
		if(!LoginStateController.getInstance().isUUXLoaded()){
			if(!LoginStateController.getInstance().isUUXLoginPageLoaded()) {
				showNetworkError();
			}
			return;
		}

		try {
			Fragment lf = getSupportFragmentManager().findFragmentByTag("initial");
			Fragment overlayFragment = getSupportFragmentManager().findFragmentByTag("overlay");
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

			// load web as a frame beneath lf
			showWebFragmentTransactionBuilder(fragmentTransaction, lf, 6);
			ObserverBus.getInstance().postToDefault(new FreezeOnlineEvent());

			if (!isFinishing() && (overlayFragment != null && overlayFragment.isVisible())) {
				// pop enroll
				fragmentTransaction = getSupportFragmentManager().beginTransaction();
				FragAnimations.setTransactionAnimation(fragmentTransaction, 3);
				fragmentTransaction.remove(overlayFragment).commit();
			}

			MainActivity.this.showLoading(false);
			/*
			 * Sets webfrag as the first available keyboard focusable component
			 * so focus will never go to another fragment when navigating up from within webview
			 */
			webFrag.getView().requestFocus();
			webFrag.setRetainInstance(true);
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * Only when the web view's client is a WebUiClient is a one-time page-finished callback
	 * registered for this exact path. Otherwise no transition is set up.
	 */
	public void transitionFromNativeEnrollToWebOnCallback(String path) {
		if (mWebView != null && mWebView.getWebViewClient() instanceof WebUiClient) {
			((WebUiClient) mWebView.getWebViewClient()).registerUrlCallback(path, new WebViewOnPageFinishedCallback() {
				@Override
				public void pageFullyLoaded() {
					MainActivity.this.showLoading(false);
					MainActivity.this.transitionFromNativeEnrollToWeb();
				}
			});
		}
	}

	// loads a url that was requested before UUX finished loading
	@Subscribe
	public synchronized void onUUXFullyLoaded(UUXFullyLoadedEvent event) {
		// The cached URL is loaded once and then cleared.
		if(cachedUrl != null){
			WebFragment.mWebView.loadUrl(cachedUrl);
			cachedUrl = null;
		}
	}

	/**
	 * The drawer starts locked closed; a landing page with nativeMenu, or hiding the browser
	 * navigation bar, unlocks it.
	 */
	private void setupDrawer(){
		Log.d(TAG,"Drawer Set Up");
		lockDrawer(true);

		// The ad view is shown only while the drawer is open, so it takes no taps while hidden.
		binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(@NonNull View drawerView) {
				// important to prevent invisible onclick events on q2ad view
				if(q2AdView != null){
					q2AdView.showAd();
				}
			}

			@Override
			public void onDrawerClosed(@NonNull View drawerView) {
				// important to prevent invisible onclick events on q2ad view
				if(q2AdView != null){
					q2AdView.hideAd();
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	/**
	 * Returns the main layout id; onCreate inflates through data binding instead.
	 */
	public int getLayout() {
		return R.layout.activity_main;
	}

	// lazily builds the dagger component for this activity
	public MainComponent component(){
		// Built on first use; later calls return the same component.
		if(component == null){
			component = DaggerMainComponent.builder()
				.applicationComponent(CoreAppProvider.INSTANCE.getApplicationComponent())
				.activityModule(new ActivityModule(this))
				.fingerprintModule(new FingerprintModule(this))
				.build();
		}

		return component;
	}

	/**
	 * Replaces any existing "sdk" fragment. A null fragment only removes the existing one and
	 * makes the login and overlay views accessible again. With a fragment, its view is marked
	 * important for accessibility and the login and overlay views are hidden from it, so screen
	 * readers only see the SDK screen. A fragment not yet added has no view here, so only reused
	 * fragments get that mark. Animation 0 means none.
	 */
	public synchronized void showSDkFragment(final Fragment fragment, final int animation) {
		Fragment lf = getSupportFragmentManager().findFragmentByTag("initial");
		Fragment overlay = getSupportFragmentManager().findFragmentByTag("overlay");
		Fragment existingSDKFragment = getSupportFragmentManager().findFragmentByTag("sdk");

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(animation != 0) {
			FragAnimations.setTransactionAnimation(fragmentTransaction, animation);
		}
		if (existingSDKFragment != null) {
			fragmentTransaction.remove(existingSDKFragment);
		}

		if (fragment != null) {
			fragmentTransaction.add(R.id.container, fragment, "sdk");
			if(fragment.getView() != null) {
				fragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			if(lf != null && lf.getView() != null){
				lf.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			}
			if(overlay != null && overlay.getView() != null){
				overlay.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			}
		} else {
			if(lf != null && lf.getView() != null){
				lf.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			if(overlay != null && overlay.getView() != null){
				overlay.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
		}
		fragmentTransaction.commit();
	}

	/**
	 * Removes any earlier "dialog" fragment and adds the transaction to the back stack, so back
	 * dismisses the dialog. show() commits the transaction.
	 */
	public synchronized void showSDKDialogFragment(final DialogFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        fragment.show(transaction, "dialog");
    }

	/**
	 * Commits the caller's transaction, after adding the web fragment if needed, removing lf and
	 * showing the web fragment. The entry animation is skipped while an "sdk" fragment exists. The
	 * web view becomes focusable first, even when finishing; if the activity is finishing, the
	 * transaction is never committed.
	 */
	public synchronized void showWebFragmentTransactionBuilder(FragmentTransaction fragmentTransaction, Fragment lf,
															   final int entryAnimation){
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);
		if(!isFinishing()) {
			if(!webFrag.isAdded()){
				fragmentTransaction.add(R.id.container, webFrag);
			}
			Fragment sdkFragment = getSupportFragmentManager().findFragmentByTag("sdk");
			if(entryAnimation != 0 && sdkFragment == null) {
				FragAnimations.setTransactionAnimation(fragmentTransaction, entryAnimation);
			}
			if(lf != null) {
				fragmentTransaction.remove(lf);
			}

			fragmentTransaction.show(webFrag)
			.commit();
		}
	}

	/**
	 * After a recreation, the restored "initial" fragment is kept and no second one is added.
	 * Posting onNewIntent defers the launch intent until onCreate has returned, so it goes through
	 * the same handling as later intents.
	 */
	public synchronized void setupFragments() {
		if(!isFinishing()) {
			FragmentManager fragManager = getSupportFragmentManager();
			if (fragManager.findFragmentByTag("initial") == null) {
				Fragment lf = getAuthenticationFragment();
				// The authentication module may return null, and then no login screen is added.
				if (lf != null) {
					mWebView.setFocusable(false);
					FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragmentTransaction.add(R.id.container, lf, "initial");
					fragmentTransaction.commit();
				}
			}
			Intent intent = getIntent();
			if (intent != null) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						onNewIntent(intent);
					}
				});
			}
		}
	}

	/**
	 * Re-posts itself onto the main thread when called from elsewhere.
	 */
	public void showFingerAuthenticationForWebEnrollment() {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			// perform on main thread or we'll get exceptions from binder
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showFingerAuthenticationForWebEnrollment();
				}
			});
			return;
		}

		// Only strong biometrics are accepted.
		final int biometricsStatus = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

		switch(biometricsStatus) {
			// On BIOMETRIC_SUCCESS the prompt runs against the web fragment. Prompt error codes 2
			// and 3 open the enroll screen with animation 2, and other codes are ignored.
			// Unsupported devices are only logged. NONE_ENROLLED opens the configuration screen.
			// HW_UNAVAILABLE and SECURITY_UPDATE_REQUIRED match no case here and do nothing.
			case BiometricManager.BIOMETRIC_SUCCESS:

				this.q2BioMetricAuthentication = new Q2BioMetricAuthentication(this, true,
					new BiometricsAuthenticationSuccessEvent(true, null, 0, 0,
                        null, null));
                q2BioMetricAuthentication.showBiometricPrompt(webFrag, new Q2BioMetricAuthentication.OnBiometricsPromptErrorCallback() {
                    @Override
                    public void onError(int errorCode, Exception exception) {
                        if (errorCode == 3 || errorCode == 2) {
                            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsEnrollFragment.class, null, true, 2));
                        }
                    }
                });
				break;
			case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
				// no sensor, so display error and don't show login page
			case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
			case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
				String msg = "Attempt to show biometrics auth for web enrollment " + "on unsupported device. Code: " + biometricsStatus;
				AppLogger.logError(msg);
				Bugsnag.leaveBreadcrumb(msg);
				break;
			case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
				// show the biometrics configuration screen so the user can switch to native settings
				ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsConfigurationFragment.class, null, true, 2));
				break;
		}
	}

	/**
	 * Does nothing when offline. Unsupported, security-update and hardware-unavailable statuses
	 * give the callback matching localized text; only the unsupported case also logs. The callback
	 * may be null, and every use checks it.
	 */
	public void showFingerAuthenticationIfAuthorized(boolean showErrorIfNotEnrolled, @Nullable final OnShowBiometricsAuthorizedCallback callback) {
		if(!Utils.isOnline(this)){
			return;
		}

		final int biometricsStatus = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

		switch(biometricsStatus) {
			case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
			case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
			case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
				if (callback != null) {
					callback.onBiometricsAuthError(this.getString(R.string._t_mob_android_login_biometrics_device_not_supported));
				}

				String msg = "Attempt to authenticate with Biometrics with unsupported device" + ". Code: " +biometricsStatus;
				AppLogger.logError(msg);
				Bugsnag.leaveBreadcrumb(msg);
				break;
			case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
				if (callback != null) {
					callback.onBiometricsAuthError(this.getString(R.string._t_mob_android_login_biometrics_error_security_update_required));
				}
				break;
			case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
				if (callback != null) {
					callback.onBiometricsAuthError(this.getString(R.string._t_mob_android_login_biometrics_error_hardware_unavailable));
				}
				break;
			case BiometricManager.BIOMETRIC_SUCCESS:
				this.q2BioMetricAuthentication = new Q2BioMetricAuthentication(this, false, null);
                q2BioMetricAuthentication.showBiometricPrompt(webFrag, new Q2BioMetricAuthentication.OnBiometricsPromptErrorCallback() {
                    @Override
                    public void onError(int errorCode, Exception exception) {

                        AppLogger.logError("Bio prompt error callback error code %s",errorCode);
                        // Error 3, or error 2 when showErrorIfNotEnrolled is false, opens the
                        // enroll screen. Error 1 reports an unexpected error and 4 reports an
                        // unsupported device. Any other code only gets the log line above.
                        if (errorCode == 3 || (errorCode == 2 && !showErrorIfNotEnrolled)) {
                            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsEnrollFragment.class, null, true, 2));
                        }else if(errorCode == 1){
                            if(callback != null){
                                callback.onBiometricsAuthError(getString(R.string._t_mob_android_login_biometrics_prompt_unexpected_error));
                            }
                        }else if(errorCode == 4) {
                            if(callback != null){
                                callback.onBiometricsAuthError(getString(R.string._t_mob_android_login_biometrics_device_not_supported));
                            }
                        }
                    }
                });
				break;
			case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
				// show the biometrics configuration screen so the user can switch to native settings
				ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsConfigurationFragment.class, null, true, 2));
				break;
		}
	}

	public WebFragment getWebFrag(){
		return webFrag;
	}

	/**
	 * A chooser result under request 6 is only used when this callback was set beforehand.
	 */
	public ValueCallback<Uri[]> getUploadFilePathCallback() {
		return uploadFilePathCallback;
	}

	public void setUploadFilePathCallback(ValueCallback<Uri[]> value) {
		this.uploadFilePathCallback = value;
	}

	/**
	 * Replaces any earlier callback; only the next request-5 result reaches it.
	 */
	public void registerUiModuleCallback(ModulesExtension.UIModuleCallback uiModuleCallback) {
		this.uiModuleCallback = uiModuleCallback;
	}

    /**
     * Routed by request code: 0 push setup, 1 push route, 2 check images, 6 file chooser, 7
     * settings, 5 module. Codes 0, 1, 2 and 7 need a non-null intent, while 6 and 5 also run
     * without one. super runs last in every case.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
		if (requestCode == 0 && intent != null) {
			// push initialization callback
			int successStatus = intent.getIntExtra(
				"com.q2.module_interfaces.push.success_status", 1);
			// A missing status extra defaults to 1.
			String fcmToken = intent.getStringExtra(
				"com.q2.module_interfaces.push.fcm_token");
			String nickname = intent.getStringExtra(
				"com.q2.module_interfaces.push.device_nickname");
			String errorMessage = intent.getStringExtra(
				"com.q2.module_interfaces.push.error_message");
			String lastChangeDate = intent.getStringExtra(
				"com.q2.module_interfaces.push.last_change_date");
			// Subscribers receive the push setup result through the bus.
			PushInitializationEvent pushInitializationEvent = new PushInitializationEvent(successStatus,
				fcmToken, nickname, lastChangeDate, errorMessage);
			ObserverBus.getInstance().postToDefault(pushInitializationEvent);
		} else if (requestCode == 1 && intent != null) {
			// from push notification - notification clicked -> load the route in the web view
			String route = intent.getStringExtra(
				"com.q2.module_interfaces.push.route_transition");
			// The route is appended to the web view's base URL after "#/", so "accounts" gives
			// baseUrl + "#/accounts". A missing route gives "#/null".
			String newUrl = mWebView.baseUrl + "#/" + route;
			mWebView.loadUrl(newUrl);
		} else if(requestCode == 2 && intent != null){
			// get image results from Intent object
			File imageFront = (File)
				intent.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_front");
			File imageBack = (File)
				intent.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_back");
			File submissionDataFront = (File)
				intent.getSerializableExtra("com.q2.module_interfaces.rdccamera.intentresultkeys.image_result_front_submission_data");
			File submissionDataBack = (File)
				intent.getSerializableExtra("com.q2.module_interfaces.rdccamera.intentresultkeys.image_result_back_submission_data");
			String errorTitle = intent.getStringExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_title");
			String errorMessage = intent.getStringExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_message");

			// An error is attached only when both its title and message are present.
			RdcLauncher.ImageCaptureError e = null;
			if (errorTitle != null && errorMessage != null) {
				e = new RdcLauncher.ImageCaptureError(errorTitle, errorMessage);
			}

			RdcLauncher.ImageCaptureResult imageCaptureResult = new RdcLauncher.ImageCaptureResult(imageFront, imageBack,
				submissionDataFront, submissionDataBack, e);

			// Posted sticky so a subscriber that registers later still receives the images.
			ObserverBus.getInstance().postStickyToDefault(new RDCCheckImagesReceivedEvent(imageCaptureResult));
		} else if(requestCode == 6) {
			// Without a pending callback the result is ignored, and currentPhotoPath is left as it
			// was.
			if (uploadFilePathCallback == null) return;

			// A single pick arrives as getData. ClipData is checked only when getData is null.
			if(resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null)
			{
				Uri[] results = new Uri[1];
				results[0] = intent.getData();

				uploadFilePathCallback.onReceiveValue(results);
			} else if (resultCode == Activity.RESULT_OK && intent != null && intent.getClipData() != null) {
				// Several picked files come back as ClipData, with no getData().
				Uri[] results = new Uri[intent.getClipData().getItemCount()];
				for (int i = 0; i < results.length; i++) {
					results[i] = intent.getClipData().getItemAt(i).getUri();
				}
				uploadFilePathCallback.onReceiveValue(results);
			} else {
				// If the capture succeeded but no content URI came back, the camera photo path
				// prepared before capture is used.
				if (resultCode == Activity.RESULT_OK && currentPhotoPath != null && !currentPhotoPath.isEmpty()) {
					// The camera photo path is used when no URI came back in the intent.
					File file =  new File(currentPhotoPath);
					Uri[] results = new Uri[1];
					results[0] = Uri.fromFile(file);
					uploadFilePathCallback.onReceiveValue(results);
				} else {
					// Passing null tells the web view the chooser was cancelled, so the page can
					// open another one.
					uploadFilePathCallback.onReceiveValue(null);
				}
			}
			// Both the callback and the photo path are cleared so the next chooser starts fresh.
			uploadFilePathCallback = null;
			currentPhotoPath = null;
		} else if(requestCode == 7 && intent != null){
			// updates the settings based on preference event data
			try {
				// A JSON parse failure is only printed, and the activity is still recreated below.
				String data = intent.getStringExtra("settings");
				JSONObject settings = new JSONObject(data);
				Settings.getInstance().updateSettings(settings, getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			//trigger basic app recreate to pick up new settings and module support
			recreate();
		} else if (requestCode == 5) {
			// The module callback gets this result once and is then cleared, even if it is called
			// on a failed result.
			if (this.uiModuleCallback != null) {
				uiModuleCallback.onActivityResult(requestCode, resultCode, intent);
				uiModuleCallback = null;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks swipe-open; LOCK_MODE_UNLOCKED allows
	 * both again.
	 */
	public void lockDrawer(boolean isLocked){
		if(isLocked){
			binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}else{
			binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	public void showLoading(boolean show) {
		showLoading(show, null);
	}


	// helper function to clear focus
	public void clearFocus(View v) {
		// The view argument is not used; subscribers to ClearFocusEvent do the clearing.
		ObserverBus.getInstance().postToDefault(new ClearFocusEvent());
	}

	/**
	 * Repeated shows reuse one dialog and only update its message. A null message becomes "Loading
	 * ...". The dialog cannot be cancelled by the user; hiding cancels and discards it.
	 */
	public void showLoading(boolean show, String message) {
		if(show){
			if(this.mLoadingDialog == null){
				this.mLoadingDialog = new ProgressDialog(this);
				this.mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.mLoadingDialog.setIndeterminate(true);
				// The spinner drawable is mutated before tinting so the tint does not change other
				// progress bars that share the same drawable state.
				Drawable progressDrawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
				if (colors != null) {
					progressDrawable.setColorFilter(Color.parseColor(colors.themePrimary), PorterDuff.Mode.SRC_IN);
				}
				this.mLoadingDialog.setIndeterminateDrawable(progressDrawable);
				this.mLoadingDialog.setCancelable(false);
			}

			// With colors, the window background and the message text are themed, the message
			// going through an HTML-themed string. Without colors, plain text is used.
			if(message == null){
				message = "Loading ...";
			}
			if (colors != null) {
				if (this.mLoadingDialog.getWindow() != null){
					this.mLoadingDialog.getWindow().setBackgroundDrawable(ColorParser.getDrawableFromColorString(colors.uuxColorGray14));
				}
				this.mLoadingDialog.setMessage(ColorParser.getThemedHtmlString(message, colors.contentTextColor));
			} else {
				this.mLoadingDialog.setMessage(message);
			}
			this.mLoadingDialog.show();
		}else{
			if(this.mLoadingDialog != null){
				this.mLoadingDialog.cancel();
				this.mLoadingDialog = null;
			}
		}
	}

	/**
	 * The result goes to SDK lifecycle modules, the web fragment, bus subscribers and super, in
	 * that order. Then, if the first permission was granted and a download is saved, that download
	 * is retried once and cleared. An empty result array skips the retry.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
		SdkModuleStore.INSTANCE.lifeCycleModuleNotifyOnRequestPermissionsResult(requestCode, permissions, grantResults);
		if(webFrag != null) {
			webFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		ObserverBus.getInstance().postToDefault(new PermissionsResultEvent(requestCode, permissions, grantResults));
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mSavedDownloadEvent != null) {
			Q2DownloadManager downloadManager = new Q2DownloadManager(MainActivity.this);
			downloadManager.downloadFile(mSavedDownloadEvent, null);
			mSavedDownloadEvent = null;
		}
	}

	/**
	 * Reads the branding config by running JavaScript in the page. The result arrives later
	 * through the event's callback.
	 */
	private void getDashboardBrandingConfigs() {
		ObserverBus.getInstance().postToDefault(
			new RunJavascriptEvent("(function(){ return Q2_CONFIG[\"mobile_dashboard_branding_config\"] })()",
				value -> {
					// All double quotes are removed before parsing; org.json accepts the unquoted
					// keys left behind. A "null" result or a parse error leaves the flag
					// unchanged.
					value = value.replace("\"", "");
					if(value != null && !value.equals("null")) {
						JSONObject config;
						try {
							config = new JSONObject(value);
							isDashboardBrandingEnabled = config.getBoolean("enable_mobile_dashboard_branding");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}));
	}

	/**
	 * The top of the window's visible frame is used as the status bar height for the menu margin.
	 */
	private int getStatusBarHeight() {
		Rect rectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		return rectangle.top;
	}

	/**
	 * Tracks window focus, so the privacy screen is on whenever the window is not focused.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowExtensions.setPrivacyScreen(this, !hasFocus);
	}

	// called when the onEventBus gets an UpdateUnreadCountEvent
	@Subscribe
	public void onUpdateUnreadCountEvent(UpdateUnreadCountEvent event) {
		// Negative counts are stored as 0. The count is kept even when there are no message items
		// yet, so the next drawer rebuild applies it.
		this.unreadCount = event.getUnreadMessageCount() > 0 ? event.getUnreadMessageCount() : 0;
		if(binding.drawer == null || messagesItemsNodeIds.isEmpty()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//find the itemGroup or item with the nodeId from messagesItemsNodeIds and change it's unreadCount
				for(Integer nodeId : messagesItemsNodeIds) {
					// Each tracked id is tried as a single row first, then as a group parent; ids
					// found as neither are skipped.
					Q2DrawerItem item = binding.drawer.findItemByNodeId(nodeId);
					if(item != null) {
						item.setBadge(String.valueOf(unreadCount));
					} else {
						Q2DrawerItemGroup itemGroup = binding.drawer.findGroupByNodeId(nodeId);
						if(itemGroup != null) {
							itemGroup.setParentBadge(String.valueOf(unreadCount));
						}
					}
				}
			}
		});
	}

	// stores javascript to be run when the named event occurs
	@Subscribe
	public void storeJavascriptEvent(StoreEventBasedJavascriptEvent runJavascript){
		// One script per event name; a later store replaces the earlier one.
		mJavascriptEvents.put(runJavascript.getEventName(), runJavascript.getJavascript());
	}

	/**
	 * An empty campaign list is ignored. Each non-empty list builds a new ad view that replaces
	 * the drawer's current one.
	 */
	@Override
	public void onQ2AdReceived(ArrayList<Q2AdModel> doQueCampaigns) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (doQueCampaigns.size() > 0) {
					setupQ2AdViewInDrawer(doQueCampaigns);
				}
			}
		});
	}

	// Shows or removes the browser navigation bar. While it is shown the drawer is locked;
	// when it is removed the drawer is unlocked if nativeMenu is enabled in the server config.
	@Subscribe
	public void toggleBrowserNavigationView(BrowserNavigationBarToggleEvent browserNavigationBarToggleEvent) {
		// Showing removes all views first, so only one bar is present.
		if(browserNavigationBarToggleEvent.getShow()) {
			lockDrawer(true);
			binding.bnv.removeAllViews();
			binding.bnv.addView(browserNavigationBarToggleEvent.getView());
			binding.bnv.setVisibility(View.VISIBLE);
		}else{
			if(allSettings.optBoolean("nativeMenu", false)){
				lockDrawer(false);
			}

			// Hiding removes only the given view and then hides the container.
			binding.bnv.removeView(browserNavigationBarToggleEvent.getView());
			binding.bnv.setVisibility(View.GONE);
		}
	}

	/**
	 * The listener is tied to this activity's lifecycle and takes the SDK login fragment's result.
	 * The LoginResponse parcel goes to the authentication controller. Any failure is logged with
	 * the expected key instead of being thrown.
	 */
	private void setupSDKCallbacks() {
		getSupportFragmentManager().setFragmentResultListener(AuthenticationModule.ResultKeys.INSTANCE.getKeyFragmentResult(), this, (requestKey, bundle) -> {
			try {
			    AppLogger.tag(TAG).log("Received SDK Callback");
			    LoginResponse loginResponse = bundle.getParcelable(AuthenticationModule.ResultKeys.INSTANCE.getKeyLoginResponse());
			    authenticationController.onAuthenticationCompleted(loginResponse);
			} catch (Exception exception) {
			    AppLogger.logException(exception, "Error processing Login Response. Please verify a valid instance of LoginResponse is provided to the fragment result to the key %s", AuthenticationModule.ResultKeys.INSTANCE.getKeyLoginResponse());
			}
		});
	}

	/**
	 * Each call creates a new ad view and gives it to the drawer, replacing any earlier one in the
	 * field.
	 */
	private void setupQ2AdViewInDrawer(ArrayList<Q2AdModel> q2AdDataList) {
		q2AdView = new Q2AdView(this, null);
		q2AdView.setBackgroundColor(getResources().getColor(R.color.menu_child_color));
		q2AdView.setQ2AdData(q2AdDataList);
		binding.drawer.setAdView(q2AdView);
		// JSONObject.quote escapes the target URL into a JavaScript string literal, so quotes in
		// the URL cannot break the script. The click is recorded even when there is no URL.
		q2AdView.setOnClickListener(view -> {
			// open the ad's target url from the web view
			if (q2AdView.getTargetUrl() != null && !q2AdView.getTargetUrl().isEmpty()) {
				mWebView.evaluateJavascript("window.open(" + JSONObject.quote(q2AdView.getTargetUrl()) + ", '__blank');", null);
			}
			// record the click
			q2AdView.click();
		});
	}

	/**
	 * Commits a hide followed by a show of the web fragment in one transaction, right after the
	 * menu margin changes.
	 */
	private void hideAndShowWebFragment() {
		if (webFrag != null) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.hide(webFrag);
			trans.show(webFrag);
			trans.commit();
		}
	}

	/**
	 * Built once and then reused; it is shown only when not already showing. It cannot be
	 * cancelled by the user, and the empty OK handler relies on the dialog's default dismiss.
	 */
	private void showNetworkError() {
		if (mNetworkErrorDialog == null) {
			mNetworkErrorDialog = new AlertDialog.Builder(this)
					.setMessage(getResources().getString(R.string._t_mob_error_no_network_message))
					.setTitle(getResources().getString(R.string._t_mob_error_no_network_title))
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					})
					.setCancelable(false)
					.create();
		}
		if (mNetworkErrorDialog.isShowing()) {
			return;
		}
		mNetworkErrorDialog.show();
	}

	/**
	 * The font is applied every time. With null colors every drawer color comes from resources;
	 * otherwise from theme strings, where an invalid string makes Color.parseColor throw
	 * IllegalArgumentException.
	 */
	private void themeDrawer(AppColors colors){
		binding.drawer.setFont(Theme.getFont(this));
		if (colors == null) {
			binding.drawer.setBackgroundColor(getResources().getColor(R.color.menu));
			binding.drawer.setItemBackgroundColor(getResources().getColor(R.color.menu_cell_color));
			binding.drawer.setIconColor(getResources().getColor(R.color.menu_icon_color));
			binding.drawer.setBadgeColor(getResources().getColor(R.color.menu_cell_badge_color));
			binding.drawer.setBadgeTextColor(getResources().getColor(R.color.menu_cell_badge_text_color));
			binding.drawer.setTextColor(getResources().getColor(R.color.menu_cell_text_color));
			binding.drawer.setIndicatorColor(getResources().getColor(R.color.menu_item_indicator));
			binding.drawer.setDividerColor(getResources().getColor(R.color.menu_child_text_color));
			binding.drawer.setChildrenBackgroundColor(getResources().getColor(R.color.menu_child_color));
			binding.drawer.setChildrenTextColor(getResources().getColor(R.color.menu_child_text_color));
			binding.drawer.setActiveItemBackgroundColor(getResources().getColor(R.color.menu_cell_selected_color), getResources().getColor(R.color.menu_child_selected_color));
			binding.drawer.setActiveItemTextColor(getResources().getColor(R.color.menu_cell_selected_text_color), getResources().getColor(R.color.menu_child_selected_text_color));
			binding.drawer.setActiveItemIconColor(getResources().getColor(R.color.menu_cell_selected_text_color), getResources().getColor(R.color.menu_child_selected_text_color));
			return;
		}
		binding.drawer.setBackgroundColor(Color.parseColor(colors.menuBackground));

		binding.drawer.setItemBackgroundColor(Color.parseColor(colors.menuCellColor));

		binding.drawer.setIconColor(Color.parseColor(colors.menuIconColor));

		binding.drawer.setBadgeColor(Color.parseColor(colors.menuBadgeBackground));
		binding.drawer.setBadgeTextColor(Color.parseColor(colors.menuBadgeText));

		binding.drawer.setTextColor(Color.parseColor(colors.menuCellTextColor));
		binding.drawer.setIndicatorColor(Color.parseColor(colors.menuItemIndicator));

		binding.drawer.setDividerColor(Color.parseColor(colors.menuChildDivider));

		binding.drawer.setChildrenBackgroundColor(Color.parseColor(colors.menuChildColor));
		binding.drawer.setChildrenTextColor(Color.parseColor(colors.menuChildTextColor));

		binding.drawer.setActiveItemTextColor(Color.parseColor(colors.menuCellTextSelectedColor), Color.parseColor(colors.menuChildTextSelectedColor));
		binding.drawer.setActiveItemIconColor(Color.parseColor(colors.menuCellTextSelectedColor), Color.parseColor(colors.menuChildTextSelectedColor));
		binding.drawer.setActiveItemBackgroundColor(Color.parseColor(colors.menuCellSelectedColor), Color.parseColor(colors.menuChildSelectedColor));
	}

}
