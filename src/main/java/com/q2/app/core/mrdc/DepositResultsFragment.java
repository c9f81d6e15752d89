/*
 * Shows the outcome of a mobile check deposit in a full-screen dialog, choosing between an error,
 * warning, success or accounts-unavailable panel. The host creates it with newInstance.
 * onCreateView then decodes the submission response held by the shared MrdcValidator singleton,
 * picks a panel in setViewState, themes the views and registers with the event bus. Buttons drive
 * the next step: proceeding past warnings resubmits through the validator, and
 * proceedWithErrorsFinished updates the panel when a ProceedWithDepositEvent arrives. Other
 * buttons reset the validator, navigate home or notify the listener before dismissing. Bus
 * registration lasts from onCreateView to onDestroyView, so event handlers run only while the view
 * is alive.
 */
package com.q2.app.core.mrdc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.q2.app.core.R;
import com.q2.app.core.databinding.FragmentMrdcErrorBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.mrdc.ProceedWithDepositEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.managers.ErrorLogger;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.ui.Q2DialogFragment;
import com.q2.app.ws.models.RdcAdapterResponseEntity;
import com.q2.app.ws.models.RdcAdapterResponseValidationFieldEntity;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Q2FontFamily;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.q2_ui_components.utils.Errors;
import com.q2.q2_ui_components.utils.Strings;

