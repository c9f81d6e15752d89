package com.q2.q2_ui_components.widgets.q2quickview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.databinding.QuickViewAccountLayoutBinding;
import com.q2.q2_ui_components.databinding.QuickViewLayoutBinding;
import com.q2.q2_ui_components.theme.AppColors;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Q2QuickView is a sliding top drawer that allows the user to view several pieces of account
 * information at the top of the screen and notifies a listener when it opens and closes.
 */
public class Q2QuickView extends RelativeLayout {

    private static String TAG = "Q2QuickView";
    private QuickViewLayoutBinding binding;
    private Context context;

    private boolean isOpen = false;

    private int closedHeight;

    private AppColors theme;

    private boolean hasError = false;

    private boolean isToggling = false;

    private QuickViewToggleListener toggleListener;

    private int statusBarHeight;

    public interface QuickViewToggleListener {
        void onOpen();
        void onClose();
    }
    public Q2QuickView(Context context) {
        super(context);
        init(context,null);
    }
    public Q2QuickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public Q2QuickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public Q2QuickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Kept for inflating account rows in addAccount.
        this.context = context;
        toggleListener = null;
        binding = QuickViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        initComponents(context);
    }

    private void initComponents(Context context){
        // Toggles the drawer and rotates the chevron in the indicator view on click
        binding.quickViewCloseBtn.setOnClickListener(v -> {
            if (isToggling) return;
            toggleQuickView();
            // The rotation reads isOpen before the toggle animation ends, so it reflects the state
            // being left.
            rotateIndicator();
        });

        setupStatusBarFiller();

        // Converts 120 dips to px
        closedHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, getResources().getDisplayMetrics()));
        binding.quickViewTouchArea.setOnClickListener(v -> {
            if (isToggling) return;
            toggleQuickView();
            rotateIndicator();
        });
        themeQuickView();
        // Focus starts on the touch area so accessibility services land on the control that
        // toggles the drawer.
        binding.quickViewTouchArea.requestFocus();
    }

    private void rotateIndicator(){
        // The values are changed here because the indicator chevron is in the closed
        // state by default
        ValueAnimator rotateAnimation;
        // Opening rotates from -90 to 90, closing from 90 to -90; both take 250 ms to match the
        // drawer.
        if(isOpen){
            rotateAnimation = ValueAnimator.ofInt(90,-90);
        } else {
            rotateAnimation = ValueAnimator.ofInt(-90,90);
        }

        rotateAnimation.addUpdateListener(animation1 -> {
            int degreeAngle = (int) animation1.getAnimatedValue();
            binding.quickViewIndicator.setRotation(degreeAngle);
        });

        // kept the length the same as the "open drawer" animation
        rotateAnimation.setDuration(250);
        rotateAnimation.start();
    }

    /**
     * Sizes the status bar filler view to the status bar height and shows it
     */
    private void setupStatusBarFiller(){
        // The local value shadows the field; it only sizes the filler and does not change
        // getStatusBarHeight, which stays 0 until setStatusBarHeight is called.
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(id);
        if(statusBarHeight > 0) {
            // Adjust the filler view to fill the status bar
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            binding.statusBarFillerView.setLayoutParams(lp);
            binding.statusBarFillerView.setVisibility(View.VISIBLE);
        }
    }

    private void themeAccounts() {
        for(int i = 0; i < binding.quickViewAccountList.getChildCount(); i++){
            // Rebinds existing rows, so accounts added before setTheme are recolored; rows added
            // later keep their layout colors.
            QuickViewAccountLayoutBinding accountBinding = QuickViewAccountLayoutBinding.bind(binding.quickViewAccountList.getChildAt(i));
            accountBinding.quickViewAccountTitle.setTextColor(Color.parseColor(theme.contentTextColor));
            accountBinding.quickViewAccountAvailableBalanceDesc.setTextColor(Color.parseColor(theme.contentTextColor));
            accountBinding.quickViewAccountAvailableBalance.setTextColor(Color.parseColor(theme.contentTextColor));
        }
    }

    private void themeCloseBtn() {
        // Background for the default state
        GradientDrawable btnBG1 = new GradientDrawable();
        btnBG1.setShape(GradientDrawable.RECTANGLE);
        btnBG1.setCornerRadius(3);
        btnBG1.setColor(Color.parseColor(theme.contentBackgroundColor));
        btnBG1.setStroke(5, Color.parseColor(theme.primaryButtonColor));

        // Background for the pressed state
        GradientDrawable btnBG2 = new GradientDrawable();
        btnBG2.setShape(GradientDrawable.RECTANGLE);
        btnBG2.setCornerRadius(3);
        btnBG2.setColor(Color.parseColor(theme.primaryButtonColor));
        btnBG2.setStroke(5, Color.parseColor(theme.contentBackgroundColor));

        StateListDrawable background = new StateListDrawable();
        // The pressed state must come before the empty catch-all state because StateListDrawable
        // uses the first matching entry.
        background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, btnBG2);
        background.addState(new int[]{}, btnBG1);

        // The text colors are the inverse of the background colors, so the label stays readable in
        // both states.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},  // pressed
                new int[] {-android.R.attr.state_pressed}  // unpressed
        };

        int[] textColors = new int[] {
                Color.parseColor(this.theme.contentBackgroundColor),
                Color.parseColor(this.theme.primaryButtonColor)
        };

        ColorStateList textColor = new ColorStateList(states, textColors);
        binding.quickViewCloseBtn.setBackground(background);
        binding.quickViewCloseBtn.setTextColor(textColor);
    }

    private void themeQuickView(){
        // Does nothing until setTheme supplies colors; every color string must be parseable by
        // Color.parseColor or it throws.
        if(theme != null) {
            binding.quickViewPreview.setBackgroundColor(Color.parseColor(theme.contentBackgroundColor));
            binding.quickViewHeader.setTextColor(Color.parseColor(theme.contentTextColor));
            binding.quickViewIndicator.setTextColor(Color.parseColor(theme.contentTextColor));
            themeAccounts();
            themeCloseBtn();
        }
    }

    private void toggleQuickView(){
        // The open height is the parent's measured height minus the status bar height, so the
        // parent must already be measured.
        View parentContainer = (View) binding.getRoot().getParent();

        // This is the int value that we use as start and end points for the drawer
        ValueAnimator closeAnim;
        if(isOpen){
            // isOpen still holds the old state here; it flips only in onAnimationEnd, and taps
            // during the 250 ms run are ignored through isToggling.
            closeAnim = ValueAnimator.ofInt(parentContainer.getMeasuredHeight() - getStatusBarHeight(), closedHeight);
            binding.quickViewShadow.setVisibility(View.VISIBLE);
            // The close button is hidden while the drawer is closed
            binding.quickViewCloseBtn.setVisibility(View.GONE);
            hideError();
            announceForAccessibility(getResources().getString(R.string._t_mob_a11y_quick_view_close));
        } else {
            binding.quickViewShadow.setVisibility(View.GONE);
            binding.quickViewCloseBtn.setVisibility(View.VISIBLE);
            closeAnim = ValueAnimator.ofInt(closedHeight, parentContainer.getMeasuredHeight() - getStatusBarHeight());

            // The stored error is only shown when opening; closing always hides it.
            if (hasError){
                showError();
            } else {
                hideError();
            }
            announceForAccessibility(getResources().getString(R.string._t_mob_a11y_quick_view_open));
        }

        closeAnim.addUpdateListener((ValueAnimator animation) -> {
            int height = (int) animation.getAnimatedValue();
            binding.quickViewPreview.getLayoutParams().height = height;
            binding.quickViewPreview.requestLayout();
        });

        closeAnim.setDuration(250);

        closeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onClose fires at the start of closing, while onOpen fires only after opening
                // finishes.
                if (isOpen && toggleListener != null) {
                    toggleListener.onClose();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOpen = !isOpen;
                isToggling = false;
                binding.quickViewTouchArea.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                binding.quickViewTouchArea.requestFocus();
                if (isOpen && toggleListener != null) {
                    toggleListener.onOpen();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        isToggling = true;
        closeAnim.start();
    }

    /**
     * Adds an account to the QuickView's account list.
     * @param title the title of the account
     * @param availbleBalanceDesc the description of the account balance
     * @param availableBalance the account balance
     * @param lastUpdated the date and time that this account was last updated
     */
    public void addAccount(String title, String availbleBalanceDesc, double availableBalance, Date lastUpdated){


        QuickViewAccountLayoutBinding newAcct =  QuickViewAccountLayoutBinding.inflate(LayoutInflater.from(context));
        // Title View
        newAcct.quickViewAccountTitle.setText(title);
        // Balance Description View
        newAcct.quickViewAccountAvailableBalanceDesc.setText(availbleBalanceDesc);
        // Balance View
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
        newAcct.quickViewAccountAvailableBalance.setText(format.format(availableBalance));

        // Updated View
        SimpleDateFormat dtFormat = new SimpleDateFormat("MMMM dd, hh:mma");
        String updatedFormatted = getResources().getString(R.string._t_mob_quick_view_updated) + " " + dtFormat.format(lastUpdated);
        newAcct.quickViewAccountUpdated.setText(updatedFormatted);
        binding.quickViewAccountList.addView(newAcct.getRoot());
        // Accounts were added to it, clear the error
        clearError();
    }

    /**
     * Clears the drawer of accounts.
     */
    public void clearAccounts(){
        binding.quickViewAccountList.removeAllViews();
    }

    /**
     * Clears the error messages.
     */
    public void clearError() {
        hasError = false;
        hideError();
    }

    /**
     * Returns the view's y-axis size in pixels when in it's collapsed state.
     * @return the closed height in pixels
     */
    public int getPeekHeight(){
        return closedHeight;
    }

    /**
     * Get the height of the status bar, in pixels.
     *
     * @return the height of the status bar in pixels, or 0 if the value hasn't yet been set.
     */
    public int getStatusBarHeight() { return statusBarHeight; }

    /**
     * Manually hides the quick view error element in case it doesn't get hidden automatically by the drawer.
     */
    public void hideError(){
        binding.quickViewErrorMessage.setVisibility(View.GONE);
    }

    /**
     * Removes all account view objects and sets an error message on the QuickView.
     * @param code error code, currently unused
     * @param errorMessage error message to display in the QuickView
     */
    public void setError(int code, String errorMessage){
        hasError = true;
        binding.quickViewErrorMessage.setText(errorMessage);
        // Setting an error removes every account row but only sets the text; the message is shown
        // the next time the drawer opens.
        clearAccounts();
    }

    /**
     * Set the height of the status bar, in pixels.
     *
     * The value is subtracted from the parent's height when the drawer opens.
     *
     * @param value the height of the status bar in pixels
     */
    public void setStatusBarHeight(int value) {
        this.statusBarHeight = value;
    }

    /**
     * Themes the QuickView with an AppColors object.
     * @param appColorTheme the colors to apply
     */
    public void setTheme(AppColors appColorTheme){
        this.theme = appColorTheme;
        themeQuickView();
    }

    /**
     * Registers a listener to the Q2QuickView for the opening and closing events.
     * @param listener the listener to notify
     */
    public void setToggleListener(QuickViewToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * Shows the error message.
     */
    public void showError(){
        binding.quickViewErrorMessage.setVisibility(View.VISIBLE);
    }
}
