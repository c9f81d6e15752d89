/*
 * Wraps the view tree inflated from R.layout.fragment_mrdc_deposit in an object whose final fields
 * hold typed references to its child views, so callers can use them without doing their own
 * lookups. The two inflate methods build the tree and hand its root to bind, which is the only
 * code that calls the private constructor. bind looks up each view by resource id in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names it, so any
 * instance that exists has every field set. The root view also fills mainArea, so that field and
 * getRoot return the same object.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.ybq.android.spinkit.SpinKitView;
import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;
import com.q2.q2_ui_components.widgets.compliance_notification.ComplianceNotification;

import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable holders: every field is final and assigned once, and callers obtain one
 * only through bind, either directly or by way of inflate.
 */
public final class FragmentMrdcDepositBinding {
  /**
   * Private and reached through getRoot. bind casts the view it receives to RelativeLayout before
   * storing it here, so a root of any other class fails with ClassCastException during bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is non-null and set once in the constructor from a view
   * that bind found, so callers need no null checks.
   */
  @NonNull
  public final RelativeLayout accountDisplayTextContainer;

  @NonNull
  public final RelativeLayout accountSelection;

  @NonNull
  public final RelativeLayout accountSelectionContainer;

  @NonNull
  public final Q2TextView accountSelectionText;

  @NonNull
  public final ImageView amountErrorIcon;

  @NonNull
  public final Q2EditText amountSelectionText;

  @NonNull
  public final Q2TextView amountTextView;

  @NonNull
  public final LinearLayout backCheck;

  @NonNull
  public final ImageView backCheckIcon;

  @NonNull
  public final ImageView backCheckImage;

  @NonNull
  public final RelativeLayout backCheckInput;

  @NonNull
  public final Q2TextView backCheckText;

  /**
   * Typed as plain View, so bind accepts any view class under this id, and callers have only View
   * methods on it without a cast.
   */
  @NonNull
  public final View backImageErrorHighlight;

  @NonNull
  public final ImageView backImageErrorIcon;

  @NonNull
  public final ImageView caretDownImage;

  @NonNull
  public final RelativeLayout complianceLayout;

  @NonNull
  public final ComplianceNotification complianceNotification;

  @NonNull
  public final Q2TextView depositAmountLimit;

  @NonNull
  public final Q2Button depositCheckHistoryButton;

  @NonNull
  public final Q2TextView depositCountLimit;

  @NonNull
  public final Q2TextView depositItemLimit;

  @NonNull
  public final Q2TextView depositToTextView;

  @NonNull
  public final View errorMessageAnchor;

  /**
   * Typed as the platform TextView rather than Q2TextView, so any TextView subclass under fi_name
   * satisfies bind.
   */
  @NonNull
  public final TextView fiName;

  @NonNull
  public final LinearLayout frontCheck;

  @NonNull
  public final ImageView frontCheckIcon;

  @NonNull
  public final ImageView frontCheckImage;

  @NonNull
  public final RelativeLayout frontCheckInput;

  @NonNull
  public final Q2TextView frontCheckText;

  @NonNull
  public final View frontImageErrorHighlight;

  @NonNull
  public final ImageView frontImageErrorIcon;

  @NonNull
  public final LinearLayout imageCaptureContainer;

  @NonNull
  public final LinearLayout limitInsert;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final LinearLayout mRDCQuickTipContainer;

  /**
   * Not looked up by id. bind stores the root view itself here, so this is the same object as
   * rootView and as the value of getRoot. Changing the class of the layout's root element would
   * break the cast that fills both.
   */
  @NonNull
  public final RelativeLayout mainArea;

  @NonNull
  public final RelativeLayout mrdcAmountErrorMessageContainer;

  @NonNull
  public final Q2TextView mrdcAmountErrorMessageText;

  @NonNull
  public final RelativeLayout mrdcAmountInput;

  @NonNull
  public final ImageView mrdcDepositCloseButton;

  /**
   * Like fiName, this is a plain TextView, so its id may point at any TextView subclass.
   */
  @NonNull
  public final TextView mrdcDepositTitle;

  @NonNull
  public final RelativeLayout mrdcHeader;

  @NonNull
  public final ScrollView scrollArea;

  @NonNull
  public final Q2TextView selectedAccountBalanceTextView;

