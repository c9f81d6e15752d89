/*
 * Renders the push notification settings screen: a themed header, an enable switch, and links to
 * security alerts and SAC enrollment. onCreate binds views, reads the SdkUtils passed through
 * createIntent, builds a PushSettingsPresenter, applies theme colors and fonts, and wires
 * listeners; onResume then asks the presenter to resync the switch. User toggles go to the
 * presenter, which calls back through the PushSettingsView methods to set the switch, show the OS
 * settings dialog or start enrollment. Following the security alerts link finishes the activity
 * with a route result for the caller.
 */
package com.q2.push.pushsettings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.push.R;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Q2FontFamily;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.q2_ui_components.utils.Strings;
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper;
import com.q2.sdk_interfaces.SdkUtils;

import androidx.core.graphics.ColorUtils;
import presenter.PushPresenter;

public class PushSettingsActivity extends AppCompatActivity implements PushSettingsView {
    private static final String TAG = "PushSettingsActivity";

    /**
     * Intent extra key under which createIntent stores the SdkUtils parcelable that onCreate reads
     * back.
     */
    private static final String KEY_SDK_UTILS = "sdk_utils";
    private static final String LOGGED_IN_USERNAME = "com.q2.pushsettings.logged_in_username";

    public SdkUtils sdkUtils;
    public NotificationManagerCompat notificationManager;

    public PushPresenter presenter;

    public RelativeLayout backgroundView;
    public TextView enableTextView;
    public TextView enableDescriptionTextView;
    public SwitchCompat enableSwitch;
    public RelativeLayout securityAlertsLinkContainer;
    public TextView securityAlertsLinkTextView;
    public ImageView securityAlertsImageView;
    public RelativeLayout sacLinkContainer;
    public TextView sacLinkTextView;
    public ImageView sacImageView;
    public TextView titleTextView;
    public ImageView closeButton;
    public RelativeLayout headerView;

    /**
     * Callers must launch the activity with this intent so it has its SdkUtils, because onCreate
     * dereferences that object in updateSacSection and passes it to the presenter.
     */
    public static Intent createIntent(Context context, SdkUtils sdkUtils) {
        Intent intent = new Intent(context, PushSettingsActivity.class);
        intent.putExtra(KEY_SDK_UTILS, sdkUtils);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView so that anything it applies is already in place when the
        // layout inflates.
        Strings.getLanguageAndApply(this);

        setContentView(R.layout.activity_push_settings);
        // Read before the presenter is built and before updateSacSection runs, because both depend
        // on it.
        sdkUtils = getIntent().getParcelableExtra(KEY_SDK_UTILS);

        backgroundView = findViewById(R.id.push_settings_background);
        enableTextView = findViewById(R.id.push_settings_enable_textview);
        enableDescriptionTextView = findViewById(R.id.push_settings_enable_description_textview);
        enableSwitch = findViewById(R.id.push_settings_enable_switch);
        securityAlertsLinkTextView = findViewById(R.id.push_settings_security_alerts_link_TextView);
        securityAlertsLinkContainer = findViewById(R.id.push_settings_security_alerts_link_container);
        securityAlertsImageView = findViewById(R.id.push_settings_security_alerts_ImageView);
        sacLinkTextView = findViewById(R.id.push_settings_sac_link_TextView);
        sacLinkContainer = findViewById(R.id.push_settings_sac_link_container);
        sacImageView = findViewById(R.id.push_settings_sac_ImageView);
        titleTextView = findViewById(R.id.push_settings_title);
        closeButton = findViewById(R.id.push_settings_close_button);
        headerView = findViewById(R.id.push_settings_header);

        notificationManager = NotificationManagerCompat.from(this);
        presenter = new PushSettingsPresenter(this, sdkUtils);

        // Theming runs only after every view is bound, because it sets colors and tints on each of
        // them.
        themeViews();

        updateSacSection();
        setSwitchListener();
        setSecurityAlertsClickListener();
        setSacLinkClickListener();
        setCloseClickListener();
    }

    private void applyFonts() {
        Q2FontFamily fontFamily = Theme.getFont(this);
        // Fonts are applied only when the theme provides a font family; otherwise the layout's
        // default typefaces stay.
        if (fontFamily != null) {
            this.titleTextView.setTypeface(fontFamily.getRegular());
            this.enableTextView.setTypeface(fontFamily.getSemiBold());
            this.enableDescriptionTextView.setTypeface(fontFamily.getRegular());
            this.securityAlertsLinkTextView.setTypeface(fontFamily.getSemiBold());
            this.sacLinkTextView.setTypeface(fontFamily.getSemiBold());
        }
    }

