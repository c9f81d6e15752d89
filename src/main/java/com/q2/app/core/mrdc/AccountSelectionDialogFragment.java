/*
 * Shows a full-screen dialog that lists the deposit accounts held by the shared MrdcValidator and
 * reports the chosen one over ObserverBus. onCreate takes whatever account list the validator
 * already has. If that list is null, the spinner stays up until an AccountsLoadedEvent arrives and
 * showAccountList fills the list. The bus subscription lasts from onCreateView to onDestroyView.
 * Opening plays a grow-and-fade-in animation from onStart. Closing, by the close button or after a
 * pick, plays the reverse, and the dialog is dismissed when that ends.
 */
package com.q2.app.core.mrdc;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.databinding.DialogFragmentAccountSelectionListBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.mrdc.AccountSelectedEvent;
import com.q2.app.core.events.mrdc.AccountsLoadedEvent;
import com.q2.app.core.ui.Q2DialogFragment;
import com.q2.app.ws.models.RdcAccountEntity;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Q2FontFamily;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.q2_ui_components.utils.Strings;

import androidx.core.graphics.Insets;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AccountSelectionDialogFragment extends Q2DialogFragment {
    private static final String TAG = "AccountSelectionDialog";

    private DialogFragmentAccountSelectionListBinding binding;
    /**
     * Shared between showAccountList and the delayed click handler, which indexes it by list
     * position.
     */
    private ArrayList<RdcAccountEntity> mAccountData;
    private MrdcValidator mMrdcValidator;
    /**
     * Passed to the adapter so that the validator's current account appears selected.
     */
    private RdcAccountEntity mPreviouslySelectedAccount;

    /**
     * Pads the root view by the system bar and display cutout insets and consumes them, so
     * children receive none. This is needed because onStart turns off decor fitting and the dialog
     * draws under the system bars.
     */
    private void applyWindowInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets2) -> {
            Insets statusBars = windowInsets2.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    private boolean isAnimationExiting(float starValue, float endValue) {
        return starValue > endValue;
    }

    /**
     * Swaps the spinner for the list only once data exists; with null data the spinner stays and
     * the call just logs. The previous selection is re-read each time, so a reload reflects the
     * validator's latest choice.
     */
    private void showAccountList() {
        if (mAccountData != null) {
            mPreviouslySelectedAccount = mMrdcValidator.getAccount();
            MrdcAccountListAdapter adapter = new MrdcAccountListAdapter(getActivity(), mAccountData, mPreviouslySelectedAccount);
            binding.accountListListView.setAdapter(adapter);
            binding.accountSelectionSpinKit.setVisibility(View.GONE);
            binding.accountListListView.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "account list is null");
        }
    }

    public static AccountSelectionDialogFragment newInstance() {
        AccountSelectionDialogFragment fragment = new AccountSelectionDialogFragment();
        return fragment;
    }

    /**
     * Animates scaleX, scaleY and alpha of the decor view together from startValue to endValue
     * over 250 ms. Going from 0 to 1 grows and fades in; going from 1 to 0 shrinks and fades out.
     * Returns without animating when no dialog exists yet.
     */
    private void scaleAnimation(final float startValue, final float endValue) {
        if (getDialog() == null) {
            return;
        }
        View decoreView = getDialog().getWindow().getDecorView();
        if (decoreView == null) {
            Log.e(TAG, "cancelling animation due to null DecorView");
            return;
        }
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(decoreView, PropertyValuesHolder.ofFloat("scaleX", startValue, endValue), PropertyValuesHolder.ofFloat("scaleY", startValue, endValue), PropertyValuesHolder.ofFloat("alpha", startValue, endValue));
        animation.setDuration(250L);
        // Only an exit animation dismisses the dialog, and only when it ends; a cancelled
        // animation leaves the dialog open.
        if (isAnimationExiting(startValue, endValue)) {
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation2) {
                }

                @Override
                public void onAnimationEnd(Animator animation2) {
                    AccountSelectionDialogFragment.this.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation2) {
                }

                @Override
                public void onAnimationStart(Animator animation2) {
                }
            });
        }
        animation.start();
    }

    private void themeFonts() {
        Q2FontFamily q2FontFamily = Theme.getFont(requireContext());
        if (q2FontFamily != null) {
            this.binding.selectDepositAccountTitle.setTypeface(q2FontFamily.getRegular());
        }
    }

    @Subscribe
    public void onAccountsLoaded(AccountsLoadedEvent accountsLoadedEvent) {
        mAccountData = mMrdcValidator.getAccountList();
        showAccountList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMrdcValidator = MrdcValidator.getInstance();
        mAccountData = mMrdcValidator.getAccountList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Strings.getLanguageAndApply(requireContext());
        binding = DialogFragmentAccountSelectionListBinding.inflate(inflater, container, false);
        // Registered here and unregistered in onDestroyView, so events only reach the fragment
        // while it has a view to update.
        ObserverBus.getInstance().registerToDefault(this);
        try {
            // Feature id 1 is Window.FEATURE_NO_TITLE, which must be requested before the dialog
            // content is set. A missing dialog or window is logged and reported to Bugsnag instead
            // of crashing.
            getDialog().getWindow().requestFeature(1);
        } catch (NullPointerException e) {
            Log.d(TAG, "Exception requesting no title feature: " + e.getMessage());
            Bugsnag.notify(e);
        }
        showAccountList();
        setThemeOnView();
        binding.accountSelectionDialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSelectionDialogFragment.this.scaleAnimation(1.0f, 0.0f);
            }
        });
        binding.accountListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ((MrdcAccountListAdapter) binding.accountListListView.getAdapter()).unselectPreviouslySelectedAccount();
                // Clears the highlight on the old choice, then paints the tapped row with gray13
                // as immediate feedback.
                AppColors theme = Theme.getThemeColors(requireContext());
                view.setBackgroundColor(ColorParser.getColorFromColorString(theme.uuxColorGray13));
                // The 250 ms delay keeps the highlight visible before the selection event is
                // posted and the 250 ms exit animation dismisses the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looks up the account in mAccountData by the tapped position and
                        // publishes it to subscribers.
                        RdcAccountEntity selectedAccount = (RdcAccountEntity) AccountSelectionDialogFragment.getAccountData(AccountSelectionDialogFragment.this).get(position);
                        ObserverBus.getInstance().postToDefault(new AccountSelectedEvent(selectedAccount));
                        AccountSelectionDialogFragment.this.scaleAnimation(1.0f, 0.0f);
                    }
                }, 250L);
            }
        });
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
        // Installs the inset listener again on each resume, replacing any earlier one on that
        // view.
        applyWindowInsets(binding.selectDepositAccountParent);
        Window window = getDialog().getWindow();
        // A value of -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Lets the window draw behind the system bars; the inset padding from
            // applyWindowInsets keeps the content clear of them.
            WindowCompat.setDecorFitsSystemWindows(getDialog().getWindow(), false);
        }
        // Entrance animation from zero size and transparent to full size and opaque.
        scaleAnimation(0.0f, 1.0f);
    }

    @Override
    public String setDialogFragmentTAG() {
        return TAG;
    }

    public void setThemeOnView() {
        themeFonts();

        AppColors theme = Theme.getThemeColors(requireContext());

        // A dark base color gets a heavier 0.9 dim behind the dialog, while a light one keeps the
        // window's default dim.
        if (ColorParser.isDarkShade(theme.uuxColorBase)) {
            if (getDialog() != null && getDialog().getWindow() != null) {

                getDialog().getWindow().setDimAmount(0.9f);
            }
        }

        binding.selectDepositAccountParent.setBackgroundColor(ColorParser.getColorFromColorString(theme.uuxColorBase));
        binding.innerHeader.setBackgroundColor(ColorParser.getColorFromColorString(theme.uuxColorBase));

        binding.selectDepositAccountTitle.setTextColor(ColorParser.getColorFromColorString(theme.overpanelTextColor));
        binding.accountSelectionDialogCloseButton.getDrawable().setTint(ColorParser.getColorFromColorString(theme.overpanelTextColor));

        binding.headerBorder.setBackgroundColor(ColorParser.getColorFromColorString(theme.uuxColorGray10));
        binding.accountSelectionSpinKit.setColor(ColorParser.getColorFromColorString(theme.uuxColorGray5));
        binding.accountListListView.setBackgroundColor(ColorParser.getColorFromColorString(theme.uuxColorBase));
    }

    /**
     * Gives outside code access to the private animation; animateScale(d, 1f, 0f) closes the
     * dialog the same way the close button does.
     */
    public static void animateScale(AccountSelectionDialogFragment dialog, float starValue, float endValue) {
        dialog.scaleAnimation(starValue, endValue);
    }

    /**
     * Returns the raw list field, which stays null until the validator supplies accounts.
     */
    public static ArrayList getAccountData(AccountSelectionDialogFragment dialog) {
        return dialog.mAccountData;
    }
}
