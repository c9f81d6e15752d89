/*
 * Wraps the inflated login_pin layout in typed view fields. The inflate methods build the view
 * tree and pass its root to bind, which looks up the three required children by id and returns a
 * binding holding them, or throws naming the first one it could not find. The fields are final and
 * set only in the private constructor, so one binding always refers to one view tree.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;
import com.q2.app.core.views.PinCodeRoundView;

/**
 * Binds login_pin, the passcode area of the login screen: its prompt, the boxes that count the
 * digits and the hidden field the digits are typed into.
 */
public final class LoginPinBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PinCodeRoundView pinCodeRoundView;

  @NonNull
  public final TextView pinCodeText;

  @NonNull
  public final EditText pinHiddenInput;

  /**
   * Private, so every instance comes through bind, after all three views have been found.
   */
  private LoginPinBinding(@NonNull LinearLayout rootView,
      @NonNull PinCodeRoundView pinCodeRoundView, @NonNull TextView pinCodeText,
      @NonNull EditText pinHiddenInput) {
    this.rootView = rootView;
    this.pinCodeRoundView = pinCodeRoundView;
    this.pinCodeText = pinCodeText;
    this.pinHiddenInput = pinHiddenInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only to build layout params and never attaches here; attaching happens
    // below so bind runs the same way in both cases.
    View root = inflater.inflate(R.layout.login_pin, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPinBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first in that order
    // is reported.
    missingId: {
      id = R.id.pin_code_round_view;
      PinCodeRoundView pinCodeRoundView = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeRoundView == null) {
        break missingId;
      }

      id = R.id.pin_code_text;
      TextView pinCodeText = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeText == null) {
        break missingId;
      }

      id = R.id.pin_hidden_input;
      EditText pinHiddenInput = ViewBindings.findChildViewById(rootView, id);
      if (pinHiddenInput == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LoginPinBinding((LinearLayout) rootView, pinCodeRoundView, pinCodeText,
          pinHiddenInput);
    }
    // Turns the numeric id of the failed lookup back into its resource name, which ends in
    // id/pin_code_text when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
