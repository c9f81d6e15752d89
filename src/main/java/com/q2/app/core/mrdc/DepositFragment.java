package com.q2.app.core.mrdc;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentMrdcDepositBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ClearFocusEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.mrdc.AccountSelectedEvent;
import com.q2.app.core.events.mrdc.AccountsLoadedEvent;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.events.mrdc.RDCCheckImagesReceivedEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.mrdc.usecases.CreateRDCBase64DataUseCase;
import com.q2.app.core.mrdc.usecases.ReadSubmissionFilesUseCase;
import com.q2.app.core.transformations.RoundedTransformation;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.Permissions;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Strings;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.RdcAccountEntity;
import com.q2.app.ws.models.RdcConfigurationEntity;
import com.q2.app.ws.models.RdcFormEntity;
import com.q2.app.ws.models.RdcInfoResponseEntity;
import com.q2.app.ws.models.RdcNewPostResponseConfigurationEntity;
import com.q2.app.ws.models.RdcValidationFieldsEntity;
import com.q2.module_interfaces.RdcLauncher;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Q2FontFamily;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.widgets.dialog.errormodal.ErrorModal;
import com.q2.sdk_interfaces.Q2ConfigResponseCallback;
import com.q2.sdk_interfaces.SdkUtils;
import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import usecase.BlockCheckClient;
import usecase.BlockCheckClientProvider;

