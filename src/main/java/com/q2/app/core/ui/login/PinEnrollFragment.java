/*
 * Shows an introduction screen for setting up a PIN, with a cancel button that closes the sub-view
 * and a create button that opens PinAccountCaptureFragment as a sub-view. It sends an analytics
 * event when created, registers with the default ObserverBus in onCreateView so a
 * ThemeRefreshEvent restyles the screen, and unregisters in onDestroyView.
 */
package com.q2.app.core.ui.login;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentPinEnrollBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.Strings;

import analytics.AnalyticsEvent;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.ContextCompat;

public class PinEnrollFragment extends Q2Fragment {

    private FragmentPinEnrollBinding binding;
    private static final String TAG = "PinEnrollFragment";

    @Override
    public String setFragmentTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvent analyticsEvent = new AnalyticsEvent("enrollmentOpenedPasscode");
        analyticsEvent.send();
    }

    /**
     * Sends a focused accessibility event for the header each time the fragment resumes, so screen
     * readers start at the header; binding is set in onCreateView, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.headerText.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Strings.getLanguageAndApply(requireContext());
        binding = FragmentPinEnrollBinding.inflate(inflater, container, false);

        // Handle EventBus
        ObserverBus.getInstance().registerToDefault(this);

        // Cancel reports the analytics event and posts CloseSubViewEvent with true and 3; how the
        // host reads those arguments decides what closes.
        binding.cancelButton.setOnClickListener(view -> {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("enrollmentCancelledPasscode");
            analyticsEvent.send();
            ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
        });

        // Create opens PinAccountCaptureFragment through the bus with null as its second argument
        // and the values true and 5.
        binding.createButton.setOnClickListener(view -> {
            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinAccountCaptureFragment.class, null, true, 5));
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ObserverBus.getInstance().unregisterFromDefault(this);
    }

    // THEME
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
     * Gives every heading and paragraph the content text color and the two buttons the theme's
     * negative and submit styles; a close-icon color string that cannot be parsed is logged and
     * reported, not thrown.
     */
    @Override
    public void setThemeOnView() {
        AppColors mColors = Theme.getThemeColors(requireContext());

        binding.rootLayout.setBackground(SystemUtils.getDrawableFromColorString(mColors.contentBackgroundColor));
        binding.headerText.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));

        Drawable d = ((BitmapDrawable)ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon));
        try {
            d.setTint(Color.parseColor(mColors.buttonColor));
        } catch (Exception e) {
            ErrorLogger.logAndReport(e, new StringBuilder("Exception setting tint for color: ").append(mColors.buttonColor).append("\n\t: Exception: "), TAG, e);
        }

        binding.heading1.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));
        binding.paragraph1.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));
        binding.heading2.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));
        binding.paragraph2.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));
        binding.heading3.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));
        binding.paragraph3.setTextColor(SystemUtils.getColorFromColorString(mColors.contentTextColor));

        Theme.themeNegativeButton(requireContext(), mColors, binding.cancelButton);
        binding.cancelButton.setTextColor(SystemUtils.getColorFromColorString(mColors.negativeButtonTextColor));

        Theme.themeSubmitButton(requireContext(), mColors, binding.createButton);
        binding.createButton.setTextColor(SystemUtils.getColorFromColorString(mColors.submitButtonTextColor));
    }
}
