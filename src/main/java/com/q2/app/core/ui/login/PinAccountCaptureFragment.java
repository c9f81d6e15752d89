/*
 * Collects a username and password to verify the account before moving on to PinCaptureFragment,
 * opening with a different info text after a password reset. Authorizing hides the keyboard and
 * rejects empty fields locally. It then asks EasyManager whether the username is blocked, and only
 * an unblocked user is passed with the stored PIN to PinAuthentication.verifyAccount. Results come
 * back as bus events: the success handler hides the loading state and shows PinCaptureFragment,
 * while the error and failed-login handlers show a message in errorView and move focus to it. The
 * fragment is registered on the default ObserverBus from onCreateView until onDestroyView.
 */
package com.q2.app.core.ui.login;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentPinAccountCaptureBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationErrorEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationSuccessEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.sdks.easysol.usecase.BlockUserUseCase;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.Strings;

import java.util.HashMap;

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;
import usecase.BlockCheckClient;

public class PinAccountCaptureFragment extends Q2Fragment {

    private static final String TAG = "PinAccountCaptureFrag";

    /**
     * Created in onCreateView. The event handlers, the click callbacks and the asynchronous block
     * check callback all write to it, so they rely on the view still existing when they run.
     */
    private FragmentPinAccountCaptureBinding binding;

