/*
 * Binds the item_deposit_history layout. Its RelativeLayout root holds six text views and a footer
 * view, and the root itself also serves as itemBackground. inflate hands the tree to bind, which
 * resolves each id in turn and throws a NullPointerException naming the first one absent. The
 * private constructor is reached only once all seven lookups succeed. The three-argument inflate
 * with attachToParent false gives the row layout parameters from its parent while leaving the
 * caller to add it.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDepositHistoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountNameTextView;

  @NonNull
  public final TextView depositAmountTextView;

  @NonNull
  public final TextView depositCheckNumberTextView;

  @NonNull
  public final TextView depositConfirmationNumberTextView;

  @NonNull
  public final TextView depositDateTextView;

  /**
   * Typed as plain View, so any view type under this id is accepted without a cast.
   */
  @NonNull
  public final View footerView;

  /**
   * Same object as the root, not a child looked up by id.
   */
  @NonNull
  public final RelativeLayout itemBackground;

  @NonNull
  public final TextView usernameTextView;

  private ItemDepositHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountNameTextView, @NonNull TextView depositAmountTextView,
      @NonNull TextView depositCheckNumberTextView,
      @NonNull TextView depositConfirmationNumberTextView, @NonNull TextView depositDateTextView,
      @NonNull View footerView, @NonNull RelativeLayout itemBackground,
      @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.accountNameTextView = accountNameTextView;
    this.depositAmountTextView = depositAmountTextView;
    this.depositCheckNumberTextView = depositCheckNumberTextView;
    this.depositConfirmationNumberTextView = depositConfirmationNumberTextView;
    this.depositDateTextView = depositDateTextView;
    this.footerView = footerView;
    this.itemBackground = itemBackground;
    this.usernameTextView = usernameTextView;
  }

  /**
   * Delegates to getTypedRoot, so both return the one root instance.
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
  public static ItemDepositHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDepositHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout parameters only; the row is added below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_deposit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDepositHistoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the throw after the block names the view that
    // failed.
    int id;
    missingId: {
      id = R.id.accountNameTextView;
      TextView accountNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountNameTextView == null) {
        break missingId;
      }

      id = R.id.depositAmountTextView;
      TextView depositAmountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (depositAmountTextView == null) {
        break missingId;
      }

      id = R.id.depositCheckNumberTextView;
      // A view of another type under this id fails the cast with ClassCastException before the
      // null check runs.
      TextView depositCheckNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (depositCheckNumberTextView == null) {
        break missingId;
      }

      id = R.id.depositConfirmationNumberTextView;
      TextView depositConfirmationNumberTextView =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (depositConfirmationNumberTextView == null) {
        break missingId;
      }

      id = R.id.depositDateTextView;
      TextView depositDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (depositDateTextView == null) {
        break missingId;
      }

      id = R.id.footerView;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // This step needs no lookup and leaves id untouched. The next lookup sets id again before
      // searching, so error reporting is unaffected.
      RelativeLayout itemBackground = (RelativeLayout) rootView;

      id = R.id.usernameTextView;
      TextView usernameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root; itemBackground and the private root end up
      // as the same object.
      return new ItemDepositHistoryBinding((RelativeLayout) rootView, accountNameTextView,
          depositAmountTextView, depositCheckNumberTextView, depositConfirmationNumberTextView,
          depositDateTextView, footerView, itemBackground, usernameTextView);
    }
    // For example, if every view exists except usernameTextView, id holds R.id.usernameTextView
    // and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
