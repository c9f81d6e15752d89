/*
 * Shows the push enrollment prompt. It reads SdkUtils from its intent, finds and themes its views,
 * and sends button clicks to a PushEnrollmentPresenter. Allow enrolls directly, or on API 33 and
 * above without notification permission it first requests POST_NOTIFICATIONS. After a permanent
 * denial it hands off to the presenter instead. The presenter calls back through the
 * PushEnrollmentView methods at the bottom to show the settings or decline dialogs, close the
 * screen, or return enrollment extras to the caller.
 */
package com.q2.push.enrollmentprompt;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.push.R;
import com.q2.push.pushsettings.OsPushNotificationSettingsDialog;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Q2FontFamily;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.q2_ui_components.utils.Strings;
import com.q2.q2_ui_components.widgets.Q2LinkTextView;
import com.q2.q2_ui_components_v2.extensions.EdgeToEdgeHelper;
import com.q2.sdk_interfaces.SdkUtils;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import pushenrollment.PushEnrollmentPresenter;
import pushenrollment.PushEnrollmentPresenterImpl;
import pushenrollment.PushEnrollmentView;

public class PushEnrollmentActivity extends AppCompatActivity implements PushEnrollmentView {
    private static final String TAG = "PushAcceptanceActivity";
    /**
     * createIntent writes the parcelable SdkUtils under this key and onCreate reads it back under
     * the same key.
     */
    private static final String KEY_SDK_UTILS = "sdk_utils";

    public SdkUtils sdkUtils;
    public PushEnrollmentPresenter presenter;
    /**
     * Registered only on API 33 and above, so it stays null on older devices; setupAllowButton
     * launches it only inside its API 33 branch.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    public ScrollView rootScrollView;
    public TextView headerText;
    public ImageView closeButton;
    public TextView titleText;
    public TextView point1Number;
    public ImageView point1Image;
    public TextView point1Text;
    public TextView point2Number;
    public ImageView point2Image;
    public TextView point2Text;
    public Q2LinkTextView learnMoreText;
    public CheckBox sacCheckBox;
    public Button allowButton;
    public Button denyButton;
    public Group sacGroup;

    /**
     * Becomes true after a denial for which the system would no longer show a rationale; while it
     * is true, Allow routes to presenter.onPermissionPermanentlyDenied and does not request again.
     */
    public boolean permanentlyDenied = false;