    /**
     * The success path clears LoginStateController's loading-message flag and hides the loading
     * state before navigating, so the next sub view opens without the spinner raised by the
     * authorize button.
     */
    @Subscribe
    public void authenticationSuccess(final PinAccountAuthenticationSuccessEvent authenticationSuccessEvent) {
        LoginStateController.getInstance().setShouldShowLoadingMessage(false);
        ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinCaptureFragment.class,
                null, true, 5));
    }

    /**
     * The shown error is the event's text with UUXLifeCycle's error code text appended directly,
     * with no separator. The same combined string is announced to screen readers, and the loading
     * state is turned off because verification has ended.
     */
    @Subscribe
    public void errorOnAuthentication(final PinAccountAuthenticationErrorEvent errorEvent) {
        binding.errorView.setText(errorEvent.getError() + UUXLifeCycle.getInstance().getErrorCodeText());
        binding.errorView.announceForAccessibility(errorEvent.getError() + UUXLifeCycle.getInstance().getErrorCodeText());
        binding.errorView.setVisibility(View.VISIBLE);
        binding.errorView.requestFocus();
        ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
    }

    /**
     * Theme events may arrive off the main thread under EventBus's default delivery, so the view
     * update is posted to the UI thread.
     */
    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setThemeOnView();
            }
        });
    }

    /**
     * Returns false when the fragment has no arguments or the "password_reset" key is absent,
     * because Bundle.getBoolean defaults to false. The result both picks the info text and is
     * passed to verifyAccount.
     */
    public boolean isAuthenticationBecausePasswordChanged() {
        return getArguments() != null && getArguments().getBoolean("password_reset");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape and portrait are handled; other orientation values leave the fields
        // untouched. Both field texts are read into locals and written back to the same fields.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            String uName = binding.userName.getText().toString();
            String pWord = binding.passWord.getText().toString();

            binding.userName.setText(uName);
            binding.passWord.setText(pWord);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering animations get a listener whose end callback focuses headerText. This works
        // only because onCreateView made headerText focusable, including in touch mode.
        Animator anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        if (enter) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    binding.headerText.requestFocus();
                }
            });
        }
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Strings.getLanguageAndApply(requireContext());

        binding = FragmentPinAccountCaptureBinding.inflate(inflater, container, false);
        // Registration happens before any listener is set, so bus events can reach this fragment
        // as soon as the binding exists.
        ObserverBus.getInstance().registerToDefault(this);

        // After a password reset the info text is swapped for the credentials-failed message;
        // otherwise the layout's own text stays.
        if (isAuthenticationBecausePasswordChanged()) {
            binding.passcodeAccountAuthInfoText.setText(R.string._t_mob_login_passcode_creds_fail);
        }

        // errorView starts hidden and is made focusable, including in touch mode, so every error
        // path can call requestFocus on it and move focus there.
        binding.errorView.setVisibility(View.GONE);
        binding.errorView.setFocusable(true);
        binding.errorView.setFocusableInTouchMode(true);
        binding.headerText.setFocusable(true);
        binding.headerText.setFocusableInTouchMode(true);

        binding.cancelButton.setOnClickListener(
                view -> {
                    // getCurrentFocus is null when nothing holds focus, and then there is no
                    // window token to hide the keyboard with, so that step is skipped.
                    View hideKBView = getActivity().getCurrentFocus();
                    if (hideKBView != null) {
                        InputMethodManager imm = (InputMethodManager)
                                getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(hideKBView.getWindowToken(), 0);
                    }
                    ObserverBus.getInstance()
                            .postToDefault(new CloseSubViewEvent(true, 3));
                }
        );

        binding.authorizeButton.setOnClickListener(
                view -> {
                    // The keyboard is hidden before validation, so it is dismissed even when the
                    // fields turn out to be empty.
                    View hideKBView = getActivity().getCurrentFocus();
                    if (hideKBView != null) {
                        InputMethodManager imm = (InputMethodManager)
                                getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(hideKBView.getWindowToken(), 0);
                    }

                    // If there isn't an value present return and display an error
                    if (EditTextUtils.isEmpty(binding.userName) || EditTextUtils.isEmpty(binding.passWord)) {
                        // Both fields must be non-empty. When either is empty, the message is
                        // shown and announced, focus moves to it, and the handler returns before
                        // any block check or loading state.
                        binding.errorView.setText(R.string._t_mob_android_login_credentials_required);
                        binding.errorView.announceForAccessibility(getString(R.string._t_mob_android_login_credentials_required));
                        binding.errorView.setVisibility(View.VISIBLE);
                        binding.errorView.requestFocus();
                        return;
                    } else {
                        // The block check runs first, and only an unblocked user goes on to verify
                        // the account. A failed check shows a generic error and no account check
                        // is made.
                        EasyManager.getInstance(getActivity()).shouldEasySolutionsBlockLogin(binding.userName.getText().toString(), new BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue>() {
                            @Override
                            public void onSuccess(BlockUserUseCase.ResponseValue user) {

                                // A blocked user triggers EasyManager.blockUserEvent with the
                                // username and sees the blocked message. No loading state is shown
                                // and verifyAccount is never called.
                                if (user.isBlocked()) {
                                    EasyManager.getInstance(PinAccountCaptureFragment.this.getActivity()).blockUserEvent(binding.userName.getText().toString());

                                    binding.errorView.setText(R.string._t_mob_android_easysol_login_blocked);
                                    binding.errorView.announceForAccessibility(getString(R.string._t_mob_android_easysol_login_blocked));
                                    binding.errorView.setVisibility(View.VISIBLE);
                                    binding.errorView.requestFocus();
                                    return;
                                } else {
                                    // Clearing the error before verification means a message from
                                    // an earlier attempt is not left on screen during the new one.
                                    binding.errorView.setText("");
                                    binding.errorView.setVisibility(View.GONE);

                                    // Set the Loading state
                                    ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(true));

                                    // Verify the account with the entered credentials
                                    PinAuthentication pinAuth = new PinAuthentication(getActivity());

                                    // The PIN currently held by UserCredentialsHolder is passed to
                                    // verifyAccount together with the typed username, password and
                                    // password-reset flag.
                                    String unEncrypted = UserCredentialsHolder.getInstance().getPIN();
                                    pinAuth.verifyAccount(binding.userName.getText().toString(), binding.passWord.getText().toString(), isAuthenticationBecausePasswordChanged(), unEncrypted);
                                }
                            }
                            @Override
                            public void onError() {
                                // The block check failing shows only the generic error. The
                                // loading state has not been raised on this path, so nothing needs
                                // hiding.
                                binding.errorView.setText(R.string._t_mob_error_generic_message);
                                binding.errorView.announceForAccessibility(getString(R.string._t_mob_error_generic_message));
                                binding.errorView.setVisibility(View.VISIBLE);
                                binding.errorView.requestFocus();
                            }
                        });
                    }
                }
        );

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Here the fragment unregisters before super.onDestroyView, so no bus event is handled
        // while the view is being torn down.
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onFailedLoginResponse(FailedLoginResponseEvent event) {
        // The server's error message is recorded as a Bugsnag breadcrumb before being shown, so it
        // appears in later crash reports.
        Bugsnag.leaveBreadcrumb("onFailedLoginResponse: " + event.getErrorMessage());
        // Setup error view
        binding.errorView.setText(event.getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
        // The text and announcement match the combined string shown in errorView, built from the
        // event message followed by UUXLifeCycle's error code text.
        binding.errorView.announceForAccessibility(event.getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
        binding.errorView.setVisibility(View.VISIBLE);
        binding.errorView.requestFocus();

        // Post a failed LoginEvent
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
    }

    /**
     * The same TAG string is used for the Log.d calls in this class.
     */
    @Override
    public String setFragmentTAG() {
        return TAG;
    }

    @Override
    public void setThemeOnView() {
        // Every colour below comes from one AppColors snapshot, re-read on each ThemeRefreshEvent.
        final AppColors appColors = Theme.getThemeColors(requireContext());

        //Background Color
        binding.layout_2.setBackground(
                SystemUtils.getDrawableFromColorString(appColors.contentBackgroundColor)
        );

        //Home Text
        binding.headerText.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));

        //Close Button
        Drawable drawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon);

        // An unparseable buttonColor makes Color.parseColor throw. The catch logs it, leaves an
        // ERROR breadcrumb with the message and colour, and reports it, so the remaining views are
        // still themed.
        try {
            drawable.setTint(Color.parseColor(appColors.buttonColor));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting tint for color: " + appColors.buttonColor + "\n\t: Exception: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception setting tint for color", new HashMap<String, Object>() {
                {
                    put("message", e.getMessage());
                    put("color", appColors.buttonColor);
                }
            }, BreadcrumbType.ERROR);
            Bugsnag.notify(e);
        }

        //Informational Text
        binding.passcodeAccountAuthInfoText.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));

        //Error View
        binding.errorView.setBackgroundColor(SystemUtils.getColorFromColorString(appColors.errorBackgroundColor));
        binding.errorView.setTextColor(SystemUtils.getColorFromColorString(appColors.errorTextColor));

        //EditTexts
        GradientDrawable usernameDrawable = SystemUtils.getDrawableWithBorderFromColorString(appColors.inputFieldColor, appColors.inputFieldBorderColor, 2);
        usernameDrawable.setCornerRadius(4f);

        binding.userName.setBackground(usernameDrawable);
        binding.userName.setTextColor(SystemUtils.getColorFromColorString(appColors.inputFieldTextColor));

        GradientDrawable passwordDrawable = SystemUtils.getDrawableWithBorderFromColorString(appColors.inputFieldColor, appColors.inputFieldBorderColor, 2);
        passwordDrawable.setCornerRadius(4f);

        binding.passWord.setBackground(passwordDrawable);
        binding.passWord.setTextColor(SystemUtils.getColorFromColorString(appColors.inputFieldTextColor));

        // Buttons
        Theme.themeNegativeButton(requireContext(), appColors, binding.cancelButton);
        binding.cancelButton.setTextColor(SystemUtils.getColorFromColorString(appColors.negativeButtonTextColor));

        Theme.themeSubmitButton(requireContext(), appColors, binding.authorizeButton);
        binding.authorizeButton.setTextColor(SystemUtils.getColorFromColorString(appColors.submitButtonTextColor));

    }

}
