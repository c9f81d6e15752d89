/*
 * Wraps the view_pin_code_area layout, whose LinearLayout root is the only bound view and is
 * exposed both as the root and as roundContainer.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;

public final class ViewPinCodeAreaBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout roundContainer;

  private ViewPinCodeAreaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout roundContainer) {
    this.rootView = rootView;
    this.roundContainer = roundContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinCodeAreaBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so the null check is explicit and throws NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // roundContainer is the same object as the root, obtained by a cast, so a root that is not a
    // LinearLayout throws ClassCastException.
    LinearLayout roundContainer = (LinearLayout) rootView;

    return new ViewPinCodeAreaBinding((LinearLayout) rootView, roundContainer);
  }

  @NonNull
  public static ViewPinCodeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinCodeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pin_code_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