    private void themeViews() {

        applyFonts();

        AppColors appColors = Theme.getThemeColors(this);
        themeStatusBar(appColors);
        backgroundView.setBackgroundColor(ColorParser.getColorFromColorString(appColors.uuxColorBase));
        enableTextView.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
        enableDescriptionTextView.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
        securityAlertsLinkTextView.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
        sacLinkTextView.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
        DrawableCompat.setTint(securityAlertsImageView.getDrawable(), ColorParser.getColorFromColorString(appColors.contentTextColor));
        DrawableCompat.setTint(sacImageView.getDrawable(), ColorParser.getColorFromColorString(appColors.contentTextColor));
        titleTextView.setTextColor(ColorParser.getColorFromColorString(appColors.headerTextColor));
        DrawableCompat.setTint(closeButton.getDrawable(), ColorParser.getColorFromColorString(appColors.headerTextColor));
        headerView.setBackgroundColor(ColorParser.getColorFromColorString(appColors.headerBackgroundColor));

        // ColorStateList picks the first state set that matches, so the checked entry must come
        // before the empty fallback. For example, a checked switch gets switchButtonColorOn and
        // any other state gets switchButtonColorOff.
        int[][] states = {
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = {
                ColorParser.getColorFromColorString(appColors.switchButtonColorOn),
                ColorParser.getColorFromColorString(appColors.switchButtonColorOff)
        };
        ColorStateList thumbList = new ColorStateList(states, colors);
        enableSwitch.getThumbDrawable().setTintList(thumbList);

        // Reuses the same states array, so index 0 pairs with the checked state and index 1 with
        // every other state.
        int[] colorsTrack = {
                ColorParser.getColorFromColorString(appColors.switchButtonTrackColorOn),
                ColorParser.getColorFromColorString(appColors.switchButtonTrackColorOff)
        };
        ColorStateList trackList = new ColorStateList(states, colorsTrack);
        enableSwitch.getTrackDrawable().setTintList(trackList);
    }

    private void themeStatusBar(AppColors appColors) {
        Window window = getWindow();

        if(window == null || appColors == null) {
            return;
        }

        // The contrast of white against the header color decides the status bar icon style. A
        // black header gives a ratio of 21, which is above 1.5, so the flags are cleared and the
        // icons stay light. A white header gives 1.0, so the light-status-bar flag is set and the
        // icons turn dark. Color.parseColor throws on an unparseable string.
        double contrastRatio = ColorUtils.calculateContrast(Color.WHITE, Color.parseColor(appColors.headerBackgroundColor));

        window.setStatusBarColor(Color.parseColor(appColors.headerBackgroundColor));

        if(contrastRatio > 1.5) {
            window.getDecorView().setSystemUiVisibility(0);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and then the presenter resyncs the switch; this also covers
        // returning from the OS notification settings screen.
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(this, true, true, false, false);
        presenter.refreshPushState();
    }

    public final void setSwitchListener() {
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only during a user's touch, so setChecked calls made from
                // setPushEnabledChecked do not loop back into the presenter.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        presenter.onPushEnabled();
                    } else {
                        presenter.onPushDisabled();
                    }
                }
            }
        });
    }

    public final void updateSacSection() {
        // When the SDK disallows SAC via push, the description switches to the warning text and
        // the SAC link is set to GONE, so it takes no space and receives no taps.
        if (!sdkUtils.isSacViaPushAllowed()) {
            enableDescriptionTextView.setText(getString(R.string._t_mob_push_non_2fa_auto_enroll_warning_label));
            sacLinkContainer.setOnClickListener(null);
            sacLinkContainer.setClickable(false);
            sacLinkContainer.setVisibility(View.GONE);
        }
    }

    public final void setSecurityAlertsClickListener() {
        securityAlertsLinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the alerts route back to the caller instead of navigating from this
                // screen.
                finishWithRoute("settings/alerts");
            }
        });
    }

    public final void setCloseClickListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public final void setSacLinkClickListener() {
        sacLinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPushEnrollment();
            }
        });
    }

    public void finishWithRoute(String routePath) {
        Intent responseIntent = new Intent();
        // The caller reads the route from this extra key, and RESULT_OK marks the result as
        // carrying a route.
        responseIntent.putExtra("com.q2.module_interfaces.push.route_transition", routePath);
        setResult(RESULT_OK, responseIntent);
        finish();
    }

    @Override
    public void showOsPushSettingsDialog(OsPushNotificationSettingsDialog.OsPushDialogListener listener) {
        OsPushNotificationSettingsDialog dialog = new OsPushNotificationSettingsDialog();
        dialog.setListener(listener);
        // The tag identifies this dialog fragment within the support fragment manager.
        dialog.show(getSupportFragmentManager(), "SETTINGS_DIALOG");
    }

    @Override
    public void openPushEnrollment() {
        try {
            // Looks up the UI module registered as pushEnrollment and starts it from this
            // activity, passing null and 0 as the remaining arguments. If the lookup throws
            // ClassNotFoundException, it is rethrown as an unchecked RuntimeException.
            SdkModuleStore.INSTANCE.getUIModule("pushEnrollment").start(PushSettingsActivity.this, null, 0);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setPushEnabledChecked(boolean checked) {
        // This fires the switch's change listener, but the isPressed check there keeps it from
        // reaching the presenter.
        enableSwitch.setChecked(checked);
    }
}
