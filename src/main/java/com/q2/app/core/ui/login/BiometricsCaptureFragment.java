/*
 * Runs the username-and-password step of biometrics enrollment and reacts to login results that
 * arrive as bus events. The authorize button first runs a block check on the typed username, then
 * starts account verification. A success event either opens the strong-biometrics prompt or, when
 * the event is marked solo or the screen was opened after a password reset, shows the success
 * overlay and posts the enrollment and login events after three seconds. Error and failure events
 * fill the shared error view and move focus to it after a short delay. The fragment is subscribed
 * to the bus from onCreateView until onDestroyView.
 */
package com.q2.app.core.ui.login;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.biometric.BiometricManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentBiometricsCaptureBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.setStandardLoginEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.sdks.easysol.usecase.BlockUserUseCase;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.views.Q2TextView;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.Strings;

import java.util.HashMap;

import androidx.core.content.ContextCompat;
import analytics.AnalyticsEvent;
import logging.AppLogger;
import usecase.BlockCheckClient;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONObject;

public class BiometricsCaptureFragment extends Q2Fragment {
    private static final String TAG = "BiometricsCaptureFragment";
    /**
     * Set in onCreateView. The event handlers, the click listeners and setThemeOnView all reach
     * their views through it.
     */
    private FragmentBiometricsCaptureBinding binding;
    /**
     * Created in onCreateView together with handler. focusError() schedules it, and onDestroyView
     * removes any run that is still pending.
     */
    private Runnable focusError;
    private Handler handler;
    /**
     * Login and cookie data from the first success event, kept while the biometric prompt is
     * shown. A later success event that carries no login data takes them over, and both fields are
     * then set to null.
     */
    private JSONObject mStoredLoginData = null;
    private String mStoredCookieData = "";
    private Q2BioMetricAuthentication q2BioMetricAuthentication;
    /**
     * Captured only when the block check passes with both fields filled. It is passed into the
     * SUCCESS LoginEvent posted after the overlay delay.
     */
    private String userName;

    /**
     * False when the fragment has no arguments or "password_reset" is absent or false. When true,
     * the info text changes and any success event goes straight to the finish path.
     */
    private boolean isAuthenticationBecausePasswordChanged() {
        return getArguments() != null && getArguments().getBoolean("password_reset");
    }

