/*
 * Binds the item_mrdc_account_list layout: four Q2TextView children, a plain border view and the
 * RelativeLayout root, which is also stored as rootLayout. The inflate overloads end in bind,
 * which looks up the five child ids in order. bind throws a NullPointerException naming the first
 * id it cannot find, so the constructor only ever receives non-null views.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2TextView;

import androidx.viewbinding.ViewBindings;

public final class ItemMrdcAccountListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Q2TextView accountItemBalanceTextView;

  /**
   * Declared as plain View, so bind accepts whatever view carries this id without casting.
   */
  @NonNull
  public final View accountItemBottomBorder;

  @NonNull
  public final Q2TextView accountItemNumberTextView;

  @NonNull
  public final Q2TextView accountItemTextView;

  @NonNull
  public final Q2TextView availableBalanceTitleTextView;

  /**
   * Holds the same RelativeLayout as the private root rather than a separate child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private ItemMrdcAccountListBinding(@NonNull RelativeLayout rootView,
      @NonNull Q2TextView accountItemBalanceTextView, @NonNull View accountItemBottomBorder,
      @NonNull Q2TextView accountItemNumberTextView, @NonNull Q2TextView accountItemTextView,
      @NonNull Q2TextView availableBalanceTitleTextView, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.accountItemBalanceTextView = accountItemBalanceTextView;
    this.accountItemBottomBorder = accountItemBottomBorder;
    this.accountItemNumberTextView = accountItemNumberTextView;
    this.accountItemTextView = accountItemTextView;
    this.availableBalanceTitleTextView = availableBalanceTitleTextView;
    this.rootLayout = rootLayout;
  }

  /**
   * Returns the typed root widened to View; both getters yield one instance.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMrdcAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMrdcAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout parameters only; attaching happens below when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.item_mrdc_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMrdcAccountListBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still identifies the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.accountItemBalanceTextView;
      Q2TextView accountItemBalanceTextView =
          (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountItemBalanceTextView == null) {
        break missingId;
      }

      id = R.id.accountItemBottomBorder;
      // No cast here, so only absence fails this step and the view's type never does.
      View accountItemBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (accountItemBottomBorder == null) {
        break missingId;
      }

      id = R.id.accountItemNumberTextView;
      Q2TextView accountItemNumberTextView =
          (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountItemNumberTextView == null) {
        break missingId;
      }

      id = R.id.accountItemTextView;
      Q2TextView accountItemTextView = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountItemTextView == null) {
        break missingId;
      }

      id = R.id.availableBalanceTitleTextView;
      Q2TextView availableBalanceTitleTextView =
          (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (availableBalanceTitleTextView == null) {
        break missingId;
      }

      // The root stands in as rootLayout. This requires the inflated root to be a RelativeLayout,
      // or the cast throws ClassCastException.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      return new ItemMrdcAccountListBinding((RelativeLayout) rootView, accountItemBalanceTextView,
          accountItemBottomBorder, accountItemNumberTextView, accountItemTextView,
          availableBalanceTitleTextView, layout2);
    }
    // For example, if the first three lookups succeed and accountItemTextView is absent, id holds
    // R.id.accountItemTextView and the message reports its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
