/*
 * Wraps the account-selection dialog layout in an object that holds typed references to its list,
 * close button, spinner and header views. Callers use inflate, which inflates the layout and hands
 * its root to bind, or call bind directly on a view they already inflated. bind is the only path
 * to the private constructor, so every field is resolved once there and never changes afterwards.
 * A missing required view makes bind throw rather than return a partly filled object.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.q2.app.core.R;
import com.q2.app.core.views.Q2TextView;

public final class DialogFragmentAccountSelectionListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView accountListListView;

  @NonNull
  public final ImageView accountSelectionDialogCloseButton;

  @NonNull
  public final SpinKitView accountSelectionSpinKit;

  @NonNull
  public final View headerBorder;

  @NonNull
  public final RelativeLayout innerHeader;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so the
   * layout's outer RelativeLayout is reachable under two names.
   */
  @NonNull
  public final RelativeLayout selectDepositAccountParent;

  @NonNull
  public final Q2TextView selectDepositAccountTitle;

  private DialogFragmentAccountSelectionListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView accountListListView, @NonNull ImageView accountSelectionDialogCloseButton,
      @NonNull SpinKitView accountSelectionSpinKit, @NonNull View headerBorder,
      @NonNull RelativeLayout innerHeader, @NonNull RelativeLayout selectDepositAccountParent,
      @NonNull Q2TextView selectDepositAccountTitle) {
    this.rootView = rootView;
    this.accountListListView = accountListListView;
    this.accountSelectionDialogCloseButton = accountSelectionDialogCloseButton;
    this.accountSelectionSpinKit = accountSelectionSpinKit;
    this.headerBorder = headerBorder;
    this.innerHeader = innerHeader;
    this.selectDepositAccountParent = selectDepositAccountParent;
    this.selectDepositAccountTitle = selectDepositAccountTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAccountSelectionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout params from a container
    // and is not added anywhere, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAccountSelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and inflate returns the layout root that bind needs. The addView below does the
    // attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_account_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAccountSelectionListBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.accountListListView;
      ListView accountListListView = ViewBindings.findChildViewById(rootView, id);
      if (accountListListView == null) {
        break missingId;
      }

      id = R.id.accountSelectionDialogCloseButton;
      ImageView accountSelectionDialogCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (accountSelectionDialogCloseButton == null) {
        break missingId;
      }

      id = R.id.accountSelectionSpinKit;
      SpinKitView accountSelectionSpinKit = ViewBindings.findChildViewById(rootView, id);
      if (accountSelectionSpinKit == null) {
        break missingId;
      }

      id = R.id.headerBorder;
      View headerBorder = ViewBindings.findChildViewById(rootView, id);
      if (headerBorder == null) {
        break missingId;
      }

      id = R.id.innerHeader;
      RelativeLayout innerHeader = ViewBindings.findChildViewById(rootView, id);
      if (innerHeader == null) {
        break missingId;
      }

      // Taken from the root by cast with no lookup, so this step can never trigger the
      // missing-view error. A root that is not a RelativeLayout throws ClassCastException here
      // instead.
      RelativeLayout selectDepositAccountParent = (RelativeLayout) rootView;

      id = R.id.selectDepositAccountTitle;
      Q2TextView selectDepositAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectDepositAccountTitle == null) {
        break missingId;
      }

      return new DialogFragmentAccountSelectionListBinding((RelativeLayout) rootView,
          accountListListView, accountSelectionDialogCloseButton, accountSelectionSpinKit,
          headerBorder, innerHeader, selectDepositAccountParent, selectDepositAccountTitle);
    }
    // Reached only through a break, so id holds the first failed lookup in the order above. For
    // example, if both the list view and the title are missing, only the list view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
