/*
 * Shows a themed tip banner inside the current activity and removes it again. One shared instance
 * remembers the activity and the banner view between calls. showAppRate inflates and colors the
 * banner, inserts it into the screen's system_notification_layout container and fades it in, and
 * the banner's close button calls dismissSystemNotification. updateTheme recolors the banner while
 * it is shown. dismissSystemNotification and updateTheme rely on the activity saved by
 * showAppRate, so a banner must have been shown before they act.
 */
package com.q2.app.core.views;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.utils.SystemUtils;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class QuickTip
{
    private static QuickTip instance;

    private static final String TAG = "QuickTip";

    private Activity activity;
    private ViewGroup mainView;
    private AppColors appColors = null;

    private QuickTip()
    {
        //This empty constructor has to be created for this singleton implementation to work
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static QuickTip getInstance()
    {
        if(instance == null)
        {
            instance = new QuickTip();
        }
        return instance;
    }

    /**
     * A null mainView means no banner is tracked, so the method returns without doing anything.
     */
    public void dismissSystemNotification() {
        if (mainView != null) {
            mainView.removeAllViews();
            // Finds the container through the activity stored by showAppRate, following the same
            // lookup path used when the banner was added.
            ViewGroup vv = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            vv = (ViewGroup)vv.findViewById(R.id.system_notification_layout);
            vv.removeView(mainView);
            // Clearing the reference turns later dismiss and updateTheme calls into no-ops until
            // the next showAppRate.
            mainView = null;
        }
    }

    public void showAppRate(Activity activity, String text)
    {
        this.appColors = Theme.getThemeColors(activity);
        // Inflated with no parent; it is attached by hand further down, inside the try block.
        ViewGroup mainView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.quicktip, null);;
        this.mainView = mainView;
        this.activity = activity;

        ImageView darClose = (ImageView)mainView.findViewById(R.id.dar_close);
        TextView quickTipElement = (TextView)this.mainView.findViewById(R.id.dar_rate_element);
        FrameLayout frameLayout = (FrameLayout)this.mainView.findViewById(R.id.quick_tip_frame_layout);
        // The rounded-border drawable is recolored with the theme's background color before it is
        // set on the frame.
        GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(activity, R.drawable.quicktip_border_rounded);

        if(background != null) {
            background.setColor(SystemUtils.getColorFromColorString(this.appColors.quicktipBackgroundColor));
        }
        frameLayout.setBackground(background);

        quickTipElement.setTextColor(SystemUtils.getColorFromColorString(this.appColors.quicktipTextColor));
        quickTipElement.setText(text);

        darClose.setColorFilter(SystemUtils.getColorFromColorString(this.appColors.quicktipTextColor));
        darClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSystemNotification();
            }
        });


        try {
            ViewGroup vv = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            vv = (ViewGroup)vv.findViewById(R.id.system_notification_layout);
            // Inserted as the container's first child. If the container id is missing from the
            // activity's layout, the lookup returns null and the exception from addView is caught
            // below.
            vv.addView(this.mainView, 0);
            if (this.mainView != null)
            {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
                this.mainView.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            // A failed insert or animation is only logged locally and recorded as a Bugsnag
            // breadcrumb of type ERROR carrying the exception message.
            Log.d(TAG,"Exception fading in QuickTip window: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception fading in QuickTip window",
                    new HashMap<String, Object>()
                    {{
                        put("message", e.getMessage());
                    }},
                    BreadcrumbType.ERROR);
        }
        //If theme is set before we generate the view then update the theme
        if(this.appColors != null) {
            updateTheme(this.appColors);
        }

    }

    /**
     * Stores the colors for later use. When a banner is tracked, it fetches a fresh border
     * drawable and reapplies the background, the close-icon tint and the text color.
     */
    public void updateTheme(AppColors appColors)
    {
        this.appColors = appColors;
        if (mainView != null) {
            ImageView darClose = (ImageView) mainView.findViewById(R.id.dar_close);
            TextView quickTipElement = (TextView) this.mainView.findViewById(R.id.dar_rate_element);
            FrameLayout frameLayout = (FrameLayout)this.mainView.findViewById(R.id.quick_tip_frame_layout);
            GradientDrawable background = (GradientDrawable)ContextCompat.getDrawable(activity, R.drawable.quicktip_border_rounded);

            if(background!= null) {
                background.setColor(SystemUtils.getColorFromColorString(appColors.quicktipBackgroundColor));
            }

            frameLayout.setBackground(background);
            darClose.setColorFilter(SystemUtils.getColorFromColorString(appColors.quicktipTextColor));
            quickTipElement.setTextColor(SystemUtils.getColorFromColorString(appColors.quicktipTextColor));
        }
    }
}
