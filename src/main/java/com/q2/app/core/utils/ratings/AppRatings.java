/*
 * Shows an in-app rating prompt as an overlay on the activity's content view and handles its three
 * buttons. showAppRatings asks RatingsDisplayRules whether to show it, inflates the layout into
 * android.R.id.content with a slide-up animation, themes it, wires the buttons and records the
 * display time in RatingsPreferences. Each button tracks an analytics event and removes the
 * overlay. "Rate now" and "don't rate" set the prevent-until-update flag, and "rate now" also
 * opens the Play Store; "later" resets the login counter instead. hideAppRatings and refreshTheme
 * act only while the container is found and visible.
 */
package com.q2.app.core.utils.ratings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;
import com.q2.app.core.R;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.views.Q2Button;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;

import java.util.HashMap;

import analytics.AnalyticsEvent;

public class AppRatings {
    private static final String TAG = "AppRatings";

    private Activity activity;
    private RatingsPreferences ratingsPreferences;
    private RatingsDisplayRules ratingsDisplayRules;

    public AppRatings(Activity activity, RatingsPreferences ratingsPreferences, RatingsDisplayRules ratingsDisplayRules) {
        this.activity = activity;
        this.ratingsPreferences = ratingsPreferences;
        this.ratingsDisplayRules = ratingsDisplayRules;
    }

    private void goToAppStore() {
        // The market URI opens the store listing for this app's own package name; the flags keep
        // the store out of the back stack history and allow a separate task.
        final Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Log.d(TAG, "Trying to start launch Play store: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Trying to start launch Play store", new HashMap<String, Object>() {
                {
                    put("message", e.getMessage());
                }
            }, BreadcrumbType.ERROR);
        }
    }

    private void hideAllViews(final ViewGroup mainView) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //When the animation ends, remove the ratings views from the container.
                mainView.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(mainView);
        mainView.startAnimation(animation);
    }

    /**
     * This timestamp is what RatingsDisplayRules compares against for its two-week gap.
     */
    private void saveTimeStampOfCurrentRatingsView() {
        final long currentTime = System.currentTimeMillis();
        ratingsPreferences.saveTimeOfLastRatingsPrompt(currentTime);
    }

    private void setButtonAttributes(final ViewGroup ratingsView) {
        // These lookups go through the activity's window, so they only find the buttons after the
        // layout has been added to the content view, as showAppRatings does before calling this.
        final Q2Button rateNowButton = activity.findViewById(R.id.dar_rate_now_button_TextView);
        final Q2Button rateLaterButton = activity.findViewById(R.id.dar_rate_later_button_TextView);
        final Q2Button dontRateButton = activity.findViewById(R.id.dar_dont_rate_button_TextView);

        setRatingButtonListeners(ratingsView, rateNowButton, rateLaterButton, dontRateButton);
    }

    private void setRatingButtonListeners(final ViewGroup ratingsView, View rateNowButton, View rateLaterButton, View dontRateButton) {
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEvent("appRatingsRateApp").track();
                hideAllViews(ratingsView);
                // Once this flag is set, RatingsDisplayRules returns false no matter how many
                // logins or how much time has passed.
                ratingsPreferences.savePreventAppRatingsDisplayUntilUpdate(true);
                goToAppStore();
            }
        });

        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEvent("appRatingsAskLater").track();
                hideAllViews(ratingsView);
                // Setting the count to 0 means three more successful logins are needed; the
                // display time was already saved, so two weeks must also pass again.
                ratingsPreferences.saveNumberSuccessfulLoginSinceLastRatingsPrompt(0);
            }
        });

        dontRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEvent("appRatingsDismissed").track();
                hideAllViews(ratingsView);
                ratingsPreferences.savePreventAppRatingsDisplayUntilUpdate(true);
            }
        });
    }

    private void themeViews() {
        AppColors appColors = Theme.getThemeColors(activity);

        // Each lookup returns null if the prompt is not attached, which is why refreshTheme checks
        // isAppRatingsShowing first.
        final CardView ratingsContainer = activity.findViewById(R.id.app_ratings_container);
        final TextView mainTextView = activity.findViewById(R.id.dar_main_textView);
        final TextView subTextView = activity.findViewById(R.id.dar_subtext_textView);
        final Q2Button ratingButton = activity.findViewById(R.id.dar_rate_now_button_TextView);
        final Q2Button ratingLaterButton = activity.findViewById(R.id.dar_rate_later_button_TextView);
        final Q2Button dismissButton = activity.findViewById(R.id.dar_dont_rate_button_TextView);

        ratingsContainer.setCardBackgroundColor(ColorParser.getColorFromColorString(appColors.uuxColorBase));
        mainTextView.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
        subTextView.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
        Theme.themePrimaryButton(activity, appColors, ratingButton);
        ratingButton.setTextColor(SystemUtils.getColorFromColorString(appColors.primaryButtonTextColor));
        Theme.themeNormalButton(activity, appColors, ratingLaterButton);
        ratingLaterButton.setTextColor(SystemUtils.getColorFromColorString(appColors.buttonTextColor));
        Theme.themeNormalButton(activity, appColors, dismissButton);
        dismissButton.setTextColor(SystemUtils.getColorFromColorString(appColors.buttonTextColor));
    }

    public void hideAppRatings() {
        if (isAppRatingsShowing()) {
            final Q2Button laterButton = activity.findViewById(R.id.dar_rate_later_button_TextView);
            // Dismissing by code reuses the "later" button, so it has the same effects: the
            // analytics event, removal of the overlay and the reset of the login counter.
            laterButton.callOnClick();
        }
    }

    public boolean isAppRatingsShowing() {
        final CardView ratingsContainer = activity.findViewById(R.id.app_ratings_container);
        // The container is null when the prompt layout is not in the window, which counts as not
        // showing.
        return ratingsContainer != null && ratingsContainer.getVisibility() == View.VISIBLE;
    }

    public void refreshTheme() {
        if (isAppRatingsShowing()) {
            themeViews();
        }
    }

    public void showAppRatings() {
        final long currentTime = System.currentTimeMillis();
        // The rules are checked first, and the visibility check stops a second overlay from being
        // added on top of one already shown.
        if (ratingsDisplayRules.shouldDisplayAppRatingsPrompt(currentTime) && !isAppRatingsShowing()) {
            // The layout is inflated with no parent and then added to the content root with
            // MATCH_PARENT in both directions, so it covers the whole content area.
            final ViewGroup ratingsContainer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.app_rate, null);
            ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(ratingsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ratingsContainer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
            themeViews();
            setButtonAttributes(ratingsContainer);
            // The timestamp is saved when the prompt appears, not when a button is pressed.
            saveTimeStampOfCurrentRatingsView();
            new AnalyticsEvent("appRatingsPromptDisplayed").track();
        }
    }
}
