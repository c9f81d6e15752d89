/*
 * Collects a four-digit PIN in four single-character boxes, asks for it twice, and on a match
 * stores it and continues login. The shared TextWatcher moves focus forward as boxes fill and
 * calls evaluatePin once all four hold text, the key listener walks back on delete, and the focus
 * listener keeps the user from skipping ahead. evaluatePin treats firstPinAccepted and firstPin as
 * two-step state: the first call saves the entry and animates to a confirm screen, and later calls
 * compare against it. The fragment registers with the default ObserverBus in onCreateView for
 * theme refreshes and unregisters in onDestroyView.
 */
package com.q2.app.core.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentPinCaptureBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.core.views.Q2TextView;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.Strings;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsEvent;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.ContextCompat;

public class PinCaptureFragment extends Q2Fragment {

    private FragmentPinCaptureBinding binding;
    /**
     * Stays true after the first entry, even after a mismatch, so every later full entry is
     * compared with the same firstPin rather than restarting enrollment.
     */
    private Boolean firstPinAccepted = false;
    /**
     * Concatenation of the four boxes from the first entry, e.g. "1","2","3","4" gives "1234";
     * empty until evaluatePin's first call.
     */
    private String firstPin = "";

    private static final String TAG = "PinCaptureFragment";

    @Override
    public String setFragmentTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All four boxes share one watcher, key listener and focus listener, which tell boxes apart
     * only by comparing against binding.code1 to code4, so each box must be wired here. Focus goes
     * to code1 and the soft keyboard is toggled so typing can start at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Strings.getLanguageAndApply(requireContext());
        binding = FragmentPinCaptureBinding.inflate(inflater, container, false);