    public static Intent createIntent(Context context, SdkUtils sdkUtils) {
        Intent intent = new Intent(context, PushEnrollmentActivity.class);
        // This uses the Parcelable overload of putExtra, so SdkUtils must be Parcelable for this
        // call and the read in onCreate to work.
        intent.putExtra(KEY_SDK_UTILS, sdkUtils);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Strings.getLanguageAndApply(this);
        setContentView(R.layout.activity_push_enrollment_prompt);

        // Must be assigned before the presenter is built and before setupSacCheckBox, which
        // dereferences it straight away.
        this.sdkUtils = getIntent().getParcelableExtra(KEY_SDK_UTILS);

        // Set references to views
        this.rootScrollView = findViewById(R.id.push_enrollment_root_scroll_view);
        this.headerText = findViewById(R.id.push_enrollment_header);
        this.closeButton = findViewById(R.id.push_enrollment__close_button);
        this.titleText = findViewById(R.id.push_enrollment_title);
        this.point1Number = findViewById(R.id.push_enrollment_point_1_number);
        this.point1Image = findViewById(R.id.push_enrollment_point_1_image);
        this.point1Text = findViewById(R.id.push_enrollment_point_1_text);
        this.point2Number = findViewById(R.id.push_enrollment_point_2_number);
        this.point2Image = findViewById(R.id.push_enrollment_point_2_image);
        this.point2Text = findViewById(R.id.push_enrollment_point_2_text);
        this.learnMoreText = findViewById(R.id.push_enrollment_learn_more_text);
        this.sacCheckBox = findViewById(R.id.push_enrollment_sac_checkbox);
        this.sacGroup = findViewById(R.id.sac_group);
        this.allowButton = findViewById(R.id.push_enrollment_allow_button);
        this.denyButton = findViewById(R.id.push_enrollment_deny_button);

        // Set up presenter and wire up button click events to it
        this.presenter = new PushEnrollmentPresenterImpl(this, sdkUtils);

        // These run only after every view field above is set, because each one dereferences those
        // fields.
        themeViews();
        setupSacCheckBox();
        setupCloseButton();
        setupLearnMore();
        setupAllowButton();
        setupDenyButton();

        // registerForActivityResult has to be called before the activity is started, so it is
        // registered here in onCreate and not in the click handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityResultContracts.RequestPermission requestPermission = new ActivityResultContracts.RequestPermission();
            ActivityResultCallback<Boolean> callback = new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean granted) {
                    handlePermissionResult((Boolean) granted);
                }
            };
            this.permissionLauncher = registerForActivityResult(requestPermission, callback);

        }
    }

    private void handlePermissionResult(Boolean granted) {
        // -1 is PackageManager.PERMISSION_DENIED, so the lifecycle modules see a denial unless the
        // grant branch overwrites it.
        int result = -1;
        if (granted) {
            result = PackageManager.PERMISSION_GRANTED;
            // A grant enrolls immediately with the same arguments as the no-permission-needed path
            // in setupAllowButton.
            presenter.enroll(true, true, sacCheckBox.isChecked());
        } else {
            // After a denial, shouldShowRequestPermissionRationale returning false means the
            // system will not show the prompt again, so later Allow clicks skip the launcher.
            permanentlyDenied = !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
        }
        // Forwards the outcome to the lifecycle modules in the shape of
        // onRequestPermissionsResult, with request code 0 and a single permission.
        SdkModuleStore.INSTANCE.lifeCycleModuleNotifyOnRequestPermissionsResult(0, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{result});
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on every resume and not just once in onCreate.
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(this, true, true, false, false);
    }

    public final void themeStatusBar(@Nullable AppColors appColors) {
        Window window = getWindow();
        if (window != null && appColors != null) {
            // Measures white against the header color. White on a white header gives a ratio of
            // 1.0, which is at most 1.5, so the light-status-bar flag is set for dark icons. A
            // dark header gives a ratio far above 1.5, so the flags are cleared for light icons.
            // Color.parseColor throws on a color string it cannot parse.
            double contrast = ColorUtils.calculateContrast(
                    Color.WHITE,
                    Color.parseColor(appColors.headerBackgroundColor));

            window.setStatusBarColor(Color.parseColor(appColors.headerBackgroundColor));
            if (contrast > 1.5) {
                // Setting 0 clears every system UI flag, including the light-status-bar flag.
                window.getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public final void applyFonts() {
        Q2FontFamily q2FontFamily = Theme.getFont(this);
        // With no theme font, the views keep the typefaces from the layout.
        if (q2FontFamily != null) {
            this.headerText.setTypeface(q2FontFamily.getRegular());
            this.titleText.setTypeface(q2FontFamily.getSemiBold());
            this.point1Text.setTypeface(q2FontFamily.getRegular());
            this.point2Text.setTypeface(q2FontFamily.getRegular());
            this.learnMoreText.setTypeface(q2FontFamily.getRegular());
            this.sacCheckBox.setTypeface(q2FontFamily.getRegular());
            this.allowButton.setTypeface(q2FontFamily.getRegular());
            this.denyButton.setTypeface(q2FontFamily.getRegular());
        }
    }

    public final void themeViews() {
        applyFonts();
        AppColors appColors = Theme.getThemeColors(this);

        this.themeStatusBar(appColors);

        this.rootScrollView.setBackgroundColor(ColorParser.getColorFromColorString(appColors.uuxColorBase));

        this.headerText.setBackgroundColor(ColorParser.getColorFromColorString(appColors.headerBackgroundColor));
        this.headerText.setTextColor(ColorParser.getColorFromColorString(appColors.headerTextColor));

        Drawable closeDrawable = this.closeButton.getDrawable();
        closeDrawable.setTint(ColorParser.getColorFromColorString(appColors.headerTextColor));

        this.titleText.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));

        this.point1Number.setTextColor(ColorParser.getColorFromColorString(appColors.uuxColorGray1));
        Drawable point1Drawable = this.point1Image.getDrawable();
        point1Drawable.setTint(ColorParser.getColorFromColorString(appColors.uuxColorGray12));
        this.point1Text.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));

        this.point2Number.setTextColor(ColorParser.getColorFromColorString(appColors.uuxColorGray1));
        Drawable point2Drawable = this.point2Image.getDrawable();
        point2Drawable.setTint(ColorParser.getColorFromColorString(appColors.uuxColorGray12));
        this.point2Text.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));

        this.learnMoreText.setTextColor(ColorParser.getColorFromColorString(appColors.negativeButtonTextColor));

        this.denyButton.setTextColor(ColorParser.getColorFromColorString(appColors.negativeButtonTextColor));
        Theme.themeNegativeButton(this, appColors, this.denyButton);

        this.allowButton.setTextColor(ColorParser.getColorFromColorString(appColors.submitButtonTextColor));
        Theme.themeSubmitButton(this, appColors, this.allowButton);

        // A ColorStateList takes the first state set that matches. Checked maps to
        // primaryButtonColor, and the empty set matches every other state and maps to checkboxOff.
        // If the empty set came first, it would match every time.
        int[] states = {android.R.attr.state_checked};
        int[] defaultState = new int[]{};
        int[][] statesList = {states, defaultState};
        int[] colorList = new int[]{
                ColorParser.getColorFromColorString(appColors.primaryButtonColor),
                ColorParser.getColorFromColorString(appColors.checkboxOff)
        };
        ColorStateList colorStateList = new ColorStateList(statesList, colorList);
        this.sacCheckBox.setButtonTintList(colorStateList);
        this.sacCheckBox.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
    }

    public final void setupSacCheckBox() {
        // When SAC via push is not allowed, the whole group is hidden. The checkbox keeps its
        // layout default, and that value is still passed to presenter.enroll.
        if (!sdkUtils.isSacViaPushAllowed()) {
            sacGroup.setVisibility(View.GONE);
            return;
        }
        // Pre-checks the box from the current SAC push setting.
        boolean enabledForSac = sdkUtils.getSDKPushUtils().isEnabledForSAC();
        sacCheckBox.setChecked(enabledForSac);
    }

    public final void setupLearnMore() {
        this.learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PushEnrollmentActivity.this, PushEnrollmentLearnMoreActivity.class);
                // Starts the learn-more screen with a scene transition animation from this
                // activity.
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(PushEnrollmentActivity.this).toBundle());
            }
        });
    }

    public final void setupCloseButton() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    public final void setupAllowButton() {
        this.allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int versionCode = android.os.Build.VERSION.SDK_INT;
                // Before API 33 (TIRAMISU), posting notifications needs no runtime permission, so
                // older devices go straight to enroll.
                if (versionCode >= 33 && ContextCompat.checkSelfPermission(PushEnrollmentActivity.this.getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    if (permanentlyDenied) {
                        presenter.onPermissionPermanentlyDenied();
                    } else {
                        // The answer arrives in handlePermissionResult through the launcher
                        // registered in onCreate.
                        permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    }
                } else {
                    // Passes true for the first two flags and the SAC checkbox state for the
                    // third.
                    presenter.enroll(true, true, sacCheckBox.isChecked());
                }
            }
        });
    }

    public final void setupDenyButton() {
        this.denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the click; any dialog or closing that follows happens through the
                // view methods the presenter calls back.
                presenter.onDenyClicked();
            }
        });
    }

    @Override
    public void showSettingsDialog(OsPushNotificationSettingsDialog.OsPushDialogListener listener) {
        // The presenter supplies the listener, and the dialog is shown through the fragment
        // manager under the tag "SETTINGS_DIALOG".
        OsPushNotificationSettingsDialog dialog = new OsPushNotificationSettingsDialog();
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), "SETTINGS_DIALOG");
    }

    @Override
    public void showDeclineDialog() {
        AppColors appColors = Theme.getThemeColors(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title and body are themed with the content text color and both buttons with the
        // overpanel text color, each loaded as an HTML string.
        builder.setMessage(
                ColorParser.getThemedHtmlString(
                        this,
                        R.string._t_mob_push_decline_alert_body,
                        appColors.contentTextColor))
                .setTitle(
                        ColorParser.getThemedHtmlString(
                                this,
                                R.string._t_mob_push_decline_alert_title,
                                appColors.contentTextColor))
                .setNegativeButton(ColorParser.getThemedHtmlString(
                                this,
                                R.string._t_mob_push_decline_alert_cancel,
                                appColors.overpanelTextColor),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only dismisses the dialog and leaves the prompt open.
                                dialog.cancel();
                            }
                        }
                )
                .setPositiveButton(ColorParser.getThemedHtmlString(
                                this,
                                R.string._t_mob_push_decline_alert_confirm,
                                appColors.overpanelTextColor),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The presenter decides what a confirmed decline does, such as
                                // calling finishWithResult or closeActivity.
                                presenter.onDeclineConfirmed();
                            }
                        });
        Dialog dialog = builder.create();
        // The background is set only when the dialog has a window, using the gray14 theme color.
        if (dialog.getWindow() != null) {
            Drawable background = ColorParser.getDrawableFromColorString(appColors.uuxColorGray14);
            dialog.getWindow().setBackgroundDrawable(background);
        }
        dialog.show();
    }

    @Override
    public void closeActivity() {
        // When closing without finishWithResult, such as through the close button, no result is
        // set, so the caller receives RESULT_CANCELED with no extras.
        this.finish();
    }

    @Override
    public void finishWithResult(int successStatus, String fcmToken, String deviceNickname, String errorMessage) {
        Intent returnIntent = new Intent();
        // The result code is always RESULT_OK, so the caller has to read successStatus from this
        // extra to tell success from failure.
        returnIntent.putExtra("com.q2.module_interfaces.push.success_status", successStatus);
        returnIntent.putExtra("com.q2.module_interfaces.push.fcm_token", fcmToken);
        returnIntent.putExtra("com.q2.module_interfaces.push.device_nickname", deviceNickname);
        returnIntent.putExtra("com.q2.module_interfaces.push.error_message", errorMessage);
        setResult(Activity.RESULT_OK, returnIntent);
        // Finishing after setResult delivers these extras to the activity that started the prompt
        // with startActivityForResult.
        closeActivity();
    }
}