  @NonNull
  public final SpinKitView spinKitView;

  @NonNull
  public final Q2Button submitButton;

  @NonNull
  public final SpinKitView submitSpinner;

  @NonNull
  public final RelativeLayout tipArea;

  @NonNull
  public final Q2TextView tipCloser;

  @NonNull
  public final Q2TextView tipText;

  /**
   * Private, so only bind can build an instance, after it has checked every lookup; the
   * constructor does no checks of its own. Arguments are matched by position, and many
   * neighbouring parameters share a type, such as the runs of RelativeLayout and Q2TextView.
   * Reordering this list without also reordering the call in bind would silently swap views
   * instead of failing to compile.
   */
  private FragmentMrdcDepositBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout accountDisplayTextContainer,
      @NonNull RelativeLayout accountSelection, @NonNull RelativeLayout accountSelectionContainer,
      @NonNull Q2TextView accountSelectionText, @NonNull ImageView amountErrorIcon,
      @NonNull Q2EditText amountSelectionText, @NonNull Q2TextView amountTextView,
      @NonNull LinearLayout backCheck, @NonNull ImageView backCheckIcon,
      @NonNull ImageView backCheckImage, @NonNull RelativeLayout backCheckInput,
      @NonNull Q2TextView backCheckText, @NonNull View backImageErrorHighlight,
      @NonNull ImageView backImageErrorIcon, @NonNull ImageView caretDownImage,
      @NonNull RelativeLayout complianceLayout,
      @NonNull ComplianceNotification complianceNotification,
      @NonNull Q2TextView depositAmountLimit, @NonNull Q2Button depositCheckHistoryButton,
      @NonNull Q2TextView depositCountLimit, @NonNull Q2TextView depositItemLimit,
      @NonNull Q2TextView depositToTextView, @NonNull View errorMessageAnchor,
      @NonNull TextView fiName, @NonNull LinearLayout frontCheck, @NonNull ImageView frontCheckIcon,
      @NonNull ImageView frontCheckImage, @NonNull RelativeLayout frontCheckInput,
      @NonNull Q2TextView frontCheckText, @NonNull View frontImageErrorHighlight,
      @NonNull ImageView frontImageErrorIcon, @NonNull LinearLayout imageCaptureContainer,
      @NonNull LinearLayout limitInsert, @NonNull LinearLayout loading,
      @NonNull LinearLayout mRDCQuickTipContainer, @NonNull RelativeLayout mainArea,
      @NonNull RelativeLayout mrdcAmountErrorMessageContainer,
      @NonNull Q2TextView mrdcAmountErrorMessageText, @NonNull RelativeLayout mrdcAmountInput,
      @NonNull ImageView mrdcDepositCloseButton, @NonNull TextView mrdcDepositTitle,
      @NonNull RelativeLayout mrdcHeader, @NonNull ScrollView scrollArea,
      @NonNull Q2TextView selectedAccountBalanceTextView, @NonNull SpinKitView spinKitView,
      @NonNull Q2Button submitButton, @NonNull SpinKitView submitSpinner,
      @NonNull RelativeLayout tipArea, @NonNull Q2TextView tipCloser, @NonNull Q2TextView tipText) {
    // Each parameter is stored unchanged in the field with the same name; nothing is wrapped or
    // checked here.
    this.rootView = rootView;
    this.accountDisplayTextContainer = accountDisplayTextContainer;
    this.accountSelection = accountSelection;
    this.accountSelectionContainer = accountSelectionContainer;
    this.accountSelectionText = accountSelectionText;
    this.amountErrorIcon = amountErrorIcon;
    this.amountSelectionText = amountSelectionText;
    this.amountTextView = amountTextView;
    this.backCheck = backCheck;
    this.backCheckIcon = backCheckIcon;
    this.backCheckImage = backCheckImage;
    this.backCheckInput = backCheckInput;
    this.backCheckText = backCheckText;
    this.backImageErrorHighlight = backImageErrorHighlight;
    this.backImageErrorIcon = backImageErrorIcon;
    this.caretDownImage = caretDownImage;
    this.complianceLayout = complianceLayout;
    this.complianceNotification = complianceNotification;
    this.depositAmountLimit = depositAmountLimit;
    this.depositCheckHistoryButton = depositCheckHistoryButton;
    this.depositCountLimit = depositCountLimit;
    this.depositItemLimit = depositItemLimit;
    this.depositToTextView = depositToTextView;
    this.errorMessageAnchor = errorMessageAnchor;
    this.fiName = fiName;
    this.frontCheck = frontCheck;
    this.frontCheckIcon = frontCheckIcon;
    this.frontCheckImage = frontCheckImage;
    this.frontCheckInput = frontCheckInput;
    this.frontCheckText = frontCheckText;
    this.frontImageErrorHighlight = frontImageErrorHighlight;
    this.frontImageErrorIcon = frontImageErrorIcon;
    this.imageCaptureContainer = imageCaptureContainer;
    this.limitInsert = limitInsert;
    this.loading = loading;
    this.mRDCQuickTipContainer = mRDCQuickTipContainer;
    this.mainArea = mainArea;
    this.mrdcAmountErrorMessageContainer = mrdcAmountErrorMessageContainer;
    this.mrdcAmountErrorMessageText = mrdcAmountErrorMessageText;
    this.mrdcAmountInput = mrdcAmountInput;
    this.mrdcDepositCloseButton = mrdcDepositCloseButton;
    this.mrdcDepositTitle = mrdcDepositTitle;
    this.mrdcHeader = mrdcHeader;
    this.scrollArea = scrollArea;
    this.selectedAccountBalanceTextView = selectedAccountBalanceTextView;
    this.spinKitView = spinKitView;
    this.submitButton = submitButton;
    this.submitSpinner = submitSpinner;
    this.tipArea = tipArea;
    this.tipCloser = tipCloser;
    this.tipText = tipText;
  }

  /**
   * Returns the exact RelativeLayout that bind received. For an instance built by inflate, this is
   * the freshly inflated view, which is already a child of the parent when attachToParent was
   * true.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false. The root's layout attributes then have no parent to
   * build LayoutParams from, and the caller must add the root to a container itself.
   */
  @NonNull
  public static FragmentMrdcDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and can attach it. The parent may be null only when attachToParent is
   * false, because attaching calls addView on it.
   */
  @NonNull
  public static FragmentMrdcDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the inflated root rather than the parent, and
    // bind needs that root. A non-null parent still supplies LayoutParams for the root. For
    // example, inflate(layout, parent, true) would have returned parent, and bind would then have
    // searched the parent's whole tree and stored the parent as the root.
    View root = inflater.inflate(R.layout.fragment_mrdc_deposit, parent, false);
    // Attaching is done by hand after inflation so that the view returned as root is the same
    // object that gets attached. addView runs before bind, so if a required view is missing, the
    // root is already in the parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the given tree for every required id and returns a binding only when all of them are
   * present; otherwise it throws and returns nothing. rootView must be a RelativeLayout, because
   * it is cast for both mainArea and the root field. A view that has the right id but another
   * class fails with ClassCastException at its assignment, since the typed result is cast there.
   */
  @NonNull
  public static FragmentMrdcDepositBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the last id tried when a break
    // leaves the block; the code after the block reads it to name the missing view.
    int id;
    // Every lookup follows the same steps: set id, search, and break out on null. A break skips
    // the return and lands on the throw below, so lookups after the first missing view never run.
    // For example, if accountSelection is absent, id equals R.id.accountSelection when the break
    // runs, and the message names only that id even if later views are missing too.
    missingId: {
      id = R.id.accountDisplayTextContainer;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches. That is why the root's own
      // view cannot be fetched this way.
      RelativeLayout accountDisplayTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountDisplayTextContainer == null) {
        break missingId;
      }

      id = R.id.accountSelection;
      RelativeLayout accountSelection = ViewBindings.findChildViewById(rootView, id);
      if (accountSelection == null) {
        break missingId;
      }

      id = R.id.accountSelectionContainer;
      RelativeLayout accountSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountSelectionContainer == null) {
        break missingId;
      }

      id = R.id.accountSelectionText;
      Q2TextView accountSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (accountSelectionText == null) {
        break missingId;
      }

      id = R.id.amountErrorIcon;
      ImageView amountErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (amountErrorIcon == null) {
        break missingId;
      }

      id = R.id.amountSelectionText;
      Q2EditText amountSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (amountSelectionText == null) {
        break missingId;
      }

      // The resource id amount_textView fills the field amountTextView. Ids here do not always
      // match the field spelling, and depositTo_textView and the snake_case ids differ too. A
      // renamed id must therefore be updated in this R.id reference, not inferred from the field
      // name.
      id = R.id.amount_textView;
      Q2TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.backCheck;
      LinearLayout backCheck = ViewBindings.findChildViewById(rootView, id);
      if (backCheck == null) {
        break missingId;
      }

      id = R.id.backCheckIcon;
      ImageView backCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (backCheckIcon == null) {
        break missingId;
      }

      id = R.id.backCheckImage;
      ImageView backCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (backCheckImage == null) {
        break missingId;
      }

      id = R.id.backCheckInput;
      RelativeLayout backCheckInput = ViewBindings.findChildViewById(rootView, id);
      if (backCheckInput == null) {
        break missingId;
      }

      id = R.id.backCheckText;
      Q2TextView backCheckText = ViewBindings.findChildViewById(rootView, id);
      if (backCheckText == null) {
        break missingId;
      }

      // Plain View, so only the null check applies; any view class with this id passes.
      id = R.id.back_image_error_highlight;
      View backImageErrorHighlight = ViewBindings.findChildViewById(rootView, id);
      if (backImageErrorHighlight == null) {
        break missingId;
      }

      id = R.id.back_image_error_icon;
      ImageView backImageErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (backImageErrorIcon == null) {
        break missingId;
      }

      id = R.id.caretDownImage;
      ImageView caretDownImage = ViewBindings.findChildViewById(rootView, id);
      if (caretDownImage == null) {
        break missingId;
      }

      id = R.id.compliance_layout;
      RelativeLayout complianceLayout = ViewBindings.findChildViewById(rootView, id);
      if (complianceLayout == null) {
        break missingId;
      }

      id = R.id.compliance_notification;
      ComplianceNotification complianceNotification = ViewBindings.findChildViewById(rootView, id);
      if (complianceNotification == null) {
        break missingId;
      }

      id = R.id.deposit_amount_limit;
      Q2TextView depositAmountLimit = ViewBindings.findChildViewById(rootView, id);
      if (depositAmountLimit == null) {
        break missingId;
      }

      id = R.id.deposit_check_history_button;
      Q2Button depositCheckHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (depositCheckHistoryButton == null) {
        break missingId;
      }

      id = R.id.deposit_count_limit;
      Q2TextView depositCountLimit = ViewBindings.findChildViewById(rootView, id);
      if (depositCountLimit == null) {
        break missingId;
      }

      id = R.id.deposit_item_limit;
      Q2TextView depositItemLimit = ViewBindings.findChildViewById(rootView, id);
      if (depositItemLimit == null) {
        break missingId;
      }

      id = R.id.depositTo_textView;
      Q2TextView depositToTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositToTextView == null) {
        break missingId;
      }

      id = R.id.error_message_anchor;
      View errorMessageAnchor = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageAnchor == null) {
        break missingId;
      }

      id = R.id.fi_name;
      TextView fiName = ViewBindings.findChildViewById(rootView, id);
      if (fiName == null) {
        break missingId;
      }

      id = R.id.frontCheck;
      LinearLayout frontCheck = ViewBindings.findChildViewById(rootView, id);
      if (frontCheck == null) {
        break missingId;
      }

      id = R.id.frontCheckIcon;
      ImageView frontCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (frontCheckIcon == null) {
        break missingId;
      }

      id = R.id.frontCheckImage;
      ImageView frontCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (frontCheckImage == null) {
        break missingId;
      }

      id = R.id.frontCheckInput;
      RelativeLayout frontCheckInput = ViewBindings.findChildViewById(rootView, id);
      if (frontCheckInput == null) {
        break missingId;
      }

      id = R.id.frontCheckText;
      Q2TextView frontCheckText = ViewBindings.findChildViewById(rootView, id);
      if (frontCheckText == null) {
        break missingId;
      }

      id = R.id.front_image_error_highlight;
      View frontImageErrorHighlight = ViewBindings.findChildViewById(rootView, id);
      if (frontImageErrorHighlight == null) {
        break missingId;
      }

      id = R.id.front_image_error_icon;
      ImageView frontImageErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (frontImageErrorIcon == null) {
        break missingId;
      }

      id = R.id.image_capture_container;
      LinearLayout imageCaptureContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageCaptureContainer == null) {
        break missingId;
      }

      id = R.id.limitInsert;
      LinearLayout limitInsert = ViewBindings.findChildViewById(rootView, id);
      if (limitInsert == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mRDC_quickTipContainer;
      LinearLayout mRDCQuickTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (mRDCQuickTipContainer == null) {
        break missingId;
      }

      // The root layout itself serves as mainArea.
      RelativeLayout mainArea = (RelativeLayout) rootView;

      // Lookups resume after mainArea, which comes from the root rather than a search. If the root
      // has the wrong class, the cast above throws ClassCastException before this id and the later
      // ones are searched.
      id = R.id.mrdc_amount_error_message_container;
      RelativeLayout mrdcAmountErrorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (mrdcAmountErrorMessageContainer == null) {
        break missingId;
      }

      id = R.id.mrdc_amount_error_message_text;
      Q2TextView mrdcAmountErrorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (mrdcAmountErrorMessageText == null) {
        break missingId;
      }

      id = R.id.mrdc_amount_input;
      RelativeLayout mrdcAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (mrdcAmountInput == null) {
        break missingId;
      }

      id = R.id.mrdc_deposit_close_button;
      ImageView mrdcDepositCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (mrdcDepositCloseButton == null) {
        break missingId;
      }

      id = R.id.mrdc_deposit_title;
      TextView mrdcDepositTitle = ViewBindings.findChildViewById(rootView, id);
      if (mrdcDepositTitle == null) {
        break missingId;
      }

      id = R.id.mrdc_header;
      RelativeLayout mrdcHeader = ViewBindings.findChildViewById(rootView, id);
      if (mrdcHeader == null) {
        break missingId;
      }

      id = R.id.scrollArea;
      ScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = R.id.selectedAccountBalanceTextView;
      Q2TextView selectedAccountBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedAccountBalanceTextView == null) {
        break missingId;
      }

      // spinKitView and submitSpinner share the SpinKitView type and differ only in their ids, so
      // each must keep its own id for the two fields to refer to different views.
      id = R.id.spinKitView;
      SpinKitView spinKitView = ViewBindings.findChildViewById(rootView, id);
      if (spinKitView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Q2Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submitSpinner;
      SpinKitView submitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (submitSpinner == null) {
        break missingId;
      }

      id = R.id.tipArea;
      RelativeLayout tipArea = ViewBindings.findChildViewById(rootView, id);
      if (tipArea == null) {
        break missingId;
      }

      id = R.id.tipCloser;
      Q2TextView tipCloser = ViewBindings.findChildViewById(rootView, id);
      if (tipCloser == null) {
        break missingId;
      }

      id = R.id.tipText;
      Q2TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null, which is what backs
      // the @NonNull fields. rootView is cast again here, and the same object is passed as both
      // the root and mainArea.
      return new FragmentMrdcDepositBinding((RelativeLayout) rootView, accountDisplayTextContainer,
          accountSelection, accountSelectionContainer, accountSelectionText, amountErrorIcon,
          amountSelectionText, amountTextView, backCheck, backCheckIcon, backCheckImage,
          backCheckInput, backCheckText, backImageErrorHighlight, backImageErrorIcon, caretDownImage,
          complianceLayout, complianceNotification, depositAmountLimit, depositCheckHistoryButton,
          depositCountLimit, depositItemLimit, depositToTextView, errorMessageAnchor, fiName,
          frontCheck, frontCheckIcon, frontCheckImage, frontCheckInput, frontCheckText,
          frontImageErrorHighlight, frontImageErrorIcon, imageCaptureContainer, limitInsert,
          loading, mRDCQuickTipContainer, mainArea, mrdcAmountErrorMessageContainer,
          mrdcAmountErrorMessageText, mrdcAmountInput, mrdcDepositCloseButton, mrdcDepositTitle,
          mrdcHeader, scrollArea, selectedAccountBalanceTextView, spinKitView, submitButton,
          submitSpinner, tipArea, tipCloser, tipText);
    }
    // Turns the numeric id left in id into its resource name, in the package:type/entry form that
    // Resources.getResourceName returns, so the message names the view rather than showing a
    // number. This line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name. The caller gets no
    // binding at all, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
