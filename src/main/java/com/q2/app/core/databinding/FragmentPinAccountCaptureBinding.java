/*
 * Holds typed references to the views of the fragment_pin_account_capture layout. inflate inflates
 * that layout and passes its root to bind, and bind finds each child by ID and passes them to the
 * private constructor. Two views, contentFields and loginFields, are looked up without a null
 * check and may be null. Any other missing view makes bind throw with that view's resource name.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentPinAccountCaptureBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Q2Button authorizeButton;

  @NonNull
  public final Q2Button cancelButton;

  /**
   * May be null when the inflated layout has no content_fields view; callers must check it before
   * use, and the same holds for loginFields.
   */
  @Nullable
  public final LinearLayout contentFields;

  @NonNull
  public final Q2TextView errorView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Q2TextView headerText;

  /**
   * Unlike the other binding, this is a child found by the ID layout, not the root itself, and it
   * is a RelativeLayout rather than the ScrollView root.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @Nullable
  public final LinearLayout loginFields;

  @NonNull
  public final Q2EditText passWord;

  @NonNull
  public final Q2TextView passcodeAccountAuthInfoText;

  @NonNull
  public final Q2EditText userName;

  private FragmentPinAccountCaptureBinding(@NonNull ScrollView rootView,
      @NonNull Q2Button authorizeButton, @NonNull Q2Button cancelButton,
      @Nullable LinearLayout contentFields, @NonNull Q2TextView errorView,
      @NonNull LinearLayout footer, @NonNull RelativeLayout header, @NonNull Q2TextView headerText,
      @NonNull RelativeLayout layout_2, @Nullable LinearLayout loginFields,
      @NonNull Q2EditText passWord, @NonNull Q2TextView passcodeAccountAuthInfoText,
      @NonNull Q2EditText userName) {
    this.rootView = rootView;
    this.authorizeButton = authorizeButton;
    this.cancelButton = cancelButton;
    this.contentFields = contentFields;
    this.errorView = errorView;
    this.footer = footer;
    this.header = header;
    this.headerText = headerText;
    this.layout_2 = layout_2;
    this.loginFields = loginFields;
    this.passWord = passWord;
    this.passcodeAccountAuthInfoText = passcodeAccountAuthInfoText;
    this.userName = userName;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinAccountCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinAccountCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same attach pattern as the other binding: LayoutParams come from parent, the attach is done
    // by hand, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_account_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinAccountCaptureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.authorizeButton;
      Q2Button authorizeButton = ViewBindings.findChildViewById(rootView, id);
      if (authorizeButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Q2Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Optional view: a null result is kept, and id is reassigned by the next lookup, so a
      // missing content_fields never reaches the error message.
      id = R.id.content_fields;
      LinearLayout contentFields = ViewBindings.findChildViewById(rootView, id);

      id = R.id.errorView;
      Q2TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerText;
      Q2TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Stored in the constructor's layout_2 parameter; a missing layout view throws like any
      // required one.
      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.login_fields;
      // Optional like content_fields: null is passed on unchanged to the nullable loginFields
      // field.
      LinearLayout loginFields = ViewBindings.findChildViewById(rootView, id);

      id = R.id.passWord;
      Q2EditText passWord = ViewBindings.findChildViewById(rootView, id);
      if (passWord == null) {
        break missingId;
      }

      id = R.id.passcode_account_auth_info_text;
      Q2TextView passcodeAccountAuthInfoText = ViewBindings.findChildViewById(rootView, id);
      if (passcodeAccountAuthInfoText == null) {
        break missingId;
      }

      id = R.id.userName;
      Q2EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // rootView must be a ScrollView; any other root throws ClassCastException at this cast even
      // when every lookup succeeded.
      return new FragmentPinAccountCaptureBinding((ScrollView) rootView, authorizeButton,
          cancelButton, contentFields, errorView, footer, header, headerText, layout, loginFields,
          passWord, passcodeAccountAuthInfoText, userName);
    }
    // Names the first missing required view in lookup order, such as id/passWord when that field
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