        binding.code1.addTextChangedListener(watcher);
        binding.code1.setOnKeyListener(keyListener);
        binding.code1.setOnFocusChangeListener(focus);
        binding.code1.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description));

        binding.code2.addTextChangedListener(watcher);
        binding.code2.setOnKeyListener(keyListener);
        binding.code2.setOnFocusChangeListener(focus);
        binding.code2.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description));

        binding.code3.addTextChangedListener(watcher);
        binding.code3.setOnKeyListener(keyListener);
        binding.code3.setOnFocusChangeListener(focus);
        binding.code3.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description));

        binding.code4.addTextChangedListener(watcher);
        binding.code4.setOnKeyListener(keyListener);
        binding.code4.setOnFocusChangeListener(focus);
        binding.code4.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description));

        binding.code1.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // Handle EventBus
        ObserverBus.getInstance().registerToDefault(this);

        // Cancelling reports the analytics event and asks the host to close this sub-view; no PIN
        // is stored on this path.
        binding.closeButton.setOnClickListener(view -> {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("enrollmentCancelledPasscode");
            analyticsEvent.send();
            ObserverBus.getInstance().postToDefault(new CloseSubViewEvent());
        });

        // The overlay only becomes visible after a PIN has been stored in evaluatePin, so a tap
        // continues login without waiting for the delayed step there.
        binding.overlay.setOnClickListener(view -> {
            PinAuthentication pinAuthentication = new PinAuthentication(getActivity());
            pinAuthentication.proceedWithLogin();
        });

        return binding.getRoot();
    }

    /**
     * Bus callbacks may arrive off the main thread, so the styling is posted to the UI thread,
     * where views must be touched.
     */
    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        // Apply the theme on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setThemeOnView();
            }
        });
    }

    /**
     * Reads the current theme colors and applies them to the background, texts, error banner and
     * the four boxes.
     */
    @Override
    public void setThemeOnView() {
        AppColors mColors = Theme.getThemeColors(requireContext());
        GradientDrawable border;

        binding.rootLayout.setBackground(SystemUtils.getDrawableFromColorString(mColors.contentBackgroundColor));
        binding.headerText.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));

        // A color string that Color.parseColor rejects is logged and reported instead of aborting
        // the rest of the styling.
        Drawable d = ((BitmapDrawable)ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon));
        try {
            d.setTint(Color.parseColor(mColors.buttonColor));
        } catch (Exception e) {
            ErrorLogger.logAndReport(e, new StringBuilder("Exception setting tint for color: ").append(mColors.buttonColor).append("\n\t: Exception: "), TAG, e);
        }

        binding.title.setTextColor(SystemUtils.getColorFromColorString(mColors.headerTextColor));
        binding.errorView.setBackgroundColor(SystemUtils.getColorFromColorString(mColors.errorBackgroundColor));
        binding.errorView.setTextColor(SystemUtils.getColorFromColorString(mColors.errorTextColor));

        // One bordered drawable with a 2-unit stroke and 4-unit corners is set as the background
        // of all four boxes, so they share a single instance.
        border = SystemUtils.getDrawableWithBorderFromColorString(mColors.inputFieldColor, mColors.inputFieldBorderColor, 2);
        border.setCornerRadius(4);

        binding.code1.setBackground(border);
        binding.code1.setTextColor(SystemUtils.getColorFromColorString(mColors.inputFieldTextColor));

        binding.code2.setBackground(border);
        binding.code2.setTextColor(SystemUtils.getColorFromColorString(mColors.inputFieldTextColor));

        binding.code3.setBackground(border);
        binding.code3.setTextColor(SystemUtils.getColorFromColorString(mColors.inputFieldTextColor));

        binding.code4.setBackground(border);
        binding.code4.setTextColor(SystemUtils.getColorFromColorString(mColors.inputFieldTextColor));
    }

    /**
     * Runs from the watcher once all four boxes are filled, while the watcher is detached from
     * every box, so the setText("") calls here do not re-enter it.
     */
    private void evaluatePin() {

        // First entry: remember the PIN and ask for it again to confirm
        if (!firstPinAccepted) {
            firstPinAccepted = true;
            firstPin =
                    binding.code1.getText().toString() +
                            binding.code2.getText().toString() +
                            binding.code3.getText().toString() +
                            binding.code4.getText().toString();

            // Boxes are cleared and relabelled for accessibility as the confirm step, and focus
            // returns to the first box.
            binding.code1.setText("");
            binding.code1.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description));
            binding.code2.setText("");
            binding.code2.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description));
            binding.code3.setText("");
            binding.code3.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description));
            binding.code4.setText("");
            binding.code4.setContentDescription(getString(R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description));
            binding.code1.requestFocus();


            binding.title.setText(getString(R.string._t_settings_four_digit_passcode_confirm_passcode_header));
            // Content slides 1000 px left over 400 ms and stays there because of fillAfter, then
            // on end slides in from 1000 px right over 800 ms, so the confirm header appears as a
            // new page.
            Animation translate = new TranslateAnimation(0, -1000, 0, 0);
            Animation translate2 = new TranslateAnimation(1000, 0, 0, 0);
            translate.setDuration(400);
            translate.setFillAfter(true);

            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.content.startAnimation(translate2);
                }


            });

            translate2.setDuration(800);
            translate2.setFillAfter(true);
            binding.content.startAnimation(translate);
            return;
        }

        String pin =
                binding.code1.getText().toString() +
                        binding.code2.getText().toString() +
                        binding.code3.getText().toString() +
                        binding.code4.getText().toString();
        // Example: a first entry of "1234" followed by "1234" lands here and stores the PIN;
        // "1243" goes to the else branch.
        if (firstPin.equalsIgnoreCase(pin)) {
            Map<String, Object> metaData = new HashMap<>();
            Bugsnag.leaveBreadcrumb("Passcode login  Enrollment", metaData, BreadcrumbType.STATE);
            PinAuthentication pinAuthentication = new PinAuthentication(getActivity());
            pinAuthentication.storePin(firstPin);
            // getCurrentFocus returns null when no view holds focus, and then there is no window
            // token to hide the keyboard from.
            View view = getActivity().getCurrentFocus();

            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            binding.overlay.setVisibility(View.VISIBLE);
            try {
                // After 3000 ms, focus moves to the success message so it is announced, the
                // enrollment flag is queued for the landing page, and login continues. getView()
                // returns null if the view has been destroyed in the meantime, so the message step
                // is skipped then; the surrounding catch cannot see exceptions thrown later inside
                // the posted lambda.
                new Handler().postDelayed(() -> {
                    View root = getView();
                    if (root != null) {
                        Q2TextView msg = root.findViewById(R.id.msg);
                        msg.setFocusableInTouchMode(true);
                        msg.setFocusable(true);
                        msg.setContentDescription(getString(R.string._t_mob_settings_passcode_success));
                        msg.requestFocus();
                    }

                    ObserverBus.getInstance().postToDefault(new StoreEventBasedJavascriptEvent("landingPage", "window.setEnrollment(true, '4DP');"));
                    PinAuthentication.proceedWithLogin();

                }, 3000);
            } catch (Exception e) {
                // do nothing
            }
        } else {
            // Mismatch: the keyboard is hidden, the error banner shown and announced, and the
            // boxes cleared. Because the watcher is detached during this call, clearing does not
            // hide the banner again; it stays until the next keystroke, and the next four digits
            // are still compared with the same firstPin.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            binding.errorView.setVisibility(View.VISIBLE);
            binding.errorView.announceForAccessibility(getString(R.string._t_mob_android_login_pin_mismatch));
            binding.errorView.requestFocus();
            binding.code1.setText("");
            binding.code2.setText("");
            binding.code3.setText("");
            binding.code4.setText("");
        }
    }

    /**
     * Handles every edit in any box. It hides the error banner, detaches itself from all four
     * boxes so its own setText calls do not trigger it again, picks a branch from which boxes are
     * filled, then reattaches.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.errorView.setVisibility(View.GONE);
            binding.errorView.setFocusable(true);
            binding.errorView.setFocusableInTouchMode(true);

            binding.code1.removeTextChangedListener(watcher);
            binding.code2.removeTextChangedListener(watcher);
            binding.code3.removeTextChangedListener(watcher);
            binding.code4.removeTextChangedListener(watcher);

            // Example: after typing 5 into code1, only code1 has text, so the first branch moves
            // focus to code2; when the fourth box fills, the last branch calls evaluatePin. A
            // pattern with a gap matches no branch and only hides the banner.
            if (!EditTextUtils.isEmpty(binding.code1) && EditTextUtils.isEmpty(binding.code2) && EditTextUtils.isEmpty(binding.code3) &&
                    EditTextUtils.isEmpty(binding.code4)) {
                binding.code2.setText("");
                binding.code3.setText("");
                binding.code4.setText("");
                binding.code2.requestFocus();
            } else if (!EditTextUtils.isEmpty(binding.code1) && !EditTextUtils.isEmpty(binding.code2) && EditTextUtils.isEmpty(binding.code3) &&
                    EditTextUtils.isEmpty(binding.code4)) {
                binding.code3.setText("");
                binding.code4.setText("");
                binding.code3.requestFocus();
            } else if (!EditTextUtils.isEmpty(binding.code1) && !EditTextUtils.isEmpty(binding.code2) && !EditTextUtils.isEmpty(binding.code3) &&
                    EditTextUtils.isEmpty(binding.code4)) {
                binding.code4.setText("");
                binding.code4.requestFocus();
            } else if (!EditTextUtils.isEmpty(binding.code1) && !EditTextUtils.isEmpty(binding.code2) && !EditTextUtils.isEmpty(binding.code3) &&
                    !EditTextUtils.isEmpty(binding.code4)) {
                evaluatePin();
            }

            //listen again
            binding.code1.addTextChangedListener(watcher);
            binding.code2.addTextChangedListener(watcher);
            binding.code3.addTextChangedListener(watcher);
            binding.code4.addTextChangedListener(watcher);
        }
    };

    // On delete, clear the last filled box and move focus back
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        // Acts only on ACTION_DOWN so one press of delete clears one box rather than two (down and
        // up). Returning false lets the key event go on to the view's normal handling.
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!EditTextUtils.isEmpty(binding.code1) && EditTextUtils.isEmpty(binding.code2) && EditTextUtils.isEmpty(binding.code3) &&
                            EditTextUtils.isEmpty(binding.code4)) {
                        // These setText calls fire the still-attached watcher, which may move
                        // focus forward; the requestFocus after each one runs later and decides
                        // where focus ends.
                        binding.code1.setText("");
                        binding.code1.requestFocus();
                    } else if (!EditTextUtils.isEmpty(binding.code1) && !EditTextUtils.isEmpty(binding.code2) && EditTextUtils.isEmpty(binding.code3) &&
                            EditTextUtils.isEmpty(binding.code4)) {
                        binding.code2.setText("");
                        binding.code1.requestFocus();
                    } else if (!EditTextUtils.isEmpty(binding.code1) && !EditTextUtils.isEmpty(binding.code2) && !EditTextUtils.isEmpty(binding.code3) &&
                            EditTextUtils.isEmpty(binding.code4)) {
                        binding.code3.setText("");
                        binding.code2.requestFocus();
                    } else if (!EditTextUtils.isEmpty(binding.code1) && !EditTextUtils.isEmpty(binding.code2) && !EditTextUtils.isEmpty(binding.code3) &&
                            !EditTextUtils.isEmpty(binding.code4)) {
                        binding.code4.setText("");
                        binding.code3.requestFocus();
                    }

                }
            }
            return false;
        }
    };


    // Send focus to the first empty box before the one touched
    private View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
        // The focus flag is not checked, so this runs both when a box gains and when it loses
        // focus. Example: touching code4 with only code1 filled sends focus to code2.
        @Override
        public void onFocusChange(View view, boolean focus) {
            if (view == binding.code2) {
                if (EditTextUtils.isEmpty(binding.code1)) {
                    binding.code1.requestFocus();
                }
            } else if (view == binding.code3) {
                if (EditTextUtils.isEmpty(binding.code1)) {
                    binding.code1.requestFocus();
                } else if (EditTextUtils.isEmpty(binding.code2)) {
                    binding.code2.requestFocus();
                }
            } else if (view == binding.code4) {
                if (EditTextUtils.isEmpty(binding.code1)) {
                    binding.code1.requestFocus();
                } else if (EditTextUtils.isEmpty(binding.code2)) {
                    binding.code2.requestFocus();
                } else if (EditTextUtils.isEmpty(binding.code3)) {
                    binding.code3.requestFocus();
                }
            }
        }
    };

    /**
     * Posts CloseSubViewEvent(false) to the host, then unregisters so theme events stop reaching a
     * fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(false));
        ObserverBus.getInstance().unregisterFromDefault(this);
    }
}