    /**
     * Only sets and shows the error text. Callers that also need the message announced and focused
     * call focusError() as well.
     */
    private void showError(String str) {
        this.binding.errorView.setText(str);
        this.binding.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the lifecycle's error code text to the event's message, schedules focus on it and
     * removes the authenticated touch user.
     */
    @Subscribe
    public void errorOnAuthentication(BiometricsAuthenticationErrorEvent biometricsAuthenticationErrorEvent) {
        this.binding.errorView.setText(biometricsAuthenticationErrorEvent.getError() + UUXLifeCycle.getInstance().getErrorCodeText());
        this.binding.errorView.setVisibility(View.VISIBLE);
        focusError();
        new BiometricsAuthentication(getActivity()).removeAuthenticatedTouchUser();
    }

    /**
     * Runs focusError once, 500 ms later, on the fragment's handler. Each call queues a separate
     * run.
     */
    public void focusError() {
        this.handler.postDelayed(this.focusError, 500);
    }

    /**
     * Re-theming is sent through runOnUiThread, so the views are changed on the UI thread whatever
     * thread delivered the event.
     */
    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent themeRefreshEvent) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                BiometricsCaptureFragment.this.setThemeOnView();
            }
        });
    }

    /**
     * The message view is announced and focused first. The method then takes one of two paths:
     * finish enrollment, or check strong-biometrics support before prompting.
     */
    @Subscribe
    public void onAuthenticationSuccess(final BiometricsAuthenticationSuccessEvent biometricsAuthenticationSuccessEvent) {
        Q2TextView q2TextView = (Q2TextView) getView().findViewById(R.id.msg);
        q2TextView.announceForAccessibility(q2TextView.getText());
        q2TextView.requestFocus();
        // Finish path: taken for a solo event or after a password reset, whatever the device's
        // biometric status.
        if (biometricsAuthenticationSuccessEvent.isSoloAuthorization() || isAuthenticationBecausePasswordChanged()) {
            View parentScrollView = this.binding.parentScrollView;
            if (parentScrollView != null) {
                // Hides the form from accessibility services while the success overlay covers it.
                parentScrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            this.binding.touchAuthSuccessOverlay.setVisibility(View.VISIBLE);
            // Only an event without login data is filled in, and only if data was stored earlier.
            // For example, if the first event stored data D and cookie C and the solo event
            // arrives with null login data, it gets D and C and both fields are cleared.
            if (biometricsAuthenticationSuccessEvent.getLoginData() == null && this.mStoredLoginData != null) {
                biometricsAuthenticationSuccessEvent.setLoginData(this.mStoredLoginData);
                biometricsAuthenticationSuccessEvent.setCookieData(this.mStoredCookieData);
                this.mStoredLoginData = null;
                this.mStoredCookieData = null;
            }
            // After 3000 ms this posts the enrollment script for the landing page, NATIVE_ENROLL,
            // a sticky SUCCESS LoginEvent built from the event's fields and userName, and a sticky
            // setStandardLoginEvent, in that order. This Handler is separate from the fragment's
            // own handler, so onDestroyView does not cancel it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ObserverBus.getInstance().postToDefault(new StoreEventBasedJavascriptEvent("landingPage", "window.setEnrollment(true, 'TOUCH_ID');"));
                    ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.NATIVE_ENROLL));
                    ObserverBus.getInstance().postStickyToDefault(new LoginEvent(LoginEvent.LoginAction.SUCCESS, biometricsAuthenticationSuccessEvent.getLoginData(), biometricsAuthenticationSuccessEvent.getStatus(), biometricsAuthenticationSuccessEvent.getErrorReturnCode(), biometricsAuthenticationSuccessEvent.getQ2Token(), biometricsAuthenticationSuccessEvent.getCookieData(), BiometricsCaptureFragment.this.userName));
                    ObserverBus.getInstance().postStickyToDefault(new setStandardLoginEvent());
                }
            }, 3000);
            return;
        }
        // Only strong biometrics are accepted. Each status then chooses one outcome: prompt,
        // hardware-unavailable message, unsupported-device report, or the configuration screen.
        int status = BiometricManager.from(requireActivity()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        if (status == BiometricManager.BIOMETRIC_SUCCESS) {
            // Stores the data before marking the event solo and handing it to the prompt, so a
            // later success event without login data can reuse them.
            this.mStoredCookieData = biometricsAuthenticationSuccessEvent.getCookieData();
            this.mStoredLoginData = biometricsAuthenticationSuccessEvent.getLoginData();
            biometricsAuthenticationSuccessEvent.setSoloAuthorization(Boolean.TRUE);
            this.q2BioMetricAuthentication = new Q2BioMetricAuthentication(requireActivity(), true, biometricsAuthenticationSuccessEvent);
            this.q2BioMetricAuthentication.showBiometricPrompt(this, new Q2BioMetricAuthentication.OnBiometricsPromptErrorCallback() {
                // Each of the four known codes shows its own message, and invalid-key and
                // not-enrolled codes also leave a breadcrumb. Any other code leaves the screen
                // unchanged.
                public void onError(int errorCode, Exception e) {
                    if (errorCode == Q2BioMetricAuthentication.OnBiometricsPromptErrorCallback.ERROR_KEY_INVALIDATED) {
                        Bugsnag.leaveBreadcrumb("invalid key during biometrics enrollment");
                        Bugsnag.notify(e);
                        BiometricsCaptureFragment.this.showError(BiometricsCaptureFragment.this.getString(R.string._t_mob_error_generic_message));
                    } else if (errorCode == Q2BioMetricAuthentication.OnBiometricsPromptErrorCallback.ERROR_USER_NOT_ENROLLED) {
                        Bugsnag.leaveBreadcrumb("user not enrolled error during enrollment");
                        BiometricsCaptureFragment.this.showError(BiometricsCaptureFragment.this.getString(R.string._t_mob_error_generic_message));
                    } else if (errorCode == Q2BioMetricAuthentication.OnBiometricsPromptErrorCallback.ERROR_GENERIC) {
                        BiometricsCaptureFragment.this.showError(BiometricsCaptureFragment.this.getString(R.string._t_mob_android_login_biometrics_prompt_unexpected_error));
                    } else if (errorCode == Q2BioMetricAuthentication.OnBiometricsPromptErrorCallback.ERROR_DEVICE_NO_LONGER_SUPPORTS_BIOMETRICS) {
                        BiometricsCaptureFragment.this.showError(BiometricsCaptureFragment.this.getString(R.string._t_mob_android_login_biometrics_device_not_supported));
                    }
                }
            });
        } else if (status == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
            showError(getString(R.string._t_mob_android_login_biometrics_error_hardware_unavailable));
        } else if (status != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            AppLogger.d("Unable to Authenticate with biometrics, this should have been checked at an earlier stage in the user flow");
            Bugsnag.notify(new BiometricsAuthenticationException("BiometricsCaptureFragment unable to authenticate with biometrics error code: " + status));
            showError(getString(R.string._t_mob_android_login_biometrics_device_not_supported));
        } else {
            // No biometrics enrolled on the device: opens BiometricsConfigurationFragment as a sub
            // view.
            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsConfigurationFragment.class, null, Boolean.TRUE, 2));
        }
    }

    /**
     * On a landscape or portrait change, each field's current text is read and written back
     * unchanged.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            String userNameText = this.binding.userName.getText().toString();
            String passWordText = this.binding.passWord.getText().toString();
            this.binding.userName.setText(userNameText);
            this.binding.passWord.setText(passWordText);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Loads the animator from the nextAnim resource. Only when entering does it add a listener,
     * which focuses the username field and toggles the soft keyboard once the animation ends.
     */
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator loadAnimator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        if (enter) {
            loadAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    BiometricsCaptureFragment.this.binding.userName.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) BiometricsCaptureFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(1, 0);
                }

                public void onAnimationStart(Animator animator) {
                }
            });
        }
        return loadAnimator;
    }

    /**
     * Applies the stored language before inflating, so the layout's strings are resolved in that
     * language.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Strings.getLanguageAndApply(requireContext());
        this.binding = FragmentBiometricsCaptureBinding.inflate(layoutInflater, viewGroup, false);
        // From here on, bus events can reach the handlers, and every handler uses binding, which
        // is already set.
        ObserverBus.getInstance().registerToDefault(this);
        this.binding.errorView.setVisibility(View.GONE);
        // The error view starts hidden but focusable, so focusError's requestFocus can move to it
        // once it is shown.
        this.binding.errorView.setFocusableInTouchMode(true);
        this.binding.errorView.setFocusable(true);
        // After a password reset, the information text is replaced with the credentials-failed
        // message.
        if (isAuthenticationBecausePasswordChanged()) {
            this.binding.touchAccountAuthInformationText.setText(R.string._t_mob_login_touch_creds_fail);
        }
        this.handler = new Handler();
        // Announces whatever text the error view holds when it runs, then gives the view focus.
        this.focusError = new Runnable() {
            public void run() {
                Q2TextView q2TextView = BiometricsCaptureFragment.this.binding.errorView;
                q2TextView.announceForAccessibility(q2TextView.getText());
                BiometricsCaptureFragment.this.binding.errorView.requestFocus();
            }
        };
        // Cancel logs the analytics event, hides the keyboard only if some view has focus, and
        // closes the sub view.
        this.binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AnalyticsEvent("enrollmentCancelledBiometric").log();
                View currentFocus = BiometricsCaptureFragment.this.getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) BiometricsCaptureFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(Boolean.TRUE, 3));
            }
        });
        // Each tap clears the previous error before the new check, so only the latest result is
        // shown.
        this.binding.authorizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BiometricsCaptureFragment.this.binding.errorView.setText("");
                BiometricsCaptureFragment.this.binding.errorView.setVisibility(View.GONE);
                // Emptiness is captured at tap time. The callback later reads these flags, not the
                // fields.
                final Boolean emptyUser = Boolean.valueOf(BiometricsCaptureFragment.this.binding.userName.getText().toString().isEmpty());
                final Boolean emptyPass = Boolean.valueOf(BiometricsCaptureFragment.this.binding.passWord.getText().toString().isEmpty());
                // Both fields are checked even when they are empty, but the result is used only in
                // onSuccess; onError shows a generic error message and no login is attempted.
                EasyManager.getInstance(BiometricsCaptureFragment.this.getActivity()).shouldEasySolutionsBlockLogin(BiometricsCaptureFragment.this.binding.userName.getText().toString(), new BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue>() {
                    public void onError() {
                        BiometricsCaptureFragment.this.showError(BiometricsCaptureFragment.this.getString(R.string._t_mob_error_generic_message));
                        BiometricsCaptureFragment.this.focusError();
                    }

                    public void onSuccess(BlockUserUseCase.ResponseValue responseValue) {
                        // Outcomes: an empty username or password shows "credentials required",
                        // even if the user is blocked. Both fields filled and blocked sends the
                        // block event and the blocked message. Both filled and not blocked starts
                        // verification. For example, user "a" with an empty password gets the
                        // credentials message.
                        if (emptyUser.booleanValue() || emptyPass.booleanValue() || responseValue.isBlocked()) {
                            if (!emptyUser.booleanValue() && !emptyPass.booleanValue()) {
                                if (responseValue.isBlocked()) {
                                    EasyManager.getInstance(BiometricsCaptureFragment.this.getActivity()).blockUserEvent(BiometricsCaptureFragment.this.binding.userName.getText().toString());
                                    BiometricsCaptureFragment.this.binding.errorView.setText(R.string._t_mob_android_easysol_login_blocked);
                                    BiometricsCaptureFragment.this.binding.errorView.setVisibility(View.VISIBLE);
                                    BiometricsCaptureFragment.this.focusError();
                                }
                            } else {
                                BiometricsCaptureFragment.this.binding.errorView.setText(R.string._t_mob_android_login_credentials_required);
                                BiometricsCaptureFragment.this.binding.errorView.setVisibility(View.VISIBLE);
                                BiometricsCaptureFragment.this.focusError();
                            }
                        } else {
                            ((InputMethodManager) BiometricsCaptureFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(BiometricsCaptureFragment.this.getView().getWindowToken(), 0);
                            BiometricsAuthentication biometricsAuthentication = new BiometricsAuthentication(BiometricsCaptureFragment.this.getActivity());
                            // userName is stored here so that the delayed SUCCESS LoginEvent in
                            // onAuthenticationSuccess can carry it.
                            BiometricsCaptureFragment.this.userName = BiometricsCaptureFragment.this.binding.userName.getText().toString();
                            // No result is read from this call. The screen changes afterwards only
                            // through its subscribed handlers.
                            biometricsAuthentication.verifyAccountAndLoginOnEnrollment(BiometricsCaptureFragment.this.userName, BiometricsCaptureFragment.this.binding.passWord.getText().toString());
                        }
                    }

                });
            }
        });
        return this.binding.getRoot();
    }

    /**
     * Removes the pending error-focus run before the view goes away, posts a non-animated close,
     * and unsubscribes before the superclass tears the view down.
     */
    public void onDestroyView() {
        this.handler.removeCallbacks(this.focusError);
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(Boolean.FALSE));
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroyView();
    }

    /**
     * Records the failure message as an error breadcrumb, shows it with the error code text,
     * schedules focus, and posts a FAILED LoginEvent.
     */
    @Subscribe
    public void onFailedLoginResponse(final FailedLoginResponseEvent failedLoginResponseEvent) {
        Bugsnag.leaveBreadcrumb("onFailedLoginResponse", new HashMap<String, Object>() {
            {
                put("message", failedLoginResponseEvent.getErrorMessage());
            }
        }, BreadcrumbType.ERROR);
        this.binding.errorView.setText(failedLoginResponseEvent.getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
        this.binding.errorView.setVisibility(View.VISIBLE);
        focusError();
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
    }

    /**
     * Returns the fixed TAG constant as this fragment's tag.
     */
    public String setFragmentTAG() {
        return TAG;
    }

    /**
     * Reads the current theme colours and applies them to the background, texts, error view, input
     * fields and both buttons.
     */
    public void setThemeOnView() {
        AppColors themeColors = Theme.getThemeColors(requireContext());
        this.binding.layout2.setBackground(SystemUtils.getDrawableFromColorString(themeColors.contentBackgroundColor));
        this.binding.headerText.setTextColor(SystemUtils.getColorFromColorString(themeColors.contentTextColor));
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon);
        try {
            // Color.parseColor throws on a malformed colour string. The exception is logged and
            // reported, and theming continues with the remaining views.
            bitmapDrawable.setTint(Color.parseColor(themeColors.buttonColor));
        } catch (final Exception e) {
            Log.d(TAG, "Exception setting tint for color: " + themeColors.buttonColor + "\n\t: Exception: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception setting tint for color", new HashMap<String, Object>() {
                {
                    put("message", e.getMessage());
                    put("color", themeColors.buttonColor);
                }
            }, BreadcrumbType.ERROR);
            Bugsnag.notify(e);
        }
        this.binding.touchAccountAuthInformationText.setTextColor(SystemUtils.getColorFromColorString(themeColors.contentTextColor));
        this.binding.errorView.setBackgroundColor(SystemUtils.getColorFromColorString(themeColors.errorBackgroundColor));
        this.binding.errorView.setTextColor(SystemUtils.getColorFromColorString(themeColors.errorTextColor));
        // Each input field gets its own bordered drawable with border width 2 and corner radius 4,
        // instead of sharing one instance.
        GradientDrawable drawableWithBorderFromColorString = SystemUtils.getDrawableWithBorderFromColorString(themeColors.inputFieldColor, themeColors.inputFieldBorderColor, 2);
        drawableWithBorderFromColorString.setCornerRadius(4.0f);
        this.binding.userName.setBackground(drawableWithBorderFromColorString);
        this.binding.userName.setTextColor(SystemUtils.getColorFromColorString(themeColors.inputFieldTextColor));
        GradientDrawable drawableWithBorderFromColorString2 = SystemUtils.getDrawableWithBorderFromColorString(themeColors.inputFieldColor, themeColors.inputFieldBorderColor, 2);
        drawableWithBorderFromColorString2.setCornerRadius(4.0f);
        this.binding.passWord.setBackground(drawableWithBorderFromColorString2);
        this.binding.passWord.setTextColor(SystemUtils.getColorFromColorString(themeColors.inputFieldTextColor));
        // Each button's text colour is set after its theme helper runs, so that colour is the last
        // one applied.
        Theme.themeNegativeButton(requireContext(), themeColors, this.binding.cancelButton);
        this.binding.cancelButton.setTextColor(SystemUtils.getColorFromColorString(themeColors.negativeButtonTextColor));
        Theme.themeSubmitButton(requireContext(), themeColors, this.binding.authorizeButton);
        this.binding.authorizeButton.setTextColor(SystemUtils.getColorFromColorString(themeColors.submitButtonTextColor));
    }
}
