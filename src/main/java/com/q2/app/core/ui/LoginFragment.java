/*
 * Builds and runs the sign-in screen: standard username and password login, PIN and biometric
 * alternatives, and an optional quick view of account balances. onCreateView loads the settings
 * JSON and inflates the binding. It then wires the buttons, picks the login mode from static state
 * and saved preferences, and adds dynamic links and compliance logos; setThemeOnView later
 * recolors all of it from the theme. The fragment talks to the rest of the app through ObserverBus
 * events, registering in onResume or when unhidden and unregistering when hidden, stopped or
 * detached. Switching between PIN and standard login changes the static view state, then detaches
 * and reattaches the fragment so onCreateView rebuilds the screen.
 */
package com.q2.app.core.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.image.SmartImageView;
import com.q2.app.core.CoreApplication;
import com.q2.app.core.R;
import com.q2.app.core.databinding.LoginMainBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PINValidatedEvent;
import com.q2.app.core.events.login.PinLoginFailureEvent;
import com.q2.app.core.events.login.ShowPinCodeKeyboardEvent;
import com.q2.app.core.events.login.ShowStandardLoginEvent;
import com.q2.app.core.events.login.setStandardLoginEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.events.network.WebNavigationAfterLoadEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.managers.login.LoginManager;
import com.q2.app.core.managers.login.response.LoginResponseBehavior;
import com.q2.app.core.managers.login.response.PasscodeLoginResponseBehavior;
import com.q2.app.core.managers.login.response.StandardLoginResponseBehavior;
import com.q2.app.core.models.DynamicItem;
import com.q2.app.core.online.WebUiClient;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.sdks.easysol.usecase.BlockUserUseCase;
import com.q2.app.core.ui.login.BiometricsAuthenticationException;
import com.q2.app.core.ui.login.BiometricsCaptureFragment;
import com.q2.app.core.ui.login.BiometricsConfigurationFragment;
import com.q2.app.core.ui.login.BiometricsEnrollFragment;
import com.q2.app.core.ui.login.LoginBackgroundImageManager;
import com.q2.app.core.ui.login.PinAccountCaptureFragment;
import com.q2.app.core.ui.login.PinEnrollFragment;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.views.QuickTip;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_ui_components.dagger.ContextModule;
import com.q2.q2_ui_components.dagger.DaggerQuickViewComponent;
import com.q2.q2_ui_components.dagger.QuickViewComponent;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.Errors;
import com.q2.q2_ui_components.utils.SecureStorage;
import com.q2.q2_ui_components.utils.Strings;
import com.q2.q2_ui_components.utils.login.LoginHelper;
import com.q2.q2_ui_components.widgets.q2quickview.Q2QuickView;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.model.Account;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewContract;
import com.q2.q2_ui_components_v2.extensions.WindowSecureExtensions;
import com.q2.sdk_interfaces.Q2ConfigResponseCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import logging.AppLogger;