public class DepositFragment extends Q2Fragment
    implements DepositResultsFragment.DepositResultsFragmentClosedListener {
  DialogFragment resultsFragment = null;
  MrdcValidator mrdcValidator;
  private FragmentMrdcDepositBinding binding;
  private Handler depositeFragmentHandler;
  private CameraModuleHelper cameraModuleHelper;
  private NumberFormat usDollarNumberFormat;
  private boolean frontCheckSelected = false;
  private boolean backCheckSelected = false;
  private Call<RdcInfoResponseEntity> getRdcInfoCall;
  private boolean rdcCallIsCanceled;
  private boolean isChangingAccountSelection = false;
  private RdcAccountEntity selectedAccount;
  private boolean isPermissionsDialogDisplayed = false;
  private boolean isAccountsUnavailableMsgDelayedForPermissions = false;
  private int showAmountErrorIndex = 0;
  private static final String TAG = "DepositFragment";
  private SdkUtils sdkUtils;

  public DepositFragment() {}

  public DepositFragment(SdkUtils sdkUtils) {
    this.sdkUtils = sdkUtils;
    Bundle args = new Bundle();
    args.putParcelable("sdkUtils", sdkUtils);
    setArguments(args);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A fragment the system recreates gets its SdkUtils back from the arguments.
    if (sdkUtils == null && getArguments() != null) {
      sdkUtils = getArguments().getParcelable("sdkUtils");
    }

    // Create a new CameraModuleHelper to manage the camera module
    cameraModuleHelper = new CameraModuleHelper(this);
    cameraModuleHelper.initialize();

    // Request required permissions for the RDC camera functionality
    new Permissions(getActivity())
        .requestPermissions(
            this,
            new Permissions.PermissionsRequest() {
              @Override
              public void onPermissionsRequested() {
                // Permission dialog has been requested. Flag its status as displayed.
                isPermissionsDialogDisplayed = true;
              }
            },
            Manifest.permission.CAMERA);

    // This one handler holds every delayed task in the fragment, so onPause can cancel them all
    // together.
    depositeFragmentHandler = new Handler();
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    com.q2.q2_ui_components.utils.Strings.getLanguageAndApply(requireContext());

    // Create a reference to the Bindings this class uses to store UI elements
    binding = FragmentMrdcDepositBinding.inflate(inflater, container, false);

    // Add onClick code for the close button
    binding.mrdcDepositCloseButton.setOnClickListener(v -> closeDepositCheck());

    // Add onClick code for the Deposit History button
    binding.depositCheckHistoryButton.setOnClickListener(
        v -> {
          closeDepositCheck();
          // The screen is closed before the history path is loaded, so the validator state is
          // already cleared.
          sdkUtils.loadPathInUuxViewAfterLogon("transactions/activityCenter?isRdcHistory=true");
        });

    // Add onClick code for the account selection dropdown
    binding.accountSelection.setOnClickListener(
        v -> {
          clearAmountSelectionFocusAndHideKeyboard();

          // Create Account Selection fragment
          FragmentTransaction ft = getFragmentManager().beginTransaction();
          Fragment prev = getFragmentManager().findFragmentByTag("dialog");
          if (prev != null) {
            ft.remove(prev);
          }
          // The picker opens only when accounts have loaded and the list is not empty. Any earlier
          // "dialog" fragment is removed in the same transaction.
          if (mrdcValidator.getAccountList() != null && mrdcValidator.getAccountList().size() > 0) {
            DialogFragment fragment = AccountSelectionDialogFragment.newInstance();
            // Launch Account Selection fragment
            fragment.show(ft, "dialog");
          }
          if (mrdcValidator.isPostSubmitState()) {
            mrdcValidator.setToPostErrorNewState();
          }
        });

    // Add onClick code for the Quick Tip Closer
    binding.tipCloser.setOnClickListener(
        v -> {
          clearAmountSelectionFocusAndHideKeyboard();
          closeQuickTip();
        });

    // Add onClick code for the Submit Button
    binding.submitButton.setOnClickListener(
        v -> {
          clearAmountSelectionFocusAndHideKeyboard();
          submitDeposit();
        });

    // Add onClick code for the Front Check Image
    binding.frontCheck.setContentDescription(getString(R.string._t_mob_rdc_front_check));
    binding.frontCheck.setOnClickListener(
        v -> {
          // Check for required permissions
          if (hasPermissions()) {
            if (mrdcValidator.isPostSubmitState()) {
              mrdcValidator.setToPostErrorNewState();
            }

            // requesting for camera module capture
            String kickoffAction =
                mrdcValidator.getBackEvent() != null
                    ? "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture"
                    : "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture";
            startRdcModule(kickoffAction);
          }
        });

    // Add onClick code for the Back Check Image
    binding.backCheck.setContentDescription(getString(R.string._t_mob_rdc_back_check));
    binding.backCheck.setOnClickListener(
        v -> {
          // Check for required permissions
          if (hasPermissions()) {
            if (mrdcValidator.isPostSubmitState()) {
              mrdcValidator.setToPostErrorNewState();
            }

            // requesting for camera module capture
            String kickoffAction =
                "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture";
            startRdcModule(kickoffAction);
          }
        });

    // Add Accessibility label for the account selection
    ViewCompat.setAccessibilityDelegate(
        binding.accountSelection,
        new AccessibilityDelegateCompat() {
          @Override
          public void onInitializeAccessibilityNodeInfo(
              View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);

            info.setClassName(Button.class.getName());
            String accountSelectionTextValue = getString(R.string._t_mob_rdc_deposit_account);
            // This compares references with != rather than comparing contents, so it is true for
            // almost any CharSequence the view returns.
            if (binding.accountSelectionText.getText() != "") {
              accountSelectionTextValue +=
                  ","
                      + getString(R.string._t_mob_rdc_accessibility_selected)
                      + ","
                      + binding.accountSelectionText.getText()
                      + ","
                      + binding.selectedAccountBalanceTextView.getText();
            }
            info.setContentDescription(accountSelectionTextValue);
          }
        });

    // Register with the ObserverBus for MRDC model error messages / events
    ObserverBus.getInstance().registerToDefault(this);

    // Retrieve handle to the MRDC Validator instance.
    mrdcValidator = MrdcValidator.getInstance();

    // Get instance of a US Dollar locale to format amounts
    usDollarNumberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

    // Set up a text watcher to format the amount text field
    setupAmountField();

    // restore the view if flow is rotated
    if (mrdcValidator.getAmount() != 0) {
      String formattedAmount = usDollarNumberFormat.format(mrdcValidator.getAmount());
      binding.amountSelectionText.setText(formattedAmount);
      binding.amountSelectionText.setSelection(formattedAmount.length());
    }

    // Watch for layout changes on the balance view
    binding
        .selectedAccountBalanceTextView
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                if (isChangingAccountSelection) {
                  setAccountSelectionTextWidth();
                  isChangingAccountSelection = false;
                }
              }
            });

    // Used as a placeholder to set focus when no accounts loaded.
    View focusElement = binding.mrdcDepositTitle;

    // Load the Accounts to Deposit into
    if (mrdcValidator.getAccountList() == null) {
      loadAccounts();
    } else {
      // If the Fragment is refreshed, grab the account list from the MrdcValidator
      for (int a = 0; a < mrdcValidator.getAccountList().size(); a++) {
        if (mrdcValidator
            .getAccountList()
            .get(a)
            .display
            .equalsIgnoreCase(mrdcValidator.getAccount().display)) {
          setAccount(mrdcValidator.getAccountList().get(a));
        }
      }
      binding.loading.setVisibility(View.GONE);
    }

    // If the front or back Check event has been triggered, set.
    if (mrdcValidator.getFrontEvent() != null) {
      showImageOnScreen(
          mrdcValidator.getFrontEvent().getType(), mrdcValidator.getFrontEvent().getPreviewFile());
      focusElement = binding.frontCheck;
    }
    if (mrdcValidator.getBackEvent() != null) {
      showImageOnScreen(
          mrdcValidator.getBackEvent().getType(), mrdcValidator.getBackEvent().getPreviewFile());
      focusElement = binding.backCheck;
    }

    // Move accessibility focus to the last relevant element after a short delay.
    selectElementAfterDelayForAccessibility(focusElement);

    // Set the button styles and enablement
    validateDepositAbility();

    // If we are running the multiphase and storing front data
    if (mrdcValidator.getConfig() != null
        && mrdcValidator.getConfig().MultiStep
        && mrdcValidator.getFrontEvent() != null) {
      handleSubmission(mrdcValidator.getFrontEvent());
    }

    // Used to determine which errors to display based on API call validation
    determineErrorsToShow();

    // Watch for layout changes on the balance view
    binding
        .selectedAccountBalanceTextView
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                if (isChangingAccountSelection) {
                  setAccountSelectionTextWidth();
                  isChangingAccountSelection = false;
                }
              }
            });

    // Show Quick Tip
    if (!getString(R.string._t_qt_rdc).isEmpty()) showQuickTip(getString(R.string._t_qt_rdc));

    if (Settings.getInstance().getComplianceInfo() != Settings.ComplianceLogo.NONE) {
      binding.complianceNotification.setVisibility(View.VISIBLE);
      binding.complianceNotification.showComplianceLayout(
          Settings.getInstance().getComplianceInfo().toString());
      displayFiName();
    } else {
      binding.complianceNotification.setVisibility(View.GONE);
    }

    // Return the ViewGroup
    return binding.getRoot();
  }

  @Override
  public void onDepositFragmentReset() {

    // The reset clears the local capture flags and the account list, shows the spinner, then
    // reloads accounts asynchronously.
    frontCheckSelected = false;
    backCheckSelected = false;

    binding.amountSelectionText.setText("$0.00");
    binding.accountSelectionText.setText("");
    binding.selectedAccountBalanceTextView.setText("");
    binding.frontCheckImage.setImageDrawable(null);
    binding.backCheckImage.setImageDrawable(null);
    binding.loading.setVisibility(View.VISIBLE);
    // 64 is AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS.
    binding.loading.performAccessibilityAction(64, null);
    mrdcValidator.setAccountList(null);

    /*
       Reload our accountList. This is an ASYNC Service call.
    */
    loadAccounts();
  }

  @Override
  public void onDepositResultsFragmentClosed() {

    determineErrorsToShow();
  }

  @Override
  public void onDestroyView() {
    // Unsubscribe from handling UI Events
    ObserverBus.getInstance().unregisterFromDefault(this);

    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Reset the Soft Input Mode so the keyboard stays hidden in other Views
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // Reset the MRDCValidator object instance, unless the screen is only being recreated
    // (rotation), whose restored deposit and result dialog still read it.
    if (!getActivity().isChangingConfigurations()) {
      mrdcValidator.resetValidatorInstance();
    }

    super.onDestroy();
  }

  @Override
  public void onMakeAnotherDeposit() {

    hideAmountErrorHighlight();
    hideAmountErrorMessage();
    hideBackCheckError();
    hideFrontCheckError();
  }

  @Override
  public void onPause() {
    /*
     * onPause is called each time the permissions dialog is displayed.
     * If that happens, don't cancel the service call to getRdcInfo.
     */
    if (!isPermissionsDialogDisplayed) {
      rdcCallIsCanceled = true;
      if (getRdcInfoCall != null) {
        getRdcInfoCall.cancel();
      }
      depositeFragmentHandler.removeCallbacksAndMessages(null);
    }

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // at this point, if an error has occurred during prepping the submission, there will be an
    // error to display
    if (mrdcValidator.getImageCaptureError() != null) {
      RdcLauncher.ImageCaptureError imageCaptureError = mrdcValidator.getImageCaptureError();
      DialogFragment errorModal =
          new ErrorModal.Builder()
              .title(imageCaptureError.getTitle())
              .primaryMessage(imageCaptureError.getMessage())
              .build();
      errorModal.show(requireFragmentManager(), "ErrorModal");
      mrdcValidator.setImageCaptureError(null);
    }

    // All responses received. Reset this variable.
    rdcCallIsCanceled = false;
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void handleSubmission(ImageProcessingResultEvent imageDataGeneratedEvent) {

    // Only a "back" result opens the results dialog. A "front" result falls through to the loader
    // and cache cleanup.
    switch (imageDataGeneratedEvent.getType()) {
      case "back":
        binding.submitButton.setText(getText(R.string._t_rdc_review_button3));

        showRDCResultsFragment(false);
        break;
    }

    // Remove the loader event
    ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));

    ObserverBus.getInstance()
        .postToDefault(new RunJavascriptEvent("window.clearCacheForRDC();"));
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void handleThemeRefresh(ThemeRefreshEvent themeRefreshEvent) {
    // Theme events may arrive off the main thread, so the views are updated on the UI thread.
    getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                setThemeOnView();
              }
            });
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void onAccountSelected(AccountSelectedEvent event) {
    setAccount(event.getAccountEntity());
    validateDepositAbility();

    binding.accountSelection.performAccessibilityAction(64, null);
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void onClearFocusEvent(ClearFocusEvent clearFocusEvent) {

    clearAmountSelectionFocusAndHideKeyboard();
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void onRDCCheckImagesReceivedEvent(RDCCheckImagesReceivedEvent rdcCheckImagesReceivedEvent) {
    RdcLauncher.ImageCaptureResult imageCaptureResult =
        rdcCheckImagesReceivedEvent.getImageCaptureResult();

    // check if there's any error
    if (imageCaptureResult.getError() != null) {
      // set error so we handle it in onResume
      mrdcValidator.setImageCaptureError(imageCaptureResult.getError());
    }

    // check if there's images received
    if (imageCaptureResult.getFrontImage() != null) {
      showImageOnScreen("front", imageCaptureResult.getFrontImage());
      ImageProcessingResultEvent event =
          new ImageProcessingResultEvent("front", null, imageCaptureResult.getFrontImage());
      mrdcValidator.setFrontEvent(event);
    }
    if (imageCaptureResult.getBackImage() != null) {
      showImageOnScreen("back", imageCaptureResult.getBackImage());
      ImageProcessingResultEvent event =
          new ImageProcessingResultEvent("back", null, imageCaptureResult.getBackImage());
      mrdcValidator.setBackEvent(event);
    }

    // check if there's submission files received
    if (imageCaptureResult.getFrontSubmissionData() != null) {
      mrdcValidator.setFrontSubmissionData(imageCaptureResult.getFrontSubmissionData());
    }
    if (imageCaptureResult.getBackSubmissionData() != null) {
      mrdcValidator.setBackSubmissionData(imageCaptureResult.getBackSubmissionData());
    }
    if (frontCheckSelected)
      binding.frontCheck.setContentDescription(
          getString(R.string._t_mob_rdc_accessibility_picture_taken)
              + ","
              + getString(R.string._t_mob_rdc_front_check));

    if (backCheckSelected)
      binding.backCheck.setContentDescription(
          getString(R.string._t_mob_rdc_accessibility_picture_taken)
              + ","
              + getString(R.string._t_mob_rdc_back_check));
    determineErrorsToShow();
    validateDepositAbility();
  }

  @Override
  public void onRequestPermissionsResult(int permssionId, String permssions[], int[] grantResults) {

    // This runs whatever the user granted. It only ends the deferral of the accounts-unavailable
    // message.
    isPermissionsDialogDisplayed = false;

    // ONLY show the Account Unavailable msg if it was delayed until the permissions dialog closed
    if (isAccountsUnavailableMsgDelayedForPermissions) {
      isAccountsUnavailableMsgDelayedForPermissions = false;
      showAccountsUnavailableDialog();
    }
  }

  @Override
  public String setFragmentTAG() {
    return "DepositFragment";
  }

  @Override
  public void setThemeOnView() {
    /* Main Area Headers */
    themeFont();
    AppColors themeColors = Theme.getThemeColors(requireContext());
    binding.mainArea.setBackgroundColor(
        SystemUtils.getColorFromColorString(themeColors.uuxColorBase));
    binding.mrdcHeader.setBackgroundColor(
        SystemUtils.getColorFromColorString(themeColors.headerBackgroundColor));
    binding.mrdcDepositTitle.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.headerTextColor));
    binding.mrdcDepositCloseButton
        .getDrawable()
        .setTint(SystemUtils.getColorFromColorString(themeColors.headerTextColor));
    binding.fiName.setTextColor(SystemUtils.getColorFromColorString(themeColors.contentTextColor));

    /* Main Area Labels */
    binding.depositToTextView.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.contentTextColor));
    binding.amountTextView.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.contentTextColor));
    binding.depositAmountLimit.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.contentTextColor));
    binding.depositCountLimit.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.contentTextColor));
    binding.depositItemLimit.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.contentTextColor));
    binding.frontCheckText.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.contentTextColor));
    binding.backCheckText.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.contentTextColor));

    /* Amount Section */
    GradientDrawable fieldBg =
        SystemUtils.getDrawableWithBorderFromColorString(
            themeColors.inputFieldColor, themeColors.inputFieldBorderColor, 2);
    fieldBg.setCornerRadius(4f);
    fieldBg.setPadding(10, 5, 10, 5);
    binding.amountSelectionText.setBackground(fieldBg);
    binding.amountSelectionText.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.inputFieldTextColor));

    /* Account Section */
    binding.accountSelection.setBackground(fieldBg);
    binding.accountSelectionText.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.inputFieldTextColor));
    binding.selectedAccountBalanceTextView.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.inputFieldTextColor));
    binding.caretDownImage
        .getDrawable()
        .setTint(SystemUtils.getColorFromColorString(themeColors.inputFieldBorderColor));

    /* Error Section */
    GradientDrawable errorBg =
        SystemUtils.getDrawableWithBorderFromColorString(
            themeColors.inputFieldErrorBgColor, themeColors.inputFieldErrorBorderColor, 1);
    errorBg.setCornerRadius(5f);
    errorBg.setPadding(10, 2, 10, 2);
    binding.mrdcAmountErrorMessageContainer.setBackground(errorBg);
    binding.mrdcAmountErrorMessageText.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.inputFieldErrorTextColor));

    /* Front and Back Check Section */
    GradientDrawable frontBackCheckBox =
        SystemUtils.getDrawableWithBorderFromColorString(
            themeColors.uuxColorGray14, themeColors.uuxColorGray7, 1);
    frontBackCheckBox.setCornerRadius(8f);
    frontBackCheckBox.setPadding(2, 2, 2, 2);
    binding.frontCheckInput.setBackground(frontBackCheckBox);
    binding.backCheckInput.setBackground(frontBackCheckBox);
    binding.frontCheckIcon.getDrawable().setTint(SystemUtils.getColorFromColorString(themeColors.uuxColorGray7));
    binding.backCheckIcon.getDrawable().setTint(SystemUtils.getColorFromColorString(themeColors.uuxColorGray7));

    GradientDrawable errorBgForFrontAndBackCheck =
        SystemUtils.getDrawableWithBorderFromColorString(
            "#00000000", themeColors.inputFieldErrorBorderColor, 2);
    errorBgForFrontAndBackCheck.setCornerRadius(8f);
    errorBgForFrontAndBackCheck.setPadding(10, 2, 10, 2);
    binding.frontImageErrorHighlight.setBackground(errorBgForFrontAndBackCheck);
    binding.backImageErrorHighlight.setBackground(errorBgForFrontAndBackCheck);

    /* Bottom Section */
    binding.submitButton.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.submitButtonTextColor));
    Theme.themeSubmitButton(requireContext(), themeColors, binding.submitButton);
    binding.depositCheckHistoryButton.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.negativeButtonTextColor));
    Theme.themeNegativeButton(requireContext(), themeColors, binding.depositCheckHistoryButton);

    /* Tip Area */
    binding.tipArea.setBackgroundColor(
        SystemUtils.getColorFromColorString(themeColors.quicktipBackgroundColor));
    binding.tipText.setTextColor(SystemUtils.getColorFromColorString(themeColors.quicktipTextColor));
    binding.tipCloser.setTextColor(
        SystemUtils.getColorFromColorString(themeColors.quicktipTextColor));
    // The current amount is revalidated so that the error styling matches the new theme colours.
    validateAmount(mrdcValidator.getAmount());
  }

  /** Retrieves clients RDC configuration via RdcInfo endpoint */
  private void loadAccounts() {

    // get rdc's account number and config
    getRdcInfoCall = ServiceBuilder.getMainService().create(ServiceCalls.class).getRdcInfo();

    getRdcInfoCall.enqueue(
        new Callback<RdcInfoResponseEntity>() {
          @Override
          public void onResponse(
              Call<RdcInfoResponseEntity> call, Response<RdcInfoResponseEntity> response) {

            // If user has selected another page of UUX or logged off, do not run this
            if (rdcCallIsCanceled || getRdcInfoCall.isCanceled()) {
              return;
            }

            if (response.isSuccessful()) {

              setConfig(response);
              showLimits();
              // This reads response.body() directly. setConfig can fill in a missing body, but
              // only into a local variable, so here the body must be non-null on a successful
              // response.
              RdcFormEntity formEntity = response.body().data.form;
              // populate user's account and show
              if (formEntity.accounts != null && formEntity.accounts.size() >= 1) {
                // If we have the account list, save in-case of activity lifecycle swap and trigger
                // reset of account loading state.
                mrdcValidator.setAccountList((ArrayList<RdcAccountEntity>) formEntity.accounts);
                ObserverBus.getInstance().postToDefault(new AccountsLoadedEvent());

                // If there is only one account available, set it as the default.
                if (mrdcValidator.getAccountList() != null
                    && mrdcValidator.getAccountList().size() == 1) {
                  ObserverBus.getInstance()
                      .postToDefault(new AccountSelectedEvent(mrdcValidator.getAccountList().get(0)));
                }
              } else {
                // Show No Accounts Found text.
                binding.accountSelectionText.setText(
                    getText(R.string._t_mob_android_rdc_no_accounts_found));
              }

              // Lastly, ensure the loading Spinner is hidden.
              View loadingView = binding.loading;
              if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
              }

            } else {
              // Present accounts unavailable
              showAccountsUnavailableDialog();
            }
          }

          @Override
          public void onFailure(Call<RdcInfoResponseEntity> call, Throwable t) {
            t.printStackTrace();
            // API failure. Wait and make the call again.
            depositeFragmentHandler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    loadAccounts();
                  }
                },
                3000);
          }
        });
  }

  /** Parses the RDC configuration from the response and stores it in the validator */
  private void setConfig(Response<RdcInfoResponseEntity> response) {

    RdcInfoResponseEntity body = response.body();
    // For a non-2xx response the body is null, so the JSON is read from the error body instead. If
    // there is no error body either, an empty entity is used and the config ends up null.
    if (body == null) {
      if (response.errorBody() != null) {
        body = new Gson().fromJson(response.errorBody().charStream(), RdcInfoResponseEntity.class);
      } else {
        body = new RdcInfoResponseEntity();
      }
    }

    RdcConfigurationEntity rdcConfigurationEntity = null;
    if (body != null
        && body.data != null
        && body.data.form != null
        && body.data.form.config != null) {
      // The form config arrives as a Base64 string holding JSON. It is decoded before Gson maps it
      // to RdcConfigurationEntity.
      String configString = Strings.decodeBase64String(body.data.form.config);
      rdcConfigurationEntity = new Gson().fromJson(configString, RdcConfigurationEntity.class);
    }

    // The config is stored even when it is null, which replaces any config left from an earlier
    // load.
    mrdcValidator.setConfig(rdcConfigurationEntity);
  }

  /** Show the Selected Front or Back check Image on the screen */
  private void showImageOnScreen(String imageSide, File resultImageFile) {
    switch (imageSide) {
      case "front":
        frontCheckSelected = true;
        Picasso.get().load(resultImageFile) // sets the image file
            .transform(new RoundedTransformation(14, 4))
            .resize(SystemUtils.dpToPx(150), SystemUtils.dpToPx(120))
            .centerCrop()
            .into(binding.frontCheckImage);
        hideFrontCheckError();
        break;
      case "back":
        backCheckSelected = true;
        Picasso.get().load(resultImageFile) // sets the image file
            .transform(new RoundedTransformation(14, 4))
            .resize(SystemUtils.dpToPx(150), SystemUtils.dpToPx(120))
            .centerCrop()
            .into(binding.backCheckImage);
        hideBackCheckError();
        break;
      default:
        break;
    }
  }

  private void showQuickTip(String text) {
    // Show Tip Area if Tip area is not closed.
    if (mrdcValidator.isShowingQuickTip()) {
      binding.tipText.setText(text);
      binding.tipArea.setVisibility(View.VISIBLE);
      binding
          .tipArea
          .animate()
          .translationY(binding.tipArea.getHeight());
    }
  }

  /** Checks the amount the user enters for sanity and missing or invalid values. */
  private void validateAmount(Double latestAmount) {
    String balanceError = mrdcValidator.isValidAmount(getActivity(), latestAmount);
    // The amount is stored only when it is valid. An invalid amount is still kept, because the
    // text watcher already set it.
    if (balanceError.isEmpty()) {
      mrdcValidator.setAmount(latestAmount);
    }

    if (balanceError.isEmpty()) {
      closeAmountError();
    } else {
      showAmountError(balanceError);

      // If we are revalidating after a failed an amount error
      if (mrdcValidator.isPostSubmitState()) {
        mrdcValidator.resolveSubmissionError(MrdcValidator.DepositErrorType.AMOUNT);
      }
    }
  }

  /** Submits the image data, using the submission files when both are available. */
  private void callFinalVerificationAndSubmit() {

    // The camera module's submission files are used only when both sides exist. Otherwise the
    // preview files are used, which requires both front and back events to be non-null.
    if (mrdcValidator.getFrontSubmissionData() != null
        && mrdcValidator.getBackSubmissionData() != null) {
      submitDepositWithSubmissionFiles(
          mrdcValidator.getFrontSubmissionData(), mrdcValidator.getBackSubmissionData());
    } else {
      submitDepositWithPreviewFiles(
          mrdcValidator.getFrontEvent().getPreviewFile(),
          mrdcValidator.getBackEvent().getPreviewFile());
    }
  }

  private void clearAmountSelectionFocusAndHideKeyboard() {
    // Clear the Focus from the Amount textbox and hide the keyboard.
    InputMethodManager inputManager =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(binding.amountSelectionText.getWindowToken(), 0);
    binding.amountSelectionText.clearFocus();
  }

  private void closeAmountError() {
    hideAmountErrorHighlight();
    hideAmountErrorMessage();
    removeApiFieldError("amount");
  }


  private void closeDepositCheck() {
    // Clear the validator state and close the sub view
    mrdcValidator.setAccountList(null);
    mrdcValidator.clearMrdcValidatorInstance();
    ObserverBus.getInstance().postToDefault(new TranslucentStatusBarEvent(false, false));
    ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
  }

  private void closeQuickTip() {
    // The tip area stays visible until the slide animation ends. The flag in the validator is
    // cleared at once, so the tip is not shown again.
    if (binding.tipArea.getVisibility() != View.GONE) {
      binding
          .tipArea
          .animate()
          .translationY(0)
          .setListener(
              new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  binding.tipArea.setVisibility(View.GONE);
                  binding.tipText.setText("");
                }
              });
    }
    mrdcValidator.setShowingQuickTip(false);
  }

  private void determineErrorsToShow() {
    RdcNewPostResponseConfigurationEntity rdcResponse = mrdcValidator.getRdcNewPostResponse();

    if (rdcResponse == null) {
      return;
    }

    // Every field error from the last post response is highlighted. removeApiFieldError removes
    // entries as each one is corrected.
    for (RdcValidationFieldsEntity entity : rdcResponse.validationFields) {
      if (entity.field.equals("front")) {
        showFrontCheckError();
      }
      if (entity.field.equals("back")) {
        showBackCheckError();
      }
      if (entity.field.equals("amount")) {
        showAmountErrorHighlight();
      }
    }
  }

  private void displayFiName() {
    if (!getText(R.string._t_mob_fi_name).toString().isEmpty()) {
      binding.fiName.setVisibility(View.VISIBLE);
      binding.fiName.setText(getText(R.string._t_mob_fi_name));
      binding.fiName.setContentDescription(getText(R.string._t_mob_fi_name));
    } else {
      // A non-empty string resource takes priority. Otherwise the name is read from the remote
      // config's "fiName", and the label is hidden on any failure.
      SystemUtils.getQ2ConfigObject(
          new Q2ConfigResponseCallback() {
            @Override
            public void onReceivingQ2ConfigObject(JSONObject q2ConfigObj) {
              try {
                String bankName = q2ConfigObj.getString("fiName");
                binding.fiName.setVisibility(View.VISIBLE);
                binding.fiName.setText(bankName);
                binding.fiName.setContentDescription(bankName);
              } catch (JSONException e) {
                binding.fiName.setVisibility(View.GONE);
                Bugsnag.notify(e);
              }
            }

            @Override
            public void onReceivingErrorContent(String value) {
              binding.fiName.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
              binding.fiName.setVisibility(View.GONE);
            }
          });
    }
  }

  private double formatStringToCurrency(String stringAmount) {
    // Treat the last two digits of the string amount as decimal places and return the amount.
    double doubleAmount;
    try {
      // Double.parseDouble on digits alone keeps whole cents exact only up to about 15 to 16
      // digits. The field is capped at 19 characters, so the longest inputs can lose precision.
      doubleAmount = Double.parseDouble(stringAmount);
    } catch (NumberFormatException e) {
      // If the cleaned text is not a number, for example because every character was a separator,
      // the amount becomes 0 and the field shows "$0.00".
      return 0;
    }
    // The divisor of 100 turns the digit string into dollars. For example, "5" gives 0.05 and
    // "100" gives 1.00.
    return doubleAmount / 100;
  }

  private boolean hasPermissions() {

    boolean permissionsEnabled =
        (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED);
    return permissionsEnabled;
  }

  private void hideAmountErrorHighlight() {
    // Draw the Amount Field Background to default state
    AppColors themeColors = Theme.getThemeColors(requireContext());
    GradientDrawable fieldBg =
        SystemUtils.getDrawableWithBorderFromColorString(
            themeColors.inputFieldColor, themeColors.inputFieldBorderColor, 2);
    fieldBg.setCornerRadius(4f);
    binding.amountSelectionText.setBackground(fieldBg);
    binding.amountErrorIcon.setVisibility(View.GONE);
  }

  // Hide the Amount Error Message from view.
  private void hideAmountErrorMessage() {
    // Return immediately if the Message is hidden.
    if (binding.mrdcAmountErrorMessageContainer.getVisibility() == View.INVISIBLE) {
      return;
    }

    // Hide the Text Field
    binding.mrdcAmountErrorMessageContainer.setVisibility(View.INVISIBLE);

    // And apply the animation to it.
    Animation animation =
        new TranslateAnimation(
            0f, 0f, 0f, -binding.mrdcAmountErrorMessageContainer.getHeight()); // toY
    animation.setDuration(300);
    animation.setInterpolator(new AccelerateInterpolator(0.5f));
    binding.mrdcAmountErrorMessageContainer.startAnimation(animation);
  }

  private void hideBackCheckError() {
    binding.backImageErrorHighlight.setVisibility(View.GONE);
    binding.backImageErrorIcon.setVisibility(View.GONE);
    removeApiFieldError("back");
  }

  private void hideFrontCheckError() {
    binding.frontImageErrorHighlight.setVisibility(View.GONE);
    binding.frontImageErrorIcon.setVisibility(View.GONE);
    removeApiFieldError("front");
  }

  // Remove the leftover API validation field error from mRDCResponseEntity after correction.
  private void removeApiFieldError(final String fieldName) {
    RdcNewPostResponseConfigurationEntity rdcResponse = mrdcValidator.getRdcNewPostResponse();
    if (rdcResponse != null && rdcResponse.validationFields != null) {
      // Only the entries for this one field are removed, so the other fields' errors can still be
      // shown by determineErrorsToShow.
      rdcResponse.validationFields.removeIf(entity -> fieldName.equals(entity.field));
    }
  }

  private void selectElementAfterDelayForAccessibility(View element) {
    // Setting focus immediately is not selecting the element.
    // Wait a half second before selecting the element.
    depositeFragmentHandler.postDelayed(
        () -> element.performAccessibilityAction(64, null), 500); // 64: ACTION_ACCESSIBILITY_FOCUS
  }

  /**
   * Sets the accessibility state of a button
   *
   * @param button The button to change state
   * @param state The state of the button: true is enabled, false is disabled
   */
  private void setAccessibleButtonState(@NonNull View button, boolean state) {
    if (state) {
      button.setAlpha(1);
      button.setClickable(true);
      button.setAccessibilityDelegate(null);
    } else {
      // A disabled button stays focusable by accessibility services but reports itself as not
      // enabled. Passing a null delegate when enabling removes that override.
      button.setAlpha(0.4f);
      button.setClickable(false);
      button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
      View.AccessibilityDelegate accessibilityDelegate =
          new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                View host, AccessibilityNodeInfo info) {
              super.onInitializeAccessibilityNodeInfo(host, info);

              info.setEnabled(false);
            }
          };
      button.setAccessibilityDelegate(accessibilityDelegate);
    }
  }

  /** Stores the user-selected RDC account. */
  private void setAccount(RdcAccountEntity rdcAccountEntity) {

    // set this so we know to resize on the next global layout change
    isChangingAccountSelection = true;

    this.selectedAccount = rdcAccountEntity;

    mrdcValidator.setAccount(rdcAccountEntity);

    // display on the account selection textView
    if (!rdcAccountEntity.accountText.isEmpty()) {
      binding.accountSelectionText.setText(rdcAccountEntity.accountText);
    } else if (!rdcAccountEntity.display.isEmpty()) {
      binding.accountSelectionText.setText(rdcAccountEntity.display);
    } else {
      binding.accountSelectionText.setText("");
    }

    if (!rdcAccountEntity.balanceValue.isEmpty()) {
      binding.selectedAccountBalanceTextView.setText(rdcAccountEntity.balanceValue);
    } else {
      binding.selectedAccountBalanceTextView.setText("");
    }
  }

  private void setAccountSelectionTextWidth() {
    // The Account Display section starts next to the Account Label
    int labelStartPos = binding.accountDisplayTextContainer.getWidth();

    // The Account Text section ends with a caret
    // This is (leftover) space remaining in the accountDisplayTextContainer available
    // to display the users account text.
    int remainingLabelWidth =
        binding.selectedAccountBalanceTextView.getWidth() + binding.caretDownImage.getWidth();

    // set that as max width on accountSelectionText
    binding.accountSelectionText.setMaxWidth(labelStartPos - remainingLabelWidth);
  }

  /** Sets up formatting, focus and editor handling for the amount field */
  public void setupAmountField() {
    // Limit the amount field length
    binding.amountSelectionText.setFilters(
        new InputFilter[] {new InputFilter.LengthFilter(19)});

    // add $ to balance amount textView
    binding.amountSelectionText.setText("$0.00");

    // Add a text watcher so we can format the text as it is entered
    binding.amountSelectionText.addTextChangedListener(
        new TextWatcher() {
          String current = "";

          @Override
          public void afterTextChanged(Editable s) {}

          @Override
          public void beforeTextChanged(CharSequence charSequences, int start, int before, int count) {
          }

          @Override
          public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // A cleared field is no amount, as at the start, not the last one typed, and Submit
            // follows it
            if (charSequence.length() == 0) {
              mrdcValidator.setAmount(0);
              validateDepositAbility();
            }

            // Only parse the string if it is less than 20 characters and not an empty string
            if (!charSequence.toString().equals("")
                && !charSequence.toString().equals(current)
                && charSequence.length() <= 19) {

              // The listener is detached before setText below, because setText would otherwise
              // re-enter onTextChanged and reformat its own output; it is re-attached only after
              // the cursor is placed.
              binding.amountSelectionText.removeTextChangedListener(this);

              // Remove the Currency symbol and formatting characters
              String formatCharString =
                  "[\\s"
                      + usDollarNumberFormat.getCurrency().getSymbol()
                      + "$,.]"; // That's a dollar sign between the \\s and $,
              // Every digit typed shifts the value one cent to the left, since all separators are
              // stripped and the digits are read as cents. For example, "$12.34" followed by a
              // typed "5" becomes "12345", which gives 123.45 and is shown as "$123.45".
              String cleanString = charSequence.toString().replaceAll(formatCharString, "");

              mrdcValidator.setAmount(formatStringToCurrency(cleanString));

              // When an amount error from an earlier submission is pending, the first edit only
              // advances the counter and skips local validation. This keeps the server's amount
              // error on screen until the next keystroke.
              if (shouldValidateAmount()) {
                showAmountErrorIndex++;
              } else {
                validateAmount(mrdcValidator.getAmount());
              }

              String formatted = usDollarNumberFormat.format(mrdcValidator.getAmount());
              current = formatted;
              binding.amountSelectionText.setText(formatted);
              binding.amountSelectionText.setSelection(formatted.length());
              binding.amountSelectionText.addTextChangedListener(this);

              validateDepositAbility();
            }

            // This check runs on every text change, including empty text and the watcher's own
            // setText call. Any edit moves a post-submit state into the post-error new state.
            if (mrdcValidator.isPostSubmitState()) {
              mrdcValidator.setToPostErrorNewState();
            }
          }
        });

    // Clear field focus when focus is removed
    binding.amountSelectionText.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {

            // If it has focus, move the cursor to the end of the text
            if (binding.amountSelectionText.hasFocus()) {
              depositeFragmentHandler.postDelayed(
                  new Runnable() {
                    @Override
                    public void run() {
                      // The 250 ms delay places the cursor at the end after the field has finished
                      // handling the focus change.
                      if (v instanceof EditText) {
                        EditText et = (EditText) v;
                        et.setSelection(et.getText().length());
                      }
                    }
                  },
                  250);

            } else {
              // If the field doesn't have focus, clear its focus and dismiss the keyboard
              clearAmountSelectionFocusAndHideKeyboard();
            }

            // If the Balance field is focused and our balance amount is not 0, validate the
            // amount. Otherwise hide the error message when the field loses focus.
            if (hasFocus && mrdcValidator.getAmount() != 0) {
              validateAmount(mrdcValidator.getAmount());
            } else if (!hasFocus && binding.amountErrorIcon.getVisibility() == View.VISIBLE) {
              hideAmountErrorMessage();
            }
          }
        });

    binding.amountSelectionText.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
              clearAmountSelectionFocusAndHideKeyboard();
              // Focus moves to the surrounding input container, so the amount field does not take
              // focus again.
              binding.mrdcAmountInput.requestFocus();
              return true;
            }
            return false;
          }
        });
  }

  private void showAccountsUnavailableDialog() {
    // The results dialog is held back while the permission prompt is showing.
    // onRequestPermissionsResult shows it once the prompt closes.
    if (isPermissionsDialogDisplayed) {
      // Delay the Account Unavailable msg if permissions dialog is displayed
      isAccountsUnavailableMsgDelayedForPermissions = true;
    } else {
      showRDCResultsFragment(true);
    }
  }

  private void showAmountError(final String errorMessage) {
    // Apply the Current Error Message to the Widget
    showAmountErrorHighlight();
    showAmountErrorMessage(errorMessage);
  }

  private void showAmountErrorHighlight() {
    // Draw the Amount Field Background in the error state
    AppColors themeColors = Theme.getThemeColors(requireContext());
    GradientDrawable fieldBg =
        SystemUtils.getDrawableWithBorderFromColorString(
            themeColors.inputFieldColor, themeColors.inputFieldErrorBorderColor, 2);
    fieldBg.setCornerRadius(4f);
    binding.amountSelectionText.setBackground(fieldBg);
    binding.amountErrorIcon.setVisibility(View.VISIBLE);
  }

  private void showAmountErrorMessage(String errorMessage) {
    binding.mrdcAmountErrorMessageText.setText(errorMessage);

    if (binding.mrdcAmountErrorMessageContainer.getVisibility() == View.VISIBLE) {
      return;
    }

    binding.mrdcAmountErrorMessageContainer.setVisibility(View.VISIBLE);

    // And apply the animation to it.
    Animation animation =
        new TranslateAnimation(
            0f, 0f, -binding.mrdcAmountErrorMessageContainer.getHeight(), 0f); // toY
    animation.setDuration(300);
    animation.setInterpolator(new AccelerateInterpolator(0.5f));
    binding.mrdcAmountErrorMessageContainer.startAnimation(animation);
  }

  private void showBackCheckError() {
    binding.backImageErrorHighlight.setVisibility(View.VISIBLE);
    binding.backImageErrorIcon.setVisibility(View.VISIBLE);
  }

  private void showFrontCheckError() {
    binding.frontImageErrorHighlight.setVisibility(View.VISIBLE);
    binding.frontImageErrorIcon.setVisibility(View.VISIBLE);
  }

  private void showLimits() {
    String dollarAmountLimit = mrdcValidator.getAmountLimit(getActivity());
    String countLimit = mrdcValidator.getCountLimit(getActivity());
    String itemLimit = mrdcValidator.getItemLimit(getActivity());

    if (!dollarAmountLimit.isEmpty()) {
      binding.depositAmountLimit.setText(dollarAmountLimit);
    } else binding.depositAmountLimit.setVisibility(View.GONE);

    if (!countLimit.isEmpty()) {
      binding.depositCountLimit.setText(countLimit);
    } else binding.depositCountLimit.setVisibility(View.GONE);

    if (!itemLimit.isEmpty()) {
      binding.depositItemLimit.setText(itemLimit);
    } else binding.depositItemLimit.setVisibility(View.GONE);
  }

  private void showRDCResultsFragment(boolean isPresentAccountsUnavailable) {
    // Create and Show the Results fragment
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    Fragment prev = getFragmentManager().findFragmentByTag("results_dialog");
    if (prev != null) {
      ft.remove(prev);
    }
    // The results dialog is added to the back stack. Any earlier "results_dialog" is removed
    // first, so only one is shown.
    ft.addToBackStack(null);
    // Launch Results Posting Status fragment
    resultsFragment =
        DepositResultsFragment.newInstance(this, isPresentAccountsUnavailable);
    resultsFragment.show(ft, "results_dialog");
  }

  private void startRdcModule(String action) {
    clearAmountSelectionFocusAndHideKeyboard();
    cameraModuleHelper.startCamera(action, getContext(), mrdcValidator.getConfig());
  }

  /**
   * Submits the deposit check to the endpoint if the transaction is valid.
   */
  private void submitDeposit() {

    // Check Amount and Image Requirements
    if (mrdcValidator.isValidTransaction()) {
      // start the loading spinner
      ObserverBus.getInstance()
          .postToDefault(
              new ShowLoadingEvent(true, getString(R.string._t_mob_rdc_loading_submitting)));

      // submit after a short delay
      depositeFragmentHandler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              callFinalVerificationAndSubmit();
            }
          },
          1000);
    }
  }

  // Convert the preview images to base64 and submit them
  private void submitDepositWithPreviewFiles(File previewFrontCheckSide, File previewBackCheckSide) {
    // Trying the camera module to submit images if it exists
    boolean isHandledByCameraModule =
        cameraModuleHelper.submitImages(
            previewFrontCheckSide,
            previewBackCheckSide,
            () -> {
              DepositFragment.this.showRDCResultsFragment(false);
              return null;
            },
            (errorMessage) -> {
              DialogFragment errorModal =
                  new ErrorModal.Builder()
                      .title(getString(R.string._t_mob_error_unexpected_error))
                      .primaryMessage(errorMessage)
                      .build();
              // The dialog is shown only while the fragment is attached, since the callback may
              // run after the fragment has been detached.
              if (isAdded()) errorModal.show(getFragmentManager(), "ErrorModal");
              return null;
            });
    if (isHandledByCameraModule) {
      // submitImages has been handled by the module
      return;
    }

    CreateRDCBase64DataUseCase.RequestValues requestValues =
        new CreateRDCBase64DataUseCase.RequestValues(previewFrontCheckSide, previewBackCheckSide);
    CreateRDCBase64DataUseCase useCase = new CreateRDCBase64DataUseCase();

    BlockCheckClientProvider.getInstance()
        .execute(
            useCase,
            requestValues,
            new BlockCheckClient.BlockCheckCallback<CreateRDCBase64DataUseCase.ResponseValue>() {
              @Override
              public void onSuccess(CreateRDCBase64DataUseCase.ResponseValue response) {
                mrdcValidator.doFinalVerificationAndSubmit(
                    response.getFrontCheckSideBase64Data(), response.getBackCheckSideBase64Data());
              }

              @Override
              public void onError() {
                DialogFragment errorModal =
                    new ErrorModal.Builder()
                        .title(getString(R.string._t_mob_error_unexpected_error))
                        .primaryMessage(
                            getString(R.string._t_mob_rdc_error_image_capture_generic))
                        .build();
                if (isAdded()) errorModal.show(getFragmentManager(), "ErrorModal");
              }
            });
  }

  /**
   * Read the submission files provided by the camera module and submit their data.
   */
  private void submitDepositWithSubmissionFiles(File dpiFrontCheckSide, File dpiBackCheckSide) {

    // Trying the camera module to submit images if it exists
    boolean isHandledByCameraModule =
        cameraModuleHelper.submitImages(
            dpiFrontCheckSide,
            dpiBackCheckSide,
            () -> {
              DepositFragment.this.showRDCResultsFragment(false);
              return null;
            },
            (errorMessage) -> {
              DialogFragment errorModal =
                  new ErrorModal.Builder()
                      .title(getString(R.string._t_mob_error_unexpected_error))
                      .primaryMessage(errorMessage)
                      .build();
              if (isAdded()) errorModal.show(getFragmentManager(), "ErrorModal");
              return null;
            });
    if (isHandledByCameraModule) {
      // submitImages has been handled by the module
      return;
    }

    ReadSubmissionFilesUseCase.RequestValues requestValues =
        new ReadSubmissionFilesUseCase.RequestValues(dpiFrontCheckSide, dpiBackCheckSide);
    ReadSubmissionFilesUseCase submissionFilesUseCase = new ReadSubmissionFilesUseCase();

    BlockCheckClientProvider.getInstance()
        .execute(
            submissionFilesUseCase,
            requestValues,
            new BlockCheckClient.BlockCheckCallback<ReadSubmissionFilesUseCase.ResponseValue>() {
              @Override
              public void onSuccess(ReadSubmissionFilesUseCase.ResponseValue response) {
                mrdcValidator.doFinalVerificationAndSubmit(
                    response.getFrontData(), response.getBackData());
              }

              @Override
              public void onError() {
                DialogFragment errorModal =
                    new ErrorModal.Builder()
                        .title(getString(R.string._t_mob_error_unexpected_error))
                        .primaryMessage(
                            getString(R.string._t_mob_rdc_error_image_capture_generic))
                        .build();
                if (isAdded()) errorModal.show(getFragmentManager(), "ErrorModal");
              }
            });
  }

  private void themeFont() {
    Q2FontFamily font = Theme.getFont(requireContext());

    if (font != null) {
      binding.mrdcDepositTitle.setTypeface(font.getRegular());
      binding.fiName.setTypeface(font.getSemiBold());
      binding.tipText.setTypeface(font.getLight());
      binding.tipText.setTypeface(font.getLight());
      binding.depositToTextView.setTypeface(font.getSemiBold());
      binding.accountSelectionText.setTypeface(font.getRegular());
      binding.selectedAccountBalanceTextView.setTypeface(font.getRegular());
      binding.amountTextView.setTypeface(font.getSemiBold());
      binding.depositAmountLimit.setTypeface(font.getRegular());
      binding.depositCountLimit.setTypeface(font.getRegular());
      binding.depositItemLimit.setTypeface(font.getRegular());
      binding.mrdcAmountErrorMessageText.setTypeface(font.getRegular());
      binding.amountSelectionText.setTypeface(font.getSemiBold());
      binding.frontCheckText.setTypeface(font.getSemiBold());
      binding.backCheckText.setTypeface(font.getSemiBold());
      binding.submitButton.setTypeface(font.getRegular());
      binding.depositCheckHistoryButton.setTypeface(font.getRegular());
    }
  }

  private void validateDepositAbility() {
    Boolean shouldEnableDeposit = true;

    // Submit requires an account, permission from the validator to capture the front, and images
    // for both sides.
    if (selectedAccount == null
        || !mrdcValidator.shouldAllowFrontCheckCapture()
        || !frontCheckSelected
        || !backCheckSelected) {
      shouldEnableDeposit = false;
    }

    // Apply existence of a valid account number to the page.
    setAccessibleButtonState(binding.submitButton, shouldEnableDeposit);
  }

  private boolean shouldValidateAmount() {
    // This is true only for the first edit after a failed submission with an amount error.
    return mrdcValidator.isPostSubmitState()
        && mrdcValidator.hasSubmissionError(MrdcValidator.DepositErrorType.AMOUNT)
        && showAmountErrorIndex == 0;
  }
}
