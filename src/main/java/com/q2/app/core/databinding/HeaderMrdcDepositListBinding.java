/*
 * Wraps the header_mrdc_deposit_list layout, whose root LinearLayout is the only view bound. bind
 * performs no child lookups, so unlike the other bindings it cannot fail over a missing id.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;

public final class HeaderMrdcDepositListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  private HeaderMrdcDepositListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderMrdcDepositListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderMrdcDepositListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_mrdc_deposit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderMrdcDepositListBinding bind(@NonNull View rootView) {
    // With no ids to look up, a null root is the only error case, and the message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootLayout is the root cast once more, so both fields point at one LinearLayout; a root of
    // another type throws ClassCastException.
    LinearLayout layout2 = (LinearLayout) rootView;

    return new HeaderMrdcDepositListBinding((LinearLayout) rootView, layout2);
  }
}