import org.greenrobot.eventbus.Subscribe;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DepositResultsFragment extends Q2DialogFragment
{

	/**
	 * Callbacks to the deposit screen that owns this dialog. reset calls onDepositFragmentReset
	 * and then onMakeAnotherDeposit, in that order. The error close button and the bus back event
	 * call onDepositResultsFragmentClosed.
	 */
	public interface DepositResultsFragmentClosedListener
	{
		void onDepositResultsFragmentClosed();
		void onDepositFragmentReset();
		void onMakeAnotherDeposit();
	}

	private static final String TAG = "DepositResultsFragment";
	/**
	 * Arguments key for the accounts-unavailable flag. onCreate reads it back with a default of
	 * false when the key is absent.
	 */
	private static final String BUNDLE_ARGS_IS_ACCOUNTS_UNAVAILABLE =
		"com.q2.app.core.mrdc.DepositResultsFragment.isAccountsUnavailable";

	/**
	 * Decoded submission response, set in setViewState. getResponseMessage reads its validation
	 * messages, and the proceed button reads its vendor ids from it.
	 */
	private RdcAdapterResponseEntity response;
	/**
	 * The listener is set by newInstance (and by onCreate for a dialog restored after a rotation).
	 * Every callback path assumes it is non-null.
	 */
	private DepositResultsFragmentClosedListener mDialogFragmentDismissedListener;
	private FragmentMrdcErrorBinding binding;
	/**
	 * When true, setViewState shows only the accounts-unavailable panel and never decodes a
	 * response.
	 */
	private boolean isAccountsUnavailable = false;

	/**
	 * Shared singleton taken in onCreate. It holds the back event, the account, the amount and the
	 * post-submit flag that this dialog reads and changes.
	 */
	MrdcValidator mrdcValidator;

	public DepositResultsFragment()
	{
	}

	/**
	 * Pads the root by the union of system-bar and display-cutout insets. This works because
	 * onStart turns off decor fitting, so the dialog draws edge to edge. Returning CONSUMED stops
	 * child views from applying the same insets a second time.
	 */
	private void applyWindowInsets(View root) {
		ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
			Insets safeDrawingInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(safeDrawingInsets.left, safeDrawingInsets.top, safeDrawingInsets.right, safeDrawingInsets.bottom);
			return WindowInsetsCompat.CONSUMED;
		});
	}

	/**
	 * Returns the message of the messageNumber-th validation field, counted from 1, whose fatal
	 * flag matches isFatal. It returns "" when there is no response or too few matches. For
	 * example, with fields [warning W1, fatal F1, fatal F2], the call (true, 2) returns F2, and
	 * (false, 2) returns "".
	 */
	private String getResponseMessage(Boolean isFatal, int messageNumber)
	{
		String msg = "";
		int count = 0;
		if (response != null && response.validationFields != null)
		{
			for (RdcAdapterResponseValidationFieldEntity entity : response.validationFields)
			{
				if (entity.isFatal == isFatal)
				{
					count++;
					if (count == messageNumber)
					{
						msg = entity.msg;
						break;
					}
				}
			}
		}
		return msg;
	}

	/**
	 * Only slots 1 to 3 exist in the layout, so any other number does nothing.
	 */
	private void hideErrorMessage(int messageNumber) {
		if (messageNumber == 1)
		{
			binding.errorTextContainer1.setVisibility(View.GONE);
		}
		else if (messageNumber == 2)
		{
			binding.errorTextContainer2.setVisibility(View.GONE);
		}
		else if (messageNumber == 3)
		{
			binding.errorTextContainer3.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes to the error or warning slot set, so setMessages can serve both panels.
	 */
	private void hideMessage(boolean isError, int messageNumber)
	{
		if (isError)
		{
			hideErrorMessage(messageNumber);
		}
		else
		{
			hideWarningMessage(messageNumber);
		}
	}

	private void hideWarningMessage(int messageNumber)
	{
		if (messageNumber == 1)
		{
			binding.warnTextContainer1.setVisibility(View.GONE);
		}
		else if (messageNumber == 2)
		{
			binding.warnTextContainer2.setVisibility(View.GONE);
		}
		else if (messageNumber == 3)
		{
			binding.warnTextContainer3.setVisibility(View.GONE);
		}
	}
	/**
	 * The listener goes into a field rather than the arguments Bundle, because it cannot be put
	 * into a Bundle. Only the accounts flag is kept as an argument.
	 */
	public static DepositResultsFragment newInstance(DepositResultsFragmentClosedListener listener,
													 boolean isAccountsUnavailable) {
		DepositResultsFragment fragment = new DepositResultsFragment();
		fragment.mDialogFragmentDismissedListener = listener;
		Bundle args = new Bundle();
		args.putBoolean(BUNDLE_ARGS_IS_ACCOUNTS_UNAVAILABLE, isAccountsUnavailable);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Clears the validator's state and turns off the post-submit flag before telling the listener.
	 * The listener therefore sees a fresh validator when it prepares another deposit.
	 */
	private void reset() {
		mrdcValidator.resetValidatorInstance();
		mrdcValidator.setPostSubmitState(false);
		mDialogFragmentDismissedListener.onDepositFragmentReset();
		mDialogFragmentDismissedListener.onMakeAnotherDeposit();
	}

	/**
	 * Fetches the first three matching messages and replaces any repeat of an earlier one with "",
	 * so each distinct text fills one slot. The second loop then hides empty slots and fills the
	 * rest. For example, fatal messages A, A, B become [A, "", B]: slot 1 shows A, slot 2 is
	 * hidden and slot 3 shows B.
	 */
	private void setMessages(boolean isError)
	{
		List<String> messageList = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			String message = getResponseMessage(isError, i);
			if (messageList.contains(message)) {
				messageList.add("");
			}
			else {
				messageList.add(message);
			}
		}

		for (String message : messageList) {
			int messageNumber = messageList.indexOf(message)+1;
			if (message.equals(""))
			{
				hideMessage(isError, messageNumber);
			}
			else
			{
				showMessage(isError, message, messageNumber);
			}
		}
	}

	/**
	 * Picks the panel. A non-null response with an HTTP status outside 200 to 299 goes to errors
	 * when any fatal field exists, or when the error code is negative and there are no warnings.
	 * Otherwise it goes to warnings if any exist, and to success if not. Every other case is
	 * treated as success. For example, status 400, no fatal fields, two warnings and error code -1
	 * leads to the warnings panel, while status 200 always leads to success.
	 */
	private void setViewState()
	{
		if (isAccountsUnavailable) {
			showBlockMRDCView();
			return;
		}

		try {
			// Decoding comes first, so a decode failure reaches the catch below and falls back to
			// the error panel.
			response = mrdcValidator.decodeSubmissionResponse(mrdcValidator.getBackEvent().getResponse());
			if (mrdcValidator.getBackEvent().getResponse() != null &&
					(mrdcValidator.getSubmissionResponseHttpStatusCode() < 200 || mrdcValidator.getSubmissionResponseHttpStatusCode() >= 300))
			{
				int errorCode = mrdcValidator.getBackEvent().getResponse().errorReturnCode;
				if (response.fatalCount > 0 || (errorCode < 0 && response.warnCount == 0)) {
					showErrors();
				}
				else if (response.warnCount > 0) {
					showWarnings();
				}
				else {
					showSuccess();
				}
			}
			else
			{
				showSuccess();
			}
		} catch (Exception e) {
			// couldn't parse response for some reason.
			ErrorLogger.logAndReport(e, new StringBuilder("Exception decoding back event submission response: "), TAG, e);
			showErrors();
		}
	}

	/**
	 * Uses fixed resource text rather than the response, and leaves only the close-MRDC button
	 * visible in the error area.
	 */
	private void showBlockMRDCView()
	{
		binding.errorArea.setVisibility(View.VISIBLE);
			binding.errorCloseButton.setVisibility(View.GONE);
			binding.errorCloseMrdcButton.setVisibility(View.VISIBLE);
			binding.errorReturnToAccountsButton.setVisibility(View.GONE);
			binding.rdcErrorTitle.setText(R.string._t_rdc_view_rdcAccountsFailedView_title);
			binding.errorTextFromFi.setText(R.string._t_rdc_view_rdcAccountsFailedView_message);
	}

	private void showErrorMessage(String msg, int messageNumber) {
		if (messageNumber == 1)
		{
			binding.errorText1.setText(msg);
			binding.errorTextContainer1.setVisibility(View.VISIBLE);
		}
		else if (messageNumber == 2)
		{
			binding.errorText2.setText(msg);
			binding.errorTextContainer2.setVisibility(View.VISIBLE);
		}
		else if (messageNumber == 3)
		{
			binding.errorText3.setText(msg);
			binding.errorTextContainer3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the error text in priority order. First come the fatal validation messages, shown up
	 * to three through setMessages. Next is the response's end-user message, then the text that
	 * Errors maps from the error return code, and finally the generic string. Every choice after
	 * the first fills slot 1 only.
	 */
	private void showErrors()
	{
		String message = "";
		binding.errorArea.setVisibility(View.VISIBLE);
		binding.warningArea.setVisibility(View.GONE);
		binding.successArea.setVisibility(View.GONE);
		message = getResponseMessage(true, 1);
		if (!"".equals(message))
		{
			setMessages(true);
			return;
		}
		if (mrdcValidator.getBackEvent().getResponse() != null) {
			message = mrdcValidator.getBackEvent().getResponse().endUserMessage;
			if (message == null || message.isEmpty()) {
				message = Errors.getByCode(mrdcValidator.getBackEvent().getResponse().errorReturnCode);
			}
		}
		if (message == null || message.isEmpty()) {
			message = getString(R.string._t_mob_rdc_deposit_generic_error);
		}
		showErrorMessage(message, 1);
	}

	private void showMessage(boolean isError, String msg, int messageNumber)
	{
		if (isError)
		{
			showErrorMessage(msg, messageNumber);
		}
		else
		{
			showWarningMessage(msg, messageNumber);
		}
	}

	private void showSuccess()
	{
		binding.errorArea.setVisibility(View.GONE);
		binding.warningArea.setVisibility(View.GONE);
		binding.successArea.setVisibility(View.VISIBLE);
		// Account name and number go on two lines of the same text view.
		binding.accountText.setText(mrdcValidator.getAccount().accountText + "\n" + mrdcValidator.getAccount().accountNumber);
		// The locale is fixed to en-US, so the amount is always shown in US dollar format whatever
		// the device locale; for example, 12.5 shows as $12.50.
		NumberFormat cur = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
		String formattedAmount = cur.format(mrdcValidator.getAmount());
		binding.amountText.setText(formattedAmount);
		// Moves accessibility focus to the processing heading, so a screen reader announces the
		// result first.
		binding.depositProcessing.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
	}

	private void showWarningMessage(String msg, int messageNumber) {
		if (messageNumber == 1)
		{
			binding.warnText1.setText(msg);
			binding.warnTextContainer1.setVisibility(View.VISIBLE);
		}
		else if (messageNumber == 2)
		{
			binding.warnText2.setText(msg);
			binding.warnTextContainer2.setVisibility(View.VISIBLE);
		}
		else if (messageNumber == 3)
		{
			binding.warnText3.setText(msg);
			binding.warnTextContainer3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike the error path, repeated warning texts are not collapsed. Each of the three slots
	 * shows the matching warning, or is hidden when there is none.
	 */
	private void showWarnings()
	{
		binding.errorArea.setVisibility(View.GONE);
		binding.warningArea.setVisibility(View.VISIBLE);
		binding.successArea.setVisibility(View.GONE);
		for (int i = 1; i <= 3; i++) {
			String message = getResponseMessage(false, i);
			if (message.equals(""))
			{
				hideWarningMessage(i);
			}
			else
			{
				showWarningMessage(message, i);
			}
		}
	}

	/**
	 * When the theme has no font family, the layout's default typefaces stay.
	 */
	private void themeFonts() {
		Q2FontFamily fontFamily = Theme.getFont(requireContext());
		if (fontFamily != null)
		{
			binding.rdcErrorTitle.setTypeface(fontFamily.getSemiBold());
			binding.errorTextFromFi.setTypeface(fontFamily.getRegular());
			binding.errorText1.setTypeface(fontFamily.getRegular());
			binding.errorText2.setTypeface(fontFamily.getRegular());
			binding.errorText3.setTypeface(fontFamily.getRegular());
			binding.errorCloseButton.setTypeface(fontFamily.getRegular());
			binding.errorCloseMrdcButton.setTypeface(fontFamily.getRegular());
			binding.errorReturnToAccountsButton.setTypeface(fontFamily.getRegular());
			binding.q2TextView.setTypeface(fontFamily.getSemiBold());
			binding.warningTextFromFi.setTypeface(fontFamily.getRegular());
			binding.warnText1.setTypeface(fontFamily.getRegular());
			binding.warnText2.setTypeface(fontFamily.getRegular());
			binding.warnText3.setTypeface(fontFamily.getRegular());
			binding.proceedButton.setTypeface(fontFamily.getRegular());
			binding.backButton.setTypeface(fontFamily.getRegular());
			binding.depositProcessing.setTypeface(fontFamily.getBold());
			binding.amountText.setTypeface(fontFamily.getRegular());
			binding.accountText.setTypeface(fontFamily.getRegular());
			binding.successTextFromFi.setTypeface(fontFamily.getRegular());
			binding.makeAnotherButton.setTypeface(fontFamily.getRegular());
			binding.returnAccountsButton.setTypeface(fontFamily.getRegular());
		}
	}

	/**
	 * Static entry point used by the back-key listener in onCreateDialog to run reset on this
	 * instance.
	 */
	public static void resetFragment(DepositResultsFragment instance) {
		instance.reset();
	}

	@Subscribe
    @SuppressWarnings("unused")
	public void OnBackButtonPressedEvent(BackButtonPressedEvent e) {
		mrdcValidator.setPostSubmitState(true);
		mDialogFragmentDismissedListener.onDepositResultsFragmentClosed();
		dismiss();
	}

	/**
	 * Skips dismissal while the fragment has no fragment manager, for example when it is not
	 * attached. DialogFragment.dismiss would fail in that state.
	 */
	@Override
	public void dismiss()
	{
		if (getFragmentManager() != null)
		{
			super.dismiss();
		}
	}

	@Subscribe
    @SuppressWarnings("unused")
	public void handleThemeRefresh(ThemeRefreshEvent event) {
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				setThemeOnView();
			}
		});

	}

	/**
	 * The mrdcValidator must be set here, before onCreateView, because setViewState and every
	 * click handler read it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseBundle args = getArguments();
		if (args != null)
			isAccountsUnavailable = args.getBoolean(
				BUNDLE_ARGS_IS_ACCOUNTS_UNAVAILABLE, false);
		mrdcValidator = MrdcValidator.getInstance();
		// A dialog restored after a rotation calls back the deposit screen restored with it, not
		// the one that opened it.
		Object depositScreen = getParentFragmentManager().findFragmentByTag("overlay");
		if (savedInstanceState != null && depositScreen instanceof DepositResultsFragmentClosedListener)
			mDialogFragmentDismissedListener = (DepositResultsFragmentClosedListener) depositScreen;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// On the back key, reset runs only when a response exists with a non-negative error return
		// code. Returning false leaves the key to the dialog's normal handling, so the dialog
		// still closes.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (mrdcValidator.getBackEvent() != null
						&& mrdcValidator.getBackEvent().getResponse() != null
						&& mrdcValidator.getBackEvent().getResponse().errorReturnCode >= 0)
					{
						resetFragment(DepositResultsFragment.this);
					}
				}
				return false;
			}
		});

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The language is applied before inflation, so strings in the layout resolve in the chosen
		// language.
		Strings.getLanguageAndApply(requireContext());
		binding = FragmentMrdcErrorBinding.inflate(inflater, container, false);

		binding.backButton.setOnClickListener(v -> {
			dismiss();
		});
		// Leaves the deposit flow entirely: it navigates home, posts a CloseSubViewEvent and
		// dismisses.
		binding.errorCloseMrdcButton.setOnClickListener(v -> {
			((MainActivity) getActivity()).navigateHome();
			ObserverBus.getInstance().postToDefault(
				new CloseSubViewEvent(true, 3));
			dismiss();
		});

		binding.errorCloseButton.setOnClickListener(v -> {
			mDialogFragmentDismissedListener.onDepositResultsFragmentClosed();
			dismiss();
		});

		// Shows the loading overlay and blanks the button text while the validator resubmits using
		// the vendor ids from the decoded response. The dialog stays open, and
		// proceedWithErrorsFinished swaps the panel when the result event arrives.
		binding.proceedButton.setOnClickListener(v -> {
			ObserverBus.getInstance().postToDefault(
				new ShowLoadingEvent(true, getString(R.string._t_mob_rdc_loading_submitting)));
			binding.proceedButton.setText("");
			mrdcValidator.proceedWithErrors(response.vendorIdFront, response.vendorIdBack);
			mrdcValidator.setPostSubmitState(false);
		});

		binding.makeAnotherButton.setOnClickListener(v -> {
			reset();
			dismiss();
		});

		// Clears the validator's cached account list before returning home.
		binding.returnAccountsButton.setOnClickListener(v -> {
			mrdcValidator.setAccountList(null);
			((MainActivity) getActivity()).navigateHome();
			ObserverBus.getInstance().postToDefault(
				new CloseSubViewEvent(true, 3));
			dismiss();
		});

		binding.errorReturnToAccountsButton.setOnClickListener(v -> {
			mrdcValidator.setAccountList(null);
			((MainActivity) getActivity()).navigateHome();
			ObserverBus.getInstance().postToDefault(
				new CloseSubViewEvent(true, 3));
			dismiss();
		});

		try
		{
			// The no-title feature must be requested before the dialog shows its content. A
			// missing dialog or window gives a NullPointerException, which is logged and reported
			// instead of crashing.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		} catch (NullPointerException e)
		{
			Log.d(TAG, "Exception requesting no title feature: " + e.getMessage());
			com.bugsnag.android.Bugsnag.notify(e);
		}
		// The panel is chosen before theming, and bus registration comes last, so no event reaches
		// the handlers before the binding is filled.
		setViewState();
		setThemeOnView();
		ObserverBus.getInstance().registerToDefault(this);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so bus handlers stop running once the view
		// is gone.
		ObserverBus.getInstance().unregisterFromDefault(this);
	}

	@Override
	public void onResume()
	{
		// The window is stretched to full screen each time the dialog resumes, and insets are
		// applied once the window is sized.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getDialog().getWindow().setAttributes(params);
		super.onResume();
		applyWindowInsets(binding.layout_2);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Turns off decor fitting so the window draws behind the system bars, and
			// applyWindowInsets pads the content back into the visible area.
			WindowCompat.setDecorFitsSystemWindows(getDialog().getWindow(), false);
		}
	}

	/**
	 * Hides the loading overlay in both cases, then shows the success panel or, on failure, the
	 * error panel built from the current back-event response.
	 */
	@Subscribe
    @SuppressWarnings("unused")
	public void proceedWithErrorsFinished(ProceedWithDepositEvent e)
	{
		// stop spinner and check response
		if (e.depositWasSuccessful())
		{
			ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false, getString(R.string._t_mob_rdc_loading_submitting)));
			showSuccess();
		}
		else
		{
			ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false, getString(R.string._t_mob_rdc_loading_submitting)));
			showErrors();
		}
	}

	@Override
	public String setDialogFragmentTAG()
	{
		return TAG;
	}

	/**
	 * Public so the theme-refresh handler can reapply fonts and colours after onCreateView.
	 * Submit-style buttons use submit colours, while the back and return-to-accounts buttons use
	 * negative colours. The proceed spinner takes the submit button's text colour so it stays
	 * visible on that button.
	 */
	public void setThemeOnView() {
		// set text and background colors for page elements
		themeFonts();
		AppColors appColors = Theme.getThemeColors(requireContext());
		binding.layout_2.setBackgroundColor(ColorParser.getColorFromColorString(appColors.uuxColorBase));
		binding.rdcErrorTitle.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.q2TextView.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.depositProcessing.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.errorTextFromFi.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.warningTextFromFi.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.successTextFromFi.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.errorText1Bullet.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.errorText1.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.errorText2Bullet.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.errorText2.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.errorText3Bullet.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.errorText3.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.warnText1Bullet.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.warnText1.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.warnText2Bullet.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.warnText2.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.warnText3Bullet.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.warnText3.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.amountText.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		binding.accountText.setTextColor(ColorParser.getColorFromColorString(appColors.contentTextColor));
		Theme.themeSubmitButton(requireContext(), appColors, binding.errorCloseButton);
		binding.errorCloseButton.setTextColor(ColorParser.getColorFromColorString(appColors.submitButtonTextColor));
		Theme.themeSubmitButton(requireContext(), appColors, binding.errorCloseMrdcButton);
		binding.errorCloseMrdcButton.setTextColor(ColorParser.getColorFromColorString(appColors.submitButtonTextColor));
		Theme.themeSubmitButton(requireContext(), appColors, binding.proceedButton);
		binding.proceedButton.setTextColor(ColorParser.getColorFromColorString(appColors.submitButtonTextColor));
		binding.proceedSpinner.setColor(ColorParser.getColorFromColorString(appColors.submitButtonTextColor));
		Theme.themeNegativeButton(requireContext(), appColors, binding.backButton);
		binding.backButton.setTextColor(ColorParser.getColorFromColorString(appColors.negativeButtonTextColor));
		Theme.themeSubmitButton(requireContext(), appColors, binding.makeAnotherButton);
		binding.makeAnotherButton.setTextColor(ColorParser.getColorFromColorString(appColors.submitButtonTextColor));
		Theme.themeNegativeButton(requireContext(), appColors, binding.returnAccountsButton);
		binding.returnAccountsButton.setTextColor(ColorParser.getColorFromColorString(appColors.negativeButtonTextColor));
		Theme.themeSubmitButton(requireContext(), appColors, binding.errorReturnToAccountsButton);
		binding.errorReturnToAccountsButton.setTextColor(ColorParser.getColorFromColorString(appColors.submitButtonTextColor));
	}
}
