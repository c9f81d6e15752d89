/*
 * Shows a screen that sends the user to the system settings to enroll a biometric, then moves on
 * to BiometricsEnrollFragment once the device reports enrolled fingerprints. onCreateView inflates
 * the binding, wires the cancel and settings buttons and registers the fragment on the default
 * ObserverBus. onDestroyView unregisters it, so theme refresh events reach it only while a view
 * exists. The settings button starts a system activity for a result, and onActivityResult then
 * checks the FingerprintManager and posts the navigation event. setThemeOnView reads the AppColors
 * and applies them to the background, texts and buttons.
 */
package com.q2.app.core.ui.login;

import static android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentBiometricsConfigurationBinding;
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

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;

public class BiometricsConfigurationFragment extends Q2Fragment {

    private static final String TAG = "TouchConfigurationFrag";

    /**
     * Assigned in onCreateView. handleThemeRefresh, setThemeOnView and onResume all read it, so
     * they depend on the view having been created first.
     */
    private FragmentBiometricsConfigurationBinding binding;

    /**
     * EventBus subscribers run by default on the posting thread, which may not be the main thread.
     * Because setThemeOnView touches views, the work is moved onto the UI thread.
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
     * FingerprintManager only exists from API 23, which the annotation marks for this method.
     */
    @TargetApi(23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FingerprintManager fingerprintManager = (FingerprintManager)
                getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

        // getSystemService returns null when the device has no fingerprint service. In that case
        // nothing happens and the user stays on this screen.
        if (fingerprintManager != null) {
            try {
                // When no fingerprints are enrolled, for example because the user backed out of
                // settings, nothing is posted and this screen stays visible.
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    // The no-argument Handler uses the current thread's Looper, here the main
                    // thread. The navigation event is therefore posted 500 ms after the result
                    // returns, not inside the result callback.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObserverBus.getInstance()
                                    .postToDefault(new ShowSubViewEvent(BiometricsEnrollFragment.class,
                                            null, true, 5));
                        }
                    }, 500);

                }
            } catch (SecurityException se) {
                Log.d(TAG, "Exception handling onActivityResult: " + se.getMessage());
                Bugsnag.notify(se);
            }
        }
    }

    @Override
    public String setFragmentTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setThemeOnView() {
        // Every colour below comes from this one AppColors snapshot. A later ThemeRefreshEvent
        // re-reads it through handleThemeRefresh.
        final AppColors appColors = Theme.getThemeColors(requireContext());

        binding.layout2.setBackground(
                SystemUtils.getDrawableFromColorString(appColors.contentBackgroundColor)
        );

        Drawable drawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The catch
        // logs it, leaves an ERROR breadcrumb with the message and colour, reports it, and then
        // goes on theming the remaining views.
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

        binding.heading1.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));
        binding.paragraph1.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));

        // Theme.themeNegativeButton styles the cancel button, and its text colour is then set
        // explicitly from negativeButtonTextColor. The settings button follows the same pattern
        // with the submit colours.
        Theme.themeNegativeButton(requireContext(), appColors, binding.cancelButton);
        binding.cancelButton.setTextColor(SystemUtils.getColorFromColorString(appColors.negativeButtonTextColor));
        Theme.themeSubmitButton(requireContext(), appColors, binding.settingsButton);
        binding.settingsButton.setTextColor(SystemUtils.getColorFromColorString(appColors.submitButtonTextColor));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Strings.getLanguageAndApply(requireContext());

        binding = FragmentBiometricsConfigurationBinding.inflate(inflater, container, false);
        binding.getRoot().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Cancel only posts a close event on the bus; it opens no settings and starts no result
        // flow.
        binding.cancelButton.setOnClickListener(
                view -> ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3))
        );

        binding.settingsButton.setOnClickListener(
                view -> {
                    Intent intent;
                    // On API 30 and later the system enrollment screen is opened and limited to
                    // BIOMETRIC_STRONG authenticators. Older versions fall back to the general
                    // security settings screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                        intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BIOMETRIC_STRONG);
                    } else {
                        intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    }

                    // Request code 3 is passed, but onActivityResult reacts to any returning
                    // result in the same way.
                    startActivityForResult(intent, 3);
                }
        );

        // Registration comes after the listeners are wired and before the root is returned,
        // pairing with the unregister in onDestroyView.
        ObserverBus.getInstance().registerToDefault(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering when the view goes away matches the registration made in every
        // onCreateView, so a recreated view registers again.
        ObserverBus.getInstance().unregisterFromDefault(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Send an Accessibility Event to shift the screen reader focus to the heading
        binding.heading1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

}
