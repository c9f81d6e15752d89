/*
 * Gives typed, non-null access to the root RelativeLayout and four TextViews of the
 * quick_view_account_layout resource. Either inflate method inflates the layout, optionally adds
 * it to a parent, and passes the root to bind; bind can also be called directly on a view inflated
 * elsewhere. bind looks each child up by ID in a fixed order and builds the binding only when
 * every one is found. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.q2_ui_components.R;

public final class QuickViewAccountLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView quickViewAccountAvailableBalance;

  @NonNull
  public final TextView quickViewAccountAvailableBalanceDesc;

  @NonNull
  public final TextView quickViewAccountTitle;

  @NonNull
  public final TextView quickViewAccountUpdated;

  private QuickViewAccountLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView quickViewAccountAvailableBalance,
      @NonNull TextView quickViewAccountAvailableBalanceDesc,
      @NonNull TextView quickViewAccountTitle, @NonNull TextView quickViewAccountUpdated) {
    this.rootView = rootView;
    this.quickViewAccountAvailableBalance = quickViewAccountAvailableBalance;
    this.quickViewAccountAvailableBalanceDesc = quickViewAccountAvailableBalanceDesc;
    this.quickViewAccountTitle = quickViewAccountTitle;
    this.quickViewAccountUpdated = quickViewAccountUpdated;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickViewAccountLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so the code after the block can name it. For example, a missing title leaves id
    // at R.id.quick_view_account_title even though both balance views were found.
    missingId: {
      id = R.id.quick_view_account_available_balance;
      TextView quickViewAccountAvailableBalance = ViewBindings.findChildViewById(rootView, id);
      if (quickViewAccountAvailableBalance == null) {
        break missingId;
      }

      id = R.id.quick_view_account_available_balance_desc;
      TextView quickViewAccountAvailableBalanceDesc = ViewBindings.findChildViewById(rootView, id);
      if (quickViewAccountAvailableBalanceDesc == null) {
        break missingId;
      }

      id = R.id.quick_view_account_title;
      TextView quickViewAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (quickViewAccountTitle == null) {
        break missingId;
      }

      id = R.id.quick_view_account_updated;
      TextView quickViewAccountUpdated = ViewBindings.findChildViewById(rootView, id);
      if (quickViewAccountUpdated == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a RelativeLayout fails here with a
      // ClassCastException rather than with the missing-ID error.
      return new QuickViewAccountLayoutBinding((RelativeLayout) rootView,
          quickViewAccountAvailableBalance, quickViewAccountAvailableBalanceDesc,
          quickViewAccountTitle, quickViewAccountUpdated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QuickViewAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickViewAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which is what bind needs.
    // The parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.quick_view_account_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