import usecase.BlockCheckClient;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Q2Fragment implements MainActivity.OnShowBiometricsAuthorizedCallback {

    /**
     * Which login mode the screen presents. It is held in a static field, so the choice outlives
     * the view and the fragment instance when the fragment is detached and reattached or
     * recreated.
     */
    public enum LoginViewState {
        STANDARD_LOGIN,
        TOUCH_LOGIN,
        PIN_LOGIN
    }

    private final static String TAG = "LoginFragment";

    /**
     * Settings JSON loaded in onCreateView. It is shared with bindDeveloperOptions, which may add
     * a defaultSettings entry to this same object.
     */
    private JSONObject settings;
    private LoginMainBinding binding;
    private UUXLifeCycle mUUXLifeCycle = UUXLifeCycle.getInstance();
    /**
     * Links created by bindContent, kept so setThemeOnView can recolor them when the theme
     * changes. Footer links take buttonFooterColor and secondary links take loginLinkColor.
     */
    private ArrayList<TextView> footerLinkTextViews = new ArrayList<>();
    private ArrayList<TextView> secondaryLinkTextViews = new ArrayList<>();
    /**
     * Static, so only the first setLoginView call in the process reads the last-used login
     * preference. Later views reuse mLoginViewState as set by buttons and events.
     */
    private static boolean firstView = true;
    /**
     * Gates the automatic biometric prompt in setLoginView. Being static, it is shared by every
     * instance in the process.
     */
    private static boolean firstViewSinceAppOpened = true;
    private static LoginViewState mLoginViewState;

    /**
     * PIN captured from the last PINValidatedEvent. It stays null until such an event arrives and
     * is forwarded to PIN account capture after a password change.
     */
    private String mValidPINValue;

    /**
     * Filled lazily by getMainActivity from MainActivity.mInstance. Many methods read this field
     * directly, so getMainActivity must run first, which onCreateView does when it loads settings.
     */
    private Activity mMainActivity;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    /**
     * Sizes the filler view to the full screen width and half the screen height in pixels, leaving
     * room below the form. Example: with 800 dp of height at density 2.0, fillerHeight is 1600 px
     * and the filler is 800 px tall.
     */
    private void addKeyBoardFillerArea() {
        int fillerWidth = dpToPx(getResources().getConfiguration().screenWidthDp);
        int fillerHeight = dpToPx(getResources().getConfiguration().screenHeightDp);
        int height = (int) (fillerHeight/2);
        binding.keyboardFillerView.setLayoutParams(new LinearLayout.LayoutParams(fillerWidth, (int) height));
    }

    /**
     * Only accounts with both a balance and an as-of date are added; others are skipped without
     * notice. The balance is passed on as a double.
     */
    private void addQuickViewAccounts(ArrayList<Account>  accounts) {
        for (Account qvBalance : accounts) {
            if (qvBalance.getBalance() != null && qvBalance.getAsOfDate() != null) {
                    binding.loginMainQvView.addAccount(qvBalance.getAccountDesc(),
                            qvBalance.getBalanceDescription(), qvBalance.getBalance().doubleValue(), qvBalance.getAsOfDate());
            }
        }
    }

    /**
     * Creates one tappable TextView per dynamic item and adds it to the container, styled by which
     * container it is. shouldAppendPipe selects footer styling: 14 sp text with a " | " separator
     * between items, so three items render as A | B | C. Without it the text is 16 sp. syncToPath
     * becomes the enforceRestrictions flag of the click listener, which runs the block check
     * before the link opens.
     */
    private void bindContent(ViewGroup container, DynamicItem[] dynamicItems, boolean shouldAppendPipe, boolean syncToPath) {
        // Both values use the system density: a 2 dp horizontal margin and padding, and 5 dp of
        // vertical padding.
        int marginPadding = dpToPx(2);
        int vertPadding = dpToPx(5);

        for (int i = 0; i < dynamicItems.length; i++) {
            final String path = dynamicItems[i].getPath();
            final String action = dynamicItems[i].getAction();

            String title = dynamicItems[i].getTitle();

            int vTitles[] = {R.string._t_index_forgotPasswordLink,
                    R.string._t_index_newUserLink};

            // A title that matches the en_US text of one of the two listed link strings is swapped
            // for that string in the current locale; any other title is shown as given.
            title = getLocalizedTitleIfMatch(getContext(),title,vTitles,new Locale("en", "US"));

            TextView textView = new TextView(mMainActivity);
            textView.setText(title);

            //Content description for the link
            textView.setContentDescription("link, " + title);
            textView.setGravity(Gravity.CENTER);

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);

            // The item's action becomes the route type and its path becomes the URL or phone
            // number when openFooterLink runs.
            setDynamicListener(textView, path, action, syncToPath);

            params.setMargins(marginPadding, 0, marginPadding, 0);
            textView.setLayoutParams(params);

            AppColors appColors = Theme.getThemeColors(requireContext());

            // Pressed and unpressed states get the same color here, so the state list keeps the
            // text color fixed whether or not the link is touched.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_pressed},
                    new int[] {-android.R.attr.state_pressed}
            };

            int[] colors;
            // The container is compared by identity to pick the list and color; any container
            // other than the secondary one gets footer styling.
            if (container == binding.loginMainSecondaryContentContainer) {
                secondaryLinkTextViews.add(textView);

                colors = new int[] {
                        SystemUtils.getColorFromColorString(appColors.loginLinkColor),  // Pressed
                        SystemUtils.getColorFromColorString(appColors.loginLinkColor)   // Not pressed
                };
            } else {
                footerLinkTextViews.add(textView);

                colors = new int[] {
                        SystemUtils.getColorFromColorString(appColors.buttonFooterColor), // Pressed
                        SystemUtils.getColorFromColorString(appColors.buttonFooterColor)  // Not pressed
                };
            }

            ColorStateList csl = new ColorStateList(states, colors);
            textView.setTextColor(csl);

            if (shouldAppendPipe) {
                textView.setTextSize(14);
            } else {
                textView.setTextSize(16);
            }

            textView.setPadding(marginPadding, vertPadding, marginPadding, vertPadding);
            container.addView(textView);

            // The (i + 1) bound skips the separator after the last item.
            if (shouldAppendPipe && (i + 1) < dynamicItems.length) {
                TextView pipeView = new TextView(mMainActivity);
                pipeView.setPadding(marginPadding, vertPadding, marginPadding, vertPadding);
                pipeView.setLayoutParams(new FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT,
                        FlowLayout.LayoutParams.WRAP_CONTENT));
                pipeView.setTextSize(14);
                pipeView.setGravity(Gravity.CENTER);
                pipeView.setTextColor(SystemUtils.getColorFromColorString(appColors.buttonFooterHighlightColor));
                pipeView.setText(" | ");
                // The separator is removed from focus and accessibility, so screen readers move
                // from link to link.
                pipeView.setContentDescription("");
                pipeView.setFocusable(false);
                pipeView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                container.addView(pipeView);
            }
        }
    }

    /**
     * Reads the PIN and biometric settings, narrows biometrics to what the device supports, stores
     * that result as the touch ID flag, and shows or hides the alternate login buttons.
     * onCreateView calls this after setLoginView, so its visibility choices for the alternate area
     * and PIN button replace those made in setUpPinView.
     */
    private void determineAndShowLoginEnrollmentOptions() {
        // Determine the option which user prefers to see
        boolean touchLoginEnabled = Settings.getInstance().isTouchLoginEnabled(requireContext());
        Boolean pinLoginEnabled = Settings.getInstance().isPasscodeLoginEnabled(requireContext());

        if (touchLoginEnabled) {
            // Biometrics stay enabled only when the setting is on and the device reports support;
            // the device check is skipped when the setting is off.
            BiometricsAuthentication biometrics = new BiometricsAuthentication(mMainActivity);

            touchLoginEnabled = biometrics.deviceSupportsBiometrics();
        }

        // Determine which option is going to be shown to user by device capabilities or non availability
        // of that option
        touchLoginEnabled = (touchLoginEnabled && touchLoginEnabled);
        Storage myStorage = new Storage(requireContext());
        // The saved flag holds the combined setting and device result, not the setting alone.
        myStorage.saveTouchIDEnabled(touchLoginEnabled);

        // Determine UI display state
        showAlternateLoginArea(pinLoginEnabled, touchLoginEnabled);
    }

    private void disablePasswordVisibilityToggle() {
        binding.loginMainLoginStandardControls.getBinding().passwordLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
    }

    /**
     * Uses the system display density rather than the fragment's own resources, and the cast
     * truncates toward zero: 5 dp at density 2.625 is 13.125, giving 13 px.
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Restores the eye icon that reveals the password. It is called on resume and when the
     * fragment is unhidden, and disablePasswordVisibilityToggle removes the icon on pause and when
     * hidden.
     */
    private void enablePasswordVisibilityToggle() {
        binding.loginMainLoginStandardControls.getBinding().passwordLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);

        binding.loginMainLoginStandardControls.getBinding().passwordLayout.setEndIconDrawable(R.drawable.password_toggle_selector);

        // When the password field has focus, the cursor is placed after the last character.
        if (binding.loginMainLoginStandardControls.getBinding().password.isFocused()) {
            binding.loginMainLoginStandardControls.getBinding().password.setSelection(binding.loginMainLoginStandardControls.getBinding().password.getText().length());
        }
    }

    /**
     * Compares a title to known titles for forgot password and new user and return the proper title for the current locale if a match exists.
     *
     * @param title            - current title
     * @param vTitles          - known strings id
     * @param englishLocale - en_US locale
     * @return title match or the title.
     */
    public static String getLocalizedTitleIfMatch(Context context, String title, int[] vTitles, Locale englishLocale) {
        //Make sure we have a locale, we will just default to en_US if we don't.
        if (englishLocale == null) {
            englishLocale = new Locale("en", "US");
        }

        //Get a Context based off of the provided locale (en_US)
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // A copy of the current configuration with only the locale swapped yields a context whose
        // getString returns the en_US text, while the passed context keeps its own locale.
        configuration.setLocale(englishLocale);
        Context englishLocaleContext = context.createConfigurationContext(configuration);

        for (int id : vTitles) {
            //Get the title for English
            String vTitle = englishLocaleContext.getString(id);
            // title must be non-null, since equals is called on it. The first id whose English
            // text equals the title wins, and that id's text in the context's current locale is
            // returned; with no match the title comes back unchanged.
            if (title.equals(vTitle)) {
                //Get that same string id for the current title.
                return context.getString(id);
            }
        }

        return title;
    }

    /**
     * Get the main activity instance
     */
    private Activity getMainActivity(){
        // Caches the static MainActivity instance on first use; it stays null if MainActivity has
        // not set mInstance yet.
        if (mMainActivity == null) {
            mMainActivity = MainActivity.mInstance;
        }
        return mMainActivity;
    }


    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is absent, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Gives the logo a content description naming the institution. A non-empty localized voiceover
     * string is used directly. Otherwise the name is fetched asynchronously from the config
     * object's fiName field, and a missing field, error content or a failure each leave an empty
     * description.
     */
    private void loginLogoAccessibilitySetup(){
        //Set the logo accessibility title (intention is to tell the user who they are signing into).
        String defaultVoiceoverName = getText(R.string._t_mob_fi_name_voiceover).toString();

        if(!defaultVoiceoverName.isEmpty()){ // default voiceover name exist
            binding.loginMainLogo.setContentDescription(getText(R.string._t_mob_fi_name_voiceover));
        }else {
            SystemUtils.getQ2ConfigObject(new Q2ConfigResponseCallback() {
                @Override
                public void onReceivingQ2ConfigObject(JSONObject response) {
                    try{
                        String accessibilityLabel = response.getString("fiName");
                        binding.loginMainLogo.setContentDescription(accessibilityLabel);
                    } catch (JSONException e){
                        binding.loginMainLogo.setContentDescription("");
                        // A config without fiName is also reported to Bugsnag, besides clearing
                        // the label.
                        Bugsnag.notify(e);
                    }
                }
                @Override
                public void onReceivingErrorContent(String content) {
                    binding.loginMainLogo.setContentDescription("");
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    binding.loginMainLogo.setContentDescription("");
                }
            });
        }

        // Runs right away in both branches, so the logo is exposed to accessibility while the
        // asynchronous label is still pending.
        binding.loginMainLogo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // Reloads the background only when the theme defines an image, picking the image and scale
        // type for the new orientation.
        LoginBackgroundImageManager BGImageManager = LoginBackgroundImageManager.getInstance(getActivity());
        if (BGImageManager.isLoginBackgroundImageExist(Theme.getThemeColors(getActivity()))){
            showLoginBackgroundImageView(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Loading settings through getMainActivity also fills mMainActivity, which the rest of
        // this method and its helpers use directly.
        settings = Settings.getInstance().getAllSettings(getMainActivity());

        Strings.getLanguageAndApply(requireActivity());

        binding = LoginMainBinding.inflate(inflater,container,false);

        // setupButtons reads settings in bindDeveloperOptions, so settings must be loaded before
        // it runs.
        setupButtons();
        // Decides the PIN, touch or standard layout from static state and preferences before the
        // alternate buttons are configured below.
        setLoginView(settings);

        determineAndShowLoginEnrollmentOptions();

        // Secondary routes get link styling and run the block check before opening; footer routes
        // get separators and open directly.
        bindContent(binding.loginMainSecondaryContentContainer, Settings.getInstance().getDynamicItems(mMainActivity, "secondaryRoutes"), false, true);
        bindContent(binding.loginMainDynamicContentContainer, Settings.getInstance().getDynamicItems(mMainActivity, "footer"), true, false);

        if (settings.has("loginFooter")) {
            // The footer setting is rendered as HTML, so markup in it becomes styled text.
            binding.loginMainFooterText.setText(Html.fromHtml(settings.optString("loginFooter","")));
        }

        // The compliance layout is shown only when the compliance info is anything other than
        // NONE, and its string form is passed to the view.
        if (Settings.getInstance().getComplianceInfo() != Settings.ComplianceLogo.NONE) {
            binding.complianceNotification.setVisibility(View.VISIBLE);
            binding.complianceNotification.showComplianceLayout(Settings.getInstance().getComplianceInfo().toString());
        } else {
            binding.complianceNotification.setVisibility(View.GONE);
        }

        JSONObject titles;

        try {
            // If native1 or titles is missing, an empty object is used instead, so the logo lookup
            // below finds nothing.
            titles = settings.getJSONObject("native1").getJSONObject("titles");
        } catch (JSONException e) {
            titles = new JSONObject();

            Log.d(TAG, "Exception getting titles from settings: " + e.getMessage());

            Bugsnag.notify(e);
        }

        JSONArray compliances = titles.optJSONArray("complianceLogos");
        if (compliances != null && compliances.length() > 0) {
            // Add the compliance logos to the view, if they exist
            binding.loginMainDynamicLogos.setVisibility(View.VISIBLE);

            int height = dpToPx(45);
            int vertPadding = dpToPx(4);

            // Each array entry is loaded as an image URL into its own SmartImageView. An entry
            // that getString rejects is logged and skipped, and the remaining logos still load.
            for (int i=0; i<compliances.length(); i++) {
                try {
                    final String url = compliances.getString(i);
                    SmartImageView clippedImage = new SmartImageView(mMainActivity);
                    clippedImage.setMinimumHeight(height);
                    clippedImage.setPadding(vertPadding, vertPadding, vertPadding, vertPadding);
                    clippedImage.setImageUrl(url);
                    binding.loginMainDynamicLogos.addView(clippedImage);
                } catch (JSONException e) {
                    Log.d(TAG, "Exception parsing compliance logo URL: " + e.getMessage());

                    Bugsnag.notify(e);
                }
            }
        }

        // When the PIN feature is locked, the PIN failure handler is reused to show the
        // limit-exceeded message and the locked text.
        if (PINLockoutManager.getInstance(mMainActivity).isPINFeatureLocked() && binding.loginMainPin.isShown()) {
            onPinLoginFailure(new PinLoginFailureEvent(getResources().getString(R.string._t_mob_login_passcode_limits_exceeded)));
        }


        // The quick view is shown only when the component reports a registration; otherwise both
        // it and the keyboard filler are hidden.
        QuickViewComponent qvComponent = DaggerQuickViewComponent.builder()
                .contextModule(new ContextModule(getContext()))
                .build();
        if (qvComponent.getQvRegistration().isRegistered()) {
            addKeyBoardFillerArea();
            // Pan mode stops the window from resizing when the keyboard opens; onDetach switches
            // it back to resize.
            setActivityWindowToPanSize();
            binding.loginMainQvView.setVisibility(View.VISIBLE);
            // Opening the quick view hides the whole login scroll view and closing it brings the
            // scroll view back, so the two alternate on screen.
            binding.loginMainQvView.setToggleListener(new Q2QuickView.QuickViewToggleListener() {
                @Override
                public void onOpen() {
                    binding.loginMainScrollView.setVisibility(View.GONE);
                }

                @Override
                public void onClose() {
                    binding.loginMainScrollView.setVisibility(View.VISIBLE);
                }
            });

            //Update height of scrollView accordingly after QV Height changed
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            //Given pad is 20dp to the bottom

            ViewGroup.LayoutParams params = binding.loginMainScrollView.getLayoutParams();
            int stackViewPad = 20;
            int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stackViewPad, displayMetrics));

            //Reset height of scrollView.
            int heightOfScrollView = (displayMetrics.heightPixels - binding.loginMainQvView.getPeekHeight() - padding);
            params.height = heightOfScrollView;

            binding.loginMainScrollView.setLayoutParams(params);

            // Accounts can arrive two ways: a returned list is shown at once, and the callback
            // later delivers a list or an error code. Each path clears the view before adding, so
            // the newer result replaces the older one instead of appending to it.
            ArrayList<Account> accounts = qvComponent.getQvData().getQuickViewAccountData(new QuickViewContract.QvDataCallback() {

                @Override
                public void onSuccess(ArrayList<Account> accounts) {
                    binding.loginMainQvView.clearAccounts();

                    if (accounts != null) {
                        addQuickViewAccounts(accounts);
                    } else {
                        // A null list is shown as the not-found message under error code 2.
                        binding.loginMainQvView.setError(2, getResources().getString(R.string._t_mob_quick_view_balance_info_not_found_message));
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    String errorMessage;
                    // Codes -1504 to -1506 map to the not-found message, -1507 and -1508 to the
                    // token-expired message, and 1 and 2 to the generic message.
                    switch (errorCode) {
                        case -1506:
                        case -1505:
                        case -1504: {
                            errorMessage = getResources().getString(R.string._t_mob_quick_view_balance_info_not_found_message);
                            break;
                        }
                        case -1508:
                        case -1507: {
                            errorMessage = getResources().getString(R.string._t_mob_quick_view_token_expired_message);
                            break;
                        }

                        case 1:
                        case 2: {
                            errorMessage = getResources().getString(R.string._t_mob_error_generic_message);
                            break;
                        }
                        default: {
                            // Any other code is looked up by name with a hydra prefix, so code 42
                            // looks up hydra42. A missing or empty entry falls back to the generic
                            // message.
                            String errorCodeString = "hydra" + errorCode;
                            errorMessage = Errors.getByName(errorCodeString);

                            if (errorMessage == null || errorMessage.isEmpty()) {
                                errorMessage = getResources().getString(R.string._t_mob_error_generic_message);
                            }
                        }
                    }

                    // The raw error code is passed to the view along with the resolved message.
                    binding.loginMainQvView.setError(errorCode, errorMessage);
                }
            });

            if (accounts != null) {
                binding.loginMainQvView.clearAccounts();
                addQuickViewAccounts(accounts);
            }
        } else {
            binding.keyboardFillerView.setVisibility(View.GONE);
            binding.loginMainQvView.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // Undoes the pan mode set when the quick view is shown and drops the bus registration, so
        // events stop reaching the detached fragment.
        setActivityWindowToResize();
        if (ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().unregisterFromDefault(this);
        }
        super.onDetach();
    }

    @Subscribe
    public void onFailedLoginResponseEvent(final FailedLoginResponseEvent event) {
        // Bus events may be delivered off the main thread. The handler reposts itself to the main
        // looper, so the error view is only touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailedLoginResponseEvent(event);
                }
            });
        } else {
            Bugsnag.leaveBreadcrumb("onFailedLoginResponseEvent: " + event.getErrorMessage());
            // The lifecycle's error code text is appended to the message carried by the event.
            binding.loginMainErrorLogin.setText(event.getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
            binding.loginMainErrorLogin.setVisibility(View.VISIBLE);
            // Broadcasts a FAILED login event. This fragment's own onLoginEvent ignores that
            // action, since it acts only on HIDE_ERROR and SECURITY_MODULE_BLOCKED.
            ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Bus registration follows visibility. A hidden fragment stops receiving events and loses
        // the password toggle; when shown again it re-registers, and the isRegisteredToDefault
        // check prevents a second registration.
        if (hidden) {
            if (ObserverBus.getInstance().isRegisteredToDefault(this)) {
                ObserverBus.getInstance().unregisterFromDefault(this);
            }
            disablePasswordVisibilityToggle();

        } else {
            if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
                ObserverBus.getInstance().registerToDefault(this);
            }
            enablePasswordVisibilityToggle();
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.getAction() == LoginEvent.LoginAction.HIDE_ERROR) {
            binding.loginMainErrorLogin.setVisibility(View.GONE);
        }

        if (event.getAction() == LoginEvent.LoginAction.SECURITY_MODULE_BLOCKED) {
            String message;

            // A non-zero code is appended, so code 5 gives the blocked message followed by (Error
            // code: 5). Code 0 shows the message alone.
            if (event.getErrorCode() != 0) {
                message = getString(R.string._t_mob_android_easysol_login_blocked) + "(Error code: " + event.getErrorCode() + ")";
            } else {
                message = getString(R.string._t_mob_android_easysol_login_blocked);
            }

            binding.loginMainErrorLogin.setText(message);
            binding.loginMainErrorLogin.setVisibility(View.VISIBLE);

            // Hides any loading indicator, since the blocked result ends the attempt.
            ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
        }
    }

    /**
     * Perform PIN login on account capture advance from account password reset interface
     * in standard login
     */
    public void onPINLoginAfterPasswordChange() {
        // Opens PIN account capture flagged as a password reset. It passes the PIN stored by
        // onPINValidated, which is null if no validation event has been received.
        Bundle bundle = new Bundle();
        bundle.putBoolean("password_reset", true);
        bundle.putString("valid_pin", mValidPINValue);
        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinAccountCaptureFragment.class, bundle, true, 2));
    }

    @Subscribe
    public void onPINValidated(PINValidatedEvent event) {
        mValidPINValue = event.getValidPIN();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears stale sticky login events before the fragment pauses. A pending
        // setStandardLoginEvent switches the stored state to standard login for the next time the
        // view is built.
        updatingStickEventsFromDefault();

        QuickTip.getInstance().dismissSystemNotification();

        disablePasswordVisibilityToggle();
    }

    @Subscribe
    public void onPinLoginFailure(PinLoginFailureEvent event) {
        binding.loginMainErrorLogin.setText(event.getErrorText() + UUXLifeCycle.getInstance().getErrorCodeText());
        binding.loginMainErrorLogin.setVisibility(View.VISIBLE);
        // Sending a focus accessibility event lets screen readers announce the error at once.
        binding.loginMainErrorLogin.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        // Once the lockout is active, the PIN prompt text is replaced with the locked message.
        if (PINLockoutManager.getInstance(mMainActivity).isPINFeatureLocked()) {
            binding.loginMainPin.getBinding().pinCodeText.setText(R.string._t_mob_login_passcode_locked);
        }
    }

    @Override
    public void onResume() {
        // A stored user name, if any, triggers the prelogon call before the username field is
        // autofilled.
        String userName = binding.loginMainLoginStandardControls.getLastUserName();

        SystemUtils.checkForSystemMaintenance(this);
        SystemUtils.checkForSystemNotification(getActivity());

        if (userName != null) {
            doPreLogoPreLogon(userName);
        }

        //Autofill user text.
        binding.loginMainLoginStandardControls.setUser();

        // Registers only when not already registered, because onHiddenChanged may have registered
        // first.
        if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().registerToDefault(this);
        }

        enablePasswordVisibilityToggle();

        // The window security flags are applied again on every resume.
        WindowSecureExtensions.applyFlagsToFragment(this, false, false, true, true);

        setupStatusBarFiller();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Unregisters here as well as in onHiddenChanged and onDetach; each path checks
        // registration first, so these calls can come in any order without unregistering twice.
        super.onStop();

        if (ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().unregisterFromDefault(this);
        }
    }

    @Subscribe
    public void onTouchLoginAfterPasswordChange(BiometricsAuthenticationErrorEvent event) {
        // Only error code -98 leads to biometrics capture in password-reset mode; all other codes
        // are ignored here.
        if (event.getErrorCode() == -98) {
            // Show biometrics capture
            Bundle bundle = new Bundle();
            bundle.putBoolean("password_reset", true);
            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsCaptureFragment.class, bundle, true, 2));
        }
    }

    @Override
    public void onBiometricsAuthError(String errorMessage) {
        // Called back from MainActivity when biometric authentication fails; the message goes to
        // the same error banner used by the other login paths.
        binding.loginMainErrorLogin.setText(errorMessage);
        binding.loginMainErrorLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public String setFragmentTAG() {
        return TAG;
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent themeRefreshEvent) {
        // Runs the restyling on the UI thread, because the theme event may be delivered on another
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setThemeOnView();
            }
        });
    }

    /**
     * Applies theme colors to the header, border, body, inputs, checkbox, buttons, footer, link
     * lists, quick tip and background. Header, border and footer colors that fail to parse fall
     * back to white. Border and footer failures also leave a Bugsnag breadcrumb recording the bad
     * color.
     */
    @Override
    public void setThemeOnView() {
        int[] colors;

        AppColors appColors = Theme.getThemeColors(requireContext());

        //Header
        GradientDrawable headerWrap = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.login_wrap_top);
        try {
            headerWrap.setColor(Color.parseColor(appColors.loginHeaderColor));
        } catch (Exception e) {
            headerWrap.setColor(Color.parseColor("#ffffff"));
        }

        binding.loginMainLogoWrapper.setBackground(headerWrap);
        binding.loginMainQvView.setTheme(appColors);
        binding.loginMainLogoWrapper.setContentDescription("");
        binding.loginMainLogoWrapper.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The logo's accessibility label is refreshed each time the theme is applied.
        loginLogoAccessibilitySetup();

        GradientDrawable headerBorder = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.border_login);
        try {
            headerBorder.setColor(Color.parseColor(appColors.headerBorderColor));
        } catch (Exception e) {
            headerBorder.setColor(Color.parseColor("#ffffff"));

            Log.d(TAG, "Exception parsing color: " + appColors.headerBorderColor + "\n\tException: " + e.getMessage());

            Bugsnag.leaveBreadcrumb("Exception getting application from settings", new HashMap<String, Object>() {{
                put("message", e.getMessage());
                put("color", appColors.headerBorderColor);
            }}, BreadcrumbType.ERROR);
        }

        binding.loginMainHeaderBorder.setBackground(headerBorder);

        //Body
        binding.loginMainBody.setBackground(SystemUtils.getDrawableFromColorString(appColors.loginBodyColor));

        binding.loginMainErrorLogin.setBackgroundColor(SystemUtils.getColorFromColorString(appColors.errorBackgroundColor));
        binding.loginMainErrorLogin.setTextColor(SystemUtils.getColorFromColorString(appColors.errorTextColor));

        // Login input fields Username and password (styling and attributes that cannot be obtained from xml ONLY)
        GradientDrawable usernameField = SystemUtils.getDrawableWithBorderFromColorString(appColors.loginInputFieldColor, appColors.loginInputFieldBorderColor, 2);
        usernameField.setCornerRadius(4);
        binding.loginMainLoginStandardControls.getBinding().username.setBackground(usernameField);
        binding.loginMainLoginStandardControls.getBinding().username.setTextColor(SystemUtils.getColorFromColorString(appColors.loginInputFieldTextColor));

        // Use the default hint if none is set
        if (binding.loginMainLoginStandardControls.getBinding().username != null && binding.loginMainLoginStandardControls.getBinding().username.getHint() == null) {
            binding.loginMainLoginStandardControls.getBinding().username.setHint(R.string._t_login_index_controller_userid);
        }

        GradientDrawable passwordField = SystemUtils.getDrawableWithBorderFromColorString(appColors.loginInputFieldColor, appColors.loginInputFieldBorderColor, 2);
        passwordField.setCornerRadius(4);
        binding.loginMainLoginStandardControls.getBinding().password.setBackground(passwordField);
        binding.loginMainLoginStandardControls.getBinding().password.setTextColor(SystemUtils.getColorFromColorString(appColors.loginInputFieldPlaceholderTextColor));

        binding.loginMainLoginStandardControls.getBinding().rememberme.setTextColor(SystemUtils.getColorFromColorString(appColors.loginLinkColor));

        // As in bindContent, both states share one color, which fixes the checkbox tint.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] {-android.R.attr.state_pressed}
        };

        colors = new int[] {
                SystemUtils.getColorFromColorString(appColors.loginLinkColor),  // Pressed
                SystemUtils.getColorFromColorString(appColors.loginLinkColor)   // Not pressed
        };

        ColorStateList csl = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(binding.loginMainLoginStandardControls.getBinding().rememberme, csl);

        binding.loginMainLoginStandardControls.getBinding().rememberme.setText(R.string._t_index_rememberUsernameCheckbox);

        //Sign In button (Themed Colors)
        Theme.themeSubmitButton(requireContext(), appColors, binding.loginMainBtnSignIn);

        binding.loginMainBtnSignIn.setTextColor(SystemUtils.getColorFromColorString(appColors.submitButtonTextColor));
        binding.loginMainBtnSignIn.setHighlightColor(SystemUtils.getColorFromColorString(appColors.submitButtonTextHighlightColor));
        binding.loginMainBtnSignIn.setText(R.string._t_index_button1);

        //Touch ID button
        binding.loginMainTouchIdButtonText.setTextColor(SystemUtils.getColorFromColorString(appColors.loginLinkColor));
        binding.loginMainTouchIdButtonText.setText(R.string._t_mob_android_login_biometrics);
        binding.loginMainTouchIdButton.setBackground(SystemUtils.getDrawableFromColorString(appColors.loginBodyColor));

        //Pin button
        binding.loginMainPinButtonText.setTextColor(SystemUtils.getColorFromColorString(appColors.loginLinkColor));
        binding.loginMainPinButton.setBackground(SystemUtils.getDrawableFromColorString(appColors.loginBodyColor));

        //Footer
        GradientDrawable footerWrap = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.login_wrap_bottom);
        try {
            footerWrap.setColor(Color.parseColor(appColors.loginFooterColor));
        } catch (Exception e) {
            footerWrap.setColor(Color.parseColor("#ffffff"));

            Log.d(TAG, "Exception parsing color: " + appColors.loginFooterColor + "\n\tException: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception parsing login footer color", new HashMap<String, Object>() {{
                put("message", e.getMessage());
                put("color", appColors.loginFooterColor);
            }}, BreadcrumbType.ERROR);
        }

        binding.loginMainFooter.setBackground(footerWrap);
        binding.loginMainFooterText.setTextColor(SystemUtils.getColorFromColorString(appColors.loginLinkColor));

        // Recolors the links built by bindContent, which were colored with the theme current when
        // they were created.
        for (TextView footerText: footerLinkTextViews) {
            footerText.setTextColor(SystemUtils.getColorFromColorString(appColors.buttonFooterColor));
        }

        for (TextView secondaryText: secondaryLinkTextViews) {
            secondaryText.setTextColor(SystemUtils.getColorFromColorString(appColors.loginLinkColor));
        }

        QuickTip.getInstance().updateTheme(appColors);

        // If a background image exists for the theme, show it
        if(LoginBackgroundImageManager.getInstance(getActivity()).isLoginBackgroundImageExist(appColors)){
            showLoginBackgroundImageView(getResources().getConfiguration());
            GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.border_rounded);
            if (shape != null) {
                shape.setColor(Color.parseColor(appColors.loginComplianceLogoContainerBg));
            }
            binding.loginMainDynamicLogos.setBackground(shape);
        }

        // If dynamic login background values are available, override the theme color
        if (LoginBackgroundImageManager.getInstance(getActivity()).isLoginBackgroundThemeValuesAvailable(appColors)){
            binding.loginMainBackground.setBackground(SystemUtils.getDrawableFromColorString(appColors.loginImgLoadBackgroundColor));
        } else {
            //Background theme color
            binding.loginMainBackground.setBackground(SystemUtils.getDrawableFromColorString(appColors.loginBackgroundColor));
        }
    }

    /*
     * Shows or hides the system maintenance dialog.
     */
    public void showDialog(boolean show) {
        // Any existing SYSTEM_MAINTENANCE dialog is removed first, so at most one is shown; with
        // show false the method stops after that removal. The new dialog cannot be cancelled, so
        // it stays until showDialog is called again. Any exception, including a null fragment
        // manager, is logged and reported.
        try {
            FragmentManager myFragmentManager = getFragmentManager();

            // Remove previous dialog if it exists
            Fragment maintenance = myFragmentManager.findFragmentByTag("SYSTEM_MAINTENANCE");
            if (maintenance != null) {
                myFragmentManager.beginTransaction().remove(maintenance).commit();
            }

            if (!show) return;

            // Show dialog
            DialogFragment dlg = DialogMessage.newInstance(Errors.getByName("_t.login.maintenance_header"), Errors.getByName("_t.login.maintenance_message"));
            dlg.setCancelable(false);
            dlg.setStyle(DialogFragment.STYLE_NORMAL, 0);
            dlg.show(myFragmentManager, "SYSTEM_MAINTENANCE");
        } catch (Exception e) {
            ErrorLogger.logAndReport(e, new StringBuilder("Exception removing system maintenance fragment: \n\t" +
                    "show: ").append(Boolean.toString(show)).append("\n\t"), TAG, e);
        }
    }

    @Subscribe
    public void showStandardLogin(ShowStandardLoginEvent event) {
        // Rebuilds the screen in standard login mode when another component asks for it.
        useStandardView();
    }

    /**
     * Opens a dynamic link by route type. subPage loads the URL in the web view without
     * authentication, main loads it fullscreen with authentication, phone opens the dialer, and
     * popup opens the URL in a browser.
     */
    private void openFooterLink(String routeType, String url) {
        if (routeType.equals("subPage")) {
            final WebNavigationEvent event = new WebNavigationEvent(url, WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD);
            // If the web view has loaded its first page, the keyboard is hidden and the navigation
            // is posted at once. Otherwise a loading indicator is shown and the navigation is held
            // as a sticky WebNavigationAfterLoadEvent. Only one request is held this way: if one
            // already exists, this one is dropped.
            if(WebUiClient.mFirstPageLoaded){
                InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.loginMainPinButton.getWindowToken(), 0);
                ObserverBus.getInstance().postToDefault(event);
            }else{
                (((MainActivity) mMainActivity)).showLoading(true);
                //If Web Navigation Sticky event does not exist, post it to OB.
                if(ObserverBus.getInstance().getStickyEventFromDefault(WebNavigationAfterLoadEvent.class) == null){
                    ObserverBus.getInstance().postStickyToDefault(new WebNavigationAfterLoadEvent(event));
                }
            }
        } else if (routeType.equals("main")) {
            final WebNavigationEvent event = new WebNavigationEvent(url, WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_WITH_AUTH);
            if(WebUiClient.mFirstPageLoaded){
                InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.loginMainPinButton.getWindowToken(), 0);
                ObserverBus.getInstance().postToDefault(event);
            } else {
                (((MainActivity) mMainActivity)).showLoading(true);
                //If Web Navigation Sticky event does not exist, post it to OB.
                if(ObserverBus.getInstance().getStickyEventFromDefault(WebNavigationAfterLoadEvent.class) == null){
                    ObserverBus.getInstance().postStickyToDefault(new WebNavigationAfterLoadEvent(event));
                }
            }

        } else {
            Intent rpIntent = null;

            if (routeType.equals("phone")) {
                rpIntent = new Intent(Intent.ACTION_DIAL);
                // The route's path is used as the number, so a path of 123 dials tel:123.
                String call = "tel:" + url;
                rpIntent.setData(Uri.parse(call));
            } else if (routeType.equals("popup")) {
                rpIntent = new Intent(Intent.ACTION_VIEW);
                Uri fpUrl = Uri.parse(url);
                rpIntent.setData(fpUrl);

                // Open the link with the default browser app, if one resolves
                Intent selectorIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
                try {
                    PackageManager packageManager = requireActivity().getPackageManager();
                    ResolveInfo activity = packageManager.resolveActivity(selectorIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (activity != null) {
                        ActivityInfo activityInfo = activity.activityInfo;
                        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        rpIntent.setComponent(componentName);
                    }
                } catch (IllegalStateException e) {
                    AppLogger.tag(TAG).log("Exception getting packageManager: %s", e.toString());
                    Bugsnag.notify(e);
                }
            }
            //The action view may not have an activity associated with it.
            try {
                mMainActivity.startActivity(rpIntent);
            } catch (ActivityNotFoundException ex) {
                Log.d(TAG, "Exception starting activity with Intent: " + rpIntent.toString() +
                        "\n\tException: " + ex.getMessage());

                Bugsnag.notify(ex);
            }
        }
    }

    /**
     * Called only when the quick view is shown; onDetach restores resize mode.
     */
    private void setActivityWindowToPanSize() {
        if (getActivity()!=null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void setActivityWindowToResize() {
        if (getActivity()!=null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * enforceRestrictions comes from bindContent's syncToPath: true for secondary routes, false
     * for footer links. A restricted link first asks EasyManager, with an empty user id, whether
     * to block. A blocked result reports the block and the link does not open.
     */
    private void setDynamicListener(TextView textView, final String path, final String action, final boolean enforceRestrictions) {
        // Set the click listener for a dynamic link
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(enforceRestrictions) {
                    EasyManager easyManager = EasyManager.getInstance(LoginFragment.this.getActivity());
                    easyManager.shouldEasySolutionsBlockLogin("", new BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue>() {
                        @Override
                        public void onSuccess(final BlockUserUseCase.ResponseValue data) {
                            if (!data.isBlocked()) {
                                openFooterLink(action, path);
                            } else {
                                // Report the blocked user to the E@sy security module
                                EasyManager easyManager = EasyManager.getInstance(LoginFragment.this.getActivity());
                                easyManager.blockUserEvent("");
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    openFooterLink(action, path);
                }
            }
        });
    }


    /**
     * Sets up login view based on whether pin has been last used on login.
     * Shows standard view if last used view was standard login
     */
    private void setLoginView(JSONObject b) {
        // Reads the last login type from the default shared preferences; the empty default means
        // no preference and leads to standard login.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
        String lastUsedLogin = prefs.getString(StorageKeys.LOGIN_LAST_USED, "");
        SecureStorage secureStore = new SecureStorage(mMainActivity);

        // Only the first view in the process derives the state from preferences. PIN needs both
        // the LOGIN_4DP preference and a stored 4DP entry, while touch needs only its preference.
        if (firstView) {
            // Determine which login type was used last
            if (lastUsedLogin.equalsIgnoreCase(LoginHelper.LOGINOPTIONS.LOGIN_4DP.toString()) && secureStore.exists("4DP")) {
                mLoginViewState = LoginViewState.PIN_LOGIN;
            } else if (lastUsedLogin.equalsIgnoreCase(LoginHelper.LOGINOPTIONS.LOGIN_TOUCH.toString())) {
                mLoginViewState = LoginViewState.TOUCH_LOGIN;
            } else {
                mLoginViewState = LoginViewState.STANDARD_LOGIN;
            }

            firstView = false;
        }

        // Now that we know what login type was last used, show that type.  Note that pin
        // could be standard login if user has not completed setup of pin
        if (mLoginViewState == LoginViewState.PIN_LOGIN && secureStore.exists("4DP")) {
            setUpPinView();

            // Hide username and password fields
            binding.loginMainLoginStandardControls.setVisibility(View.GONE);

            // Show the PIN keyboard after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObserverBus.getInstance().postToDefault(new ShowPinCodeKeyboardEvent());
                }
            }, 1500);

        } else {
            // Fingerprint login should be default if it's enabled but only on first login on opening of app
            if (mLoginViewState == LoginViewState.TOUCH_LOGIN && firstViewSinceAppOpened) {
                //  Let's check if the user has been authorize for biometrics in a secure way
                try {
                    BiometricsAuthentication biometricsStorage = new BiometricsAuthentication(mMainActivity);

                    // The prompt appears only when at least one user is stored for biometrics. Any
                    // exception from the check is reported, and standard login still appears.
                    if (biometricsStorage.getTouchUserInfo().size() > 0) {
                        ((MainActivity) mMainActivity).showFingerAuthenticationIfAuthorized(true, this);
                    }
                } catch (Exception ex) {
                    ErrorLogger.logAndReport(ex, new StringBuilder("Exception showing finger authentication: "), TAG, ex);
                }

                // Both branches fill the standard controls from settings and hide the PIN view;
                // touch state differs only by the optional prompt.
                binding.loginMainLoginStandardControls.setData(b);

                // Hide pin controls
                binding.loginMainPin.setVisibility(View.GONE);
            } else {
                binding.loginMainLoginStandardControls.setData(b);
                binding.loginMainPin.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Turns the screen into PIN entry. It hides the secondary links and the sign-in button,
     * relabels the PIN button as the way back to standard login, and shows the alternate area.
     */
    private void setUpPinView() {
        // Hide other links
        binding.loginMainSecondaryContentContainer.setVisibility(View.GONE);

        // PIN interface
        binding.loginMainPin.addPinChangedListener((userId, pinCode) -> {
            EasyManager easyManager = EasyManager.getInstance(getMainActivity());
            easyManager.shouldEasySolutionsBlockLogin(userId, new BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue>() {
                @Override
                public void onSuccess(final BlockUserUseCase.ResponseValue data) {
                    if (!data.isBlocked()) {
                        doLogin(userId, pinCode);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
                        prefs.edit().putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_4DP.toString()).apply();
                    }
                }

                @Override
                public void onError() {
                }
            });
        });

        // Entire PIN view
        binding.loginMainTouchIdButtonText.setText(R.string._t_settings_fingerprint_login_header);
        binding.loginMainPinButton.setVisibility(View.VISIBLE);
        binding.loginMainPinButtonText.setText(R.string._t_index_stdLoginLink);

        binding.loginMainAlternateLoginArea.setVisibility(View.VISIBLE);

        // Sign in button
        binding.loginMainBtnSignIn.setVisibility(View.GONE);
    }

    private void setupButtons() {
        //Bind listeners to the login and forgot password controls.

        binding.loginMainLoginStandardControls.getBinding().username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus on the username field triggers the prelogon call with whatever text
                // was typed.
                if (!hasFocus) {
                    doPreLogoPreLogon(binding.loginMainLoginStandardControls.getBinding().username.getText().toString());
                }
            }
        });

        binding.loginMainLoginStandardControls.getBinding().password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action on the password field acts like tapping sign in;
                // other actions are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.loginMainBtnSignIn.callOnClick();
                    return true;
                }
                return false;
            }
        });

        binding.loginMainBtnSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId;

                // A stored user name from the standard controls takes precedence over the field's
                // text.
                if (binding.loginMainLoginStandardControls.getUserName() == null) {
                    userId = binding.loginMainLoginStandardControls.getBinding().username.getText().toString();
                } else {
                    userId = binding.loginMainLoginStandardControls.getUserName();
                }

                try {
                    // The username is validated first, then the password. The first failure shows
                    // its message and stops the login.
                    if (!binding.loginMainLoginStandardControls.isValidUsername()) {
                        binding.loginMainErrorLogin.setText(getContext().getResources().getText(R.string._t_mob_login_username_empty));
                        binding.loginMainErrorLogin.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (!binding.loginMainLoginStandardControls.isValidPassword()) {
                        binding.loginMainErrorLogin.setText(getContext().getResources().getText(R.string._t_mob_login_passcode_empty));
                        binding.loginMainErrorLogin.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Clears any earlier error before the login request goes out.
                    binding.loginMainErrorLogin.setVisibility(View.GONE);
                    binding.loginMainErrorLogin.setText("");

                } catch(Exception e) {
                    ErrorLogger.logAndReport(e, new StringBuilder("Exception onClick for signIn button: "), TAG, e);
                }

                // close the keyboard
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // password
                String passwordText = binding.loginMainLoginStandardControls.getBinding().password.getText().toString();
                // Hands off to doLogin, which picks the response behavior from whether the PIN
                // prompt is shown.
                doLogin(userId, passwordText);
            }
        });

        // Handle touch login button
        binding.loginMainTouchIdButton.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.loginMainPinButton.getWindowToken(), 0);

            // First, let's check that the device supports biometrics authentication
            int status = BiometricManager.from(requireActivity()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

            switch (status) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    // The device supports biometric authentication and at least one biometric is enrolled
                    // We can now check if the user is registered for fingerprint authentication
                    BiometricsAuthentication biometricsAuthentication = new BiometricsAuthentication(mMainActivity);

                    if (biometricsAuthentication.getTouchUserInfo().size() > 0) {
                        ((MainActivity) mMainActivity).showFingerAuthenticationIfAuthorized(false, LoginFragment.this);
                        mLoginViewState = LoginViewState.TOUCH_LOGIN;
                    } else {
                        // Device has fingerprint support but user is not registered
                        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsEnrollFragment.class, null, true, 2));
                    }
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    // No biometrics enrolled on the device

                    // Show biometrics configuration page
                    ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsConfigurationFragment.class, null, true, 2));
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    binding.loginMainErrorLogin.setText(getString(R.string._t_mob_android_login_biometrics_error_hardware_unavailable));
                    binding.loginMainErrorLogin.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Device not supported by biometrics authentication
                    binding.loginMainErrorLogin.setText(getString(R.string._t_mob_android_login_biometrics_device_not_supported));
                    binding.loginMainErrorLogin.setVisibility(View.VISIBLE);

                    Bugsnag.notify(new BiometricsAuthenticationException("User tried but is unable to authenticate with biometrics from login screen. Error code: " + status));
                    break;
            }
        });

        // Handle PIN button
        binding.loginMainPinButton.setOnClickListener(view -> {
            // The PIN button toggles modes. From PIN state it returns to standard login; otherwise
            // it switches to PIN if a 4DP entry exists, or opens PIN enrollment if it does not.
            if (mLoginViewState == LoginViewState.PIN_LOGIN) {
                useStandardView();
            } else {
                // User has already configured a PIN
                SecureStorage secureStore = new SecureStorage(mMainActivity);
                if (secureStore.exists("4DP")) {
                    usePinView();
                } else { // Does not have PIN enrolled
                    InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(binding.loginMainPinButton.getWindowToken(), 0);

                    // Show PIN enrollment
                    ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinEnrollFragment.class, null, true, 2));
                }
            }
        });

        bindDeveloperOptions();
    }

    /**
     * Shows the developer settings button only when enableDevMode is true. getBoolean throws for a
     * missing or non-boolean key, the outer catch absorbs that, and the button stays hidden.
     */
    public void bindDeveloperOptions(){
        try {
            if (settings.getBoolean("enableDevMode")){
                binding.developerSettingsButton.setVisibility(View.VISIBLE);
                // Get any previously saved settings
                SecureStorage mySecureStorage = new SecureStorage(getContext());
                // Adds the saved defaults to the shared settings object itself, so the module
                // receives them along with everything else.
                settings.put("defaultSettings", mySecureStorage.get("defaultSettingsString"));

                // Set up callback for button to show settings activity
                binding.developerSettingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Starts the devsettings UI module with the current activity, the
                            // settings and the value 7; a missing module class is only logged.
                            SdkModuleStore.INSTANCE.getUIModule("devsettings").start(MainActivity.getInstance(), settings, 7);
                        }
                        catch (ClassNotFoundException ex) {
                            Log.d(TAG, "Unable to get dev settings module: " + ex.getMessage());
                        }
                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the response behavior for the attempt: passcode when the PIN prompt text is visible,
     * standard otherwise. The credentials then go to a new LoginManager, which starts the login.
     */
    public void doLogin(String userName, String password){

        LoginResponseBehavior logInResponseBehavior;

        // If the "Restore passcode" container is showing, then this is a passcode login, using
        // an explicit 4DP screen.
        if (binding.loginMainPin.getBinding().pinCodeText.isShown()) {
            logInResponseBehavior = new PasscodeLoginResponseBehavior(mMainActivity, false);

        } else {
            // Otherwise it's a standard login
            HashMap<String, Object> metada = new HashMap<>();
            // Leaves a Bugsnag breadcrumb with empty metadata marking a standard attempt.
            Bugsnag.leaveBreadcrumb("Standard login", metada, BreadcrumbType.STATE);

            logInResponseBehavior = new StandardLoginResponseBehavior(mMainActivity);
        }

        LoginManager authResponseManager = new LoginManager(mMainActivity, logInResponseBehavior, userName, password);
        authResponseManager.loginUser();
    }

    /**
     * Synchronized on the fragment, so the focus-loss and resume paths enter the prelogon call one
     * at a time.
     */
    public synchronized void doPreLogoPreLogon(String username){
        // Calls the prelogon API once the API guard is initialized
        CoreApplication.Companion.callPrelogonUserOnceApiGuardIsInitialized(username);
    }

    /**
     * Removes stale sticky login events from the default bus
     */
    private void updatingStickEventsFromDefault() {
        // Remove a sticky successful login event
        LoginEvent loginEvent = ObserverBus.getInstance().getStickyEventFromDefault(LoginEvent.class);
        // A sticky SUCCESS event is removed so later subscribers do not receive it again; sticky
        // events with other actions stay.
        if (loginEvent != null && loginEvent.getAction().equals(LoginEvent.LoginAction.SUCCESS)) {
            ObserverBus.getInstance().removeStickEventFromDefault(loginEvent);
        }

        // Remove the sticky setStandardLoginEvent and switch to standard login.
        setStandardLoginEvent setStandardLoginEvent = ObserverBus.getInstance().getStickyEventFromDefault(setStandardLoginEvent.class);
        if (setStandardLoginEvent != null) {
            mLoginViewState = LoginViewState.STANDARD_LOGIN;
            ObserverBus.getInstance().removeStickEventFromDefault(setStandardLoginEvent);
        }
   }

    /**
     * Switches to PIN login and refreshes this fragment
     */
    private void usePinView() {
        // The static state must be set first. Detaching and reattaching destroys and recreates the
        // view, and setLoginView reads this state when onCreateView runs again.
        // executePendingTransactions makes both steps finish before the method returns.
        mLoginViewState = LoginViewState.PIN_LOGIN;
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .commit();
        getFragmentManager().executePendingTransactions();
        getFragmentManager()
                .beginTransaction()
                .attach(this)
                .commit();
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Switches to standard login and refreshes this fragment
     */
    private void useStandardView() {
        // Same rebuild as usePinView. Because the transactions run synchronously, the binding used
        // to focus the username field afterwards belongs to the recreated view.
        mLoginViewState = LoginViewState.STANDARD_LOGIN;
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .commit();
        getFragmentManager().executePendingTransactions();
        getFragmentManager()
                .beginTransaction()
                .attach(this)
                .commit();
        getFragmentManager().executePendingTransactions();

        // Focus on username
        if (binding.loginMainLoginStandardControls.getBinding().username != null) {
            binding.loginMainLoginStandardControls.getBinding().username.requestFocus();
        }

    }

    // This ensures spacing is equal to the height of the status bar
    private void setupStatusBarFiller() {
        // With no status bar height found, the filler keeps its layout size.
        int barHeight = getStatusBarHeight();
        if (barHeight > 0){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,barHeight);
            binding.statusBarFillerView.setLayoutParams(params);
        }
    }

    /**
     * Shows or hides alternate login line which has PINPAD button and
     * TOUCH ID header with an icon button
     * @param enablePIN - true if PIN is enabled and false if disabled
     * @param enableTouchId - true if touch ID login is enabled and false if disabled
     */
    private void showAlternateLoginArea(Boolean enablePIN,  Boolean enableTouchId) {
        // The area is hidden only when both options are off, and each button follows its own flag.
        // Both Boolean arguments are unboxed, so neither may be null.
        int visibility = View.VISIBLE;
        if (!enablePIN && !enableTouchId) {
            visibility = View.GONE;
        }
        if (binding.loginMainAlternateLoginArea != null) {
            binding.loginMainAlternateLoginArea.setVisibility(visibility);
        }
        if (binding.loginMainPinButton != null) {
            if (enablePIN) {
                binding.loginMainPinButton.setVisibility(View.VISIBLE);
            } else {
                binding.loginMainPinButton.setVisibility(View.GONE);
            }
        }
        if (binding.loginMainTouchIdButton != null) {
            if (enableTouchId) {
                binding.loginMainTouchIdButton.setVisibility(View.VISIBLE);
            } else {
                binding.loginMainTouchIdButton.setVisibility(View.GONE);
            }
        }
    }

    private void showLoginBackgroundImageView(Configuration orientation){

        LoginBackgroundImageManager BGImageManager = LoginBackgroundImageManager.getInstance(getActivity());

        // Check if login background image scale bond requires fit XY or not
        AppColors  appColors = Theme.getThemeColors(getActivity());
        // FIT_XY stretches the image to fill the view when the theme's position is top-left for
        // this orientation; otherwise CENTER_CROP fills it while keeping the aspect ratio.
        if(appColors != null && BGImageManager.isPositionTopLeftWithOrientation(orientation,appColors)){
            binding.loginMainBackgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }else{
            binding.loginMainBackgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Set the image url as per localization and portal choice
        if(appColors != null && BGImageManager.isLoginBackgroundImageExist(appColors)){
            // Picasso fetches the orientation-specific URL into the image view asynchronously.
            Picasso.get().load(BGImageManager.getLoginBackgroundUrlBasedOnOrientation(orientation,appColors)).into(binding.loginMainBackgroundImageView);
        }

        // The image view is made visible even when no URL was loaded.
        binding.loginMainBackgroundImageView.setVisibility(View.VISIBLE);

    }
}
