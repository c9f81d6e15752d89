/*
 * Presents the step before capturing a biometric and lets the user either continue to
 * BiometricsCaptureFragment or cancel and close the sub view. Each creation sends an
 * "enrollmentOpenedBiometric" analytics event, and cancelling sends "enrollmentCancelledBiometric"
 * before the close event. Navigation happens only through events posted on the default
 * ObserverBus. The fragment registers on that bus in onCreateView and unregisters in
 * onDestroyView, so it receives ThemeRefreshEvent only while its view exists. setThemeOnView
 * colours the background, header, two heading and paragraph pairs, and both buttons from the
 * current AppColors.
 */
package com.q2.app.core.ui.login;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentBiometricsEnrollBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.Strings;

import java.util.HashMap;

import analytics.AnalyticsEvent;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;

public class BiometricsEnrollFragment extends Q2Fragment {

    private static final String TAG = "TouchEnrollFragment";

    /**
     * Set in onCreateView and used afterwards by setThemeOnView, the click listeners and onResume,
     * none of which can run before the view exists.
     */
    private FragmentBiometricsEnrollBinding binding;

    /**
     * The default EventBus delivery thread is the poster's thread. The theme update is therefore
     * pushed onto the UI thread before it touches any views.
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

    @Override
    public String setFragmentTAG() {
        return TAG;
    }

    /**
     * Only defers to the superclass; no view state is reapplied on rotation here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Analytics
        AnalyticsEvent aEvent = new AnalyticsEvent("enrollmentOpenedBiometric");
        // Because this runs in onCreate, the analytics event fires once per fragment creation,
        // including when the system recreates the fragment, not once per time the view is shown.
        aEvent.send();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Loads the animator from the resource id supplied for this transition. Entering
        // animations get a listener whose start and end callbacks do nothing, so the returned
        // animator behaves the same as one without a listener.
        Animator anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        if (enter) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }
            });
        }
        return anim;
    }

    @Override
    public void setThemeOnView() {
        // All colours are read from one AppColors snapshot. Strings that are not valid colours
        // reach SystemUtils as is, except for the tint below, which is guarded.
        final AppColors appColors = Theme.getThemeColors(requireContext());

        //Background Color
        binding.layout2.setBackground(
                SystemUtils.getDrawableFromColorString(appColors.contentBackgroundColor)
        );

        //Home Text
        binding.headerText.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));

        //Close Button
        Drawable drawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon);

        // Color.parseColor throws IllegalArgumentException for an unparseable buttonColor. The
        // exception is logged, recorded as an ERROR breadcrumb with the message and the colour,
        // and reported, and theming continues with the text views.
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

        // Heading Text & Paragraph Text
        binding.heading1.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));
        binding.paragraph1.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));
        binding.heading2.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));
        binding.paragraph2.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));

        // Buttons
        Theme.themeNegativeButton(requireContext(), appColors, binding.cancelButton);
        binding.cancelButton.setTextColor(SystemUtils.getColorFromColorString(appColors.negativeButtonTextColor));
        Theme.themeSubmitButton(requireContext(), appColors, binding.enrollButton);
        binding.enrollButton.setTextColor(SystemUtils.getColorFromColorString(appColors.submitButtonTextColor));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Strings.getLanguageAndApply(requireContext());

        binding = FragmentBiometricsEnrollBinding.inflate(inflater, container, false);

        // Marking the root important for accessibility keeps it in the tree that screen readers
        // walk, and onResume then moves focus to headerText.
        binding.getRoot().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Enroll only posts a ShowSubViewEvent for BiometricsCaptureFragment; this fragment does
        // no biometric work itself.
        binding.enrollButton.setOnClickListener(
                view -> ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsCaptureFragment.class,
                        null, true, 5))
        );

        binding.cancelButton.setOnClickListener(
                view -> {
                    // The cancel analytics event is sent before the close event is posted, so it
                    // is recorded even though the sub view is closed immediately after.
                    AnalyticsEvent aEvent = new AnalyticsEvent("enrollmentCancelledBiometric");
                    aEvent.send();

                    ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
                }
        );
        // Registered on every view creation and released in onDestroyView, so theme refreshes are
        // never delivered to a fragment without a binding.
        ObserverBus.getInstance().registerToDefault(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ObserverBus.getInstance().unregisterFromDefault(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Send an Accessibility Event to shift the screen reader focus to the heading
        binding.headerText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
