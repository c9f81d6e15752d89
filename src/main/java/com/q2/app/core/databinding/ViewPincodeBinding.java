/*
 * Binds the view_pincode layout, whose root is a single custom edit-text view with no bound
 * children, so the binding only holds and returns that root.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2EditText;

public final class ViewPincodeBinding {
  @NonNull
  private final Q2EditText rootView;

  private ViewPincodeBinding(@NonNull Q2EditText rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public Q2EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPincodeBinding bind(@NonNull View rootView) {
    // With no child lookups to check, the null test is explicit, and a root of any other class
    // fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPincodeBinding((Q2EditText) rootView);
  }

  @NonNull
  public static ViewPincodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPincodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pincode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
