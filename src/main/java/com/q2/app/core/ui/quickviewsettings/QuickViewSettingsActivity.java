/*
 * Settings screen with one switch that registers or removes the device for QuickView. onCreate
 * builds the view binding and a presenter given this activity. initUI then sets the switch from
 * the presenter's registration state, wires the close button and switch clicks, and applies theme
 * colours. Switch clicks call the presenter, which answers through setQuickViewSwitch and
 * showError. As a UIModule, start() launches this activity for a result.
 */
package com.q2.app.core.ui.quickviewsettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.q2.app.core.R;
import com.q2.app.core.databinding.QuickviewSettingsViewBinding;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.Strings;
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper;
import com.q2.sdk_interfaces.SdkUtils;
import com.q2.sdk_interfaces.UIModule;
import androidx.core.graphics.ColorUtils;

import org.json.JSONObject;

public class QuickViewSettingsActivity extends AppCompatActivity implements QuickViewSettingsContract.View, UIModule {

    private QuickviewSettingsViewBinding binding;
    private QuickViewSettingsContract.Presenter presenter;

    public QuickViewSettingsActivity(SdkUtils sdkUtils) {
    }

    /**
     * Android needs a no-argument constructor to create the activity itself.
     */
    public QuickViewSettingsActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Strings.getLanguageAndApply(this);
        binding = QuickviewSettingsViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The presenter must exist before initUI, which reads its registration state.
        presenter = new QuickViewSettingsPresenter(this);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Edge-to-edge is applied again on every resume, not only at creation.
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(this,
                true,
                true,
                false,
                false);
    }

    private void initUI() {
        // The initial state is set before any listener exists, and the click listener never fires
        // on setChecked calls, so presenter callbacks can set the switch without sending another
        // request.
        binding.quickViewSwitch.setChecked(presenter.isQuickViewEnabled());
        binding.closeButton.setOnClickListener(v -> finish());
        setSwitchListener();
        themeViews();
    }

    private void setSwitchListener() {
        binding.quickViewSwitch.setOnClickListener(v -> {
            // CompoundButton toggles before running the click listener, so isChecked already holds
            // the state the user just chose.
            if (binding.quickViewSwitch.isChecked()) {
                presenter.onQuickViewEnabled();
            } else {
                presenter.onQuickViewDisabled();
            }
        });
    }

    @Override
    public void setQuickViewSwitch(boolean flag) {
        binding.quickViewSwitch.setChecked(flag);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showError(int errorCode) {
        String title;
        String message;

        switch (errorCode) {
            case -1508:
            case -1507:
                title = getResources().getString(R.string._t_mob_quick_view_token_expired_title);
                message = getResources().getString(R.string._t_mob_quick_view_token_expired_message);
                break;
            case -1506:
            case -1505:
            case -1504:
                title = getResources().getString(R.string._t_mob_quick_view_balance_info_not_found_title);
                message = getResources().getString(R.string._t_mob_quick_view_balance_info_not_found_message);
                break;
            case 1:
                title = getResources().getString(R.string._t_mob_error_no_network_title);
                message = getResources().getString(R.string._t_mob_error_no_network_message);
                break;
            default:
                title = getResources().getString(R.string._t_mob_error_generic_title);
                message = getResources().getString(R.string._t_mob_error_generic_message);
        }

        // The dialog cannot be cancelled by tapping outside or back; only the OK button dismisses
        // it.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(
                "OK",
                (dialog, which) -> {}).setCancelable(false).create().show();
    }

    @Override
    public void start(@Nullable Activity activity, @Nullable JSONObject passedArguments, int requestCode) {
        Intent intent = new Intent(activity, QuickViewSettingsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void stop() {

    }

    /**
     * Colours come from the theme as strings parsed with Color.parseColor, which throws on a
     * malformed value.
     */
    private void themeViews() {
        AppColors appColors = Theme.getThemeColors(this);
        themeStatusBar(appColors);
        binding.overPanelHeaderContainer.setBackgroundColor(Color.parseColor(appColors.headerBackgroundColor));
        Drawable thumbDrawable = binding.quickViewSwitch.getThumbDrawable();
        // ColorStateList takes the first matching state set, so the checked entry must come before
        // the empty set that matches every state.
        thumbDrawable.setTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(appColors.switchButtonColorOn),
                        Color.parseColor(appColors.switchButtonColorOff)
                }
        ));
        Drawable trackDrawable = binding.quickViewSwitch.getTrackDrawable();
        trackDrawable.setTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(appColors.switchButtonColorOn),
                        Color.parseColor(appColors.switchButtonColorOff)
                }
        ));
    }

    /**
     * Returns early without a window or theme colours.
     */
    private void themeStatusBar(AppColors appColors) {
        Window activityWindow = this.getWindow();
        if (activityWindow == null || appColors == null) {
            return;
        }
        // Example: a black header has contrast 21 against white, so flags are cleared and icons
        // stay light; a white header gives 1.0, at most 1.5, so the light-status-bar flag darkens
        // the icons.
        double contrastRatio = ColorUtils.calculateContrast(Color.WHITE,
                Color.parseColor(appColors.headerBackgroundColor));
        activityWindow.setStatusBarColor(Color.parseColor(appColors.headerBackgroundColor));

        // Dark status bar icons only when white ones would not stand out against the header
        if (contrastRatio > 1.5) {
            activityWindow.getDecorView()
                    .setSystemUiVisibility(0);
        } else {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
