/*
 * Binds the biometrics-capture screen layout, exposing its buttons, username and password fields,
 * message views and success overlay as typed fields. Callers inflate the layout through inflate or
 * pass an existing root to bind. bind walks the view ids in a fixed order, stops at the first
 * required view that is absent and throws, naming it. The scroll view is the only optional view
 * and may be null, so code using parentScrollView must check it. Every other field is non-null
 * once bind returns.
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
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;

public final class FragmentBiometricsCaptureBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Q2Button authorizeButton;

  @NonNull
  public final Q2Button cancelButton;

  @NonNull
  public final LinearLayout contentTouchAccountAuth;

  @NonNull
  public final Q2TextView errorView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Q2TextView headerText;

  /**
   * Despite the name, this is the child view whose id is layout, found by lookup, and not the
   * root.
   */
  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final Q2TextView msg;

  /**
   * Null when the inflated layout has no view with the parentScrollView id; bind does not treat
   * its absence as an error.
   */
  @Nullable
  public final ScrollView parentScrollView;

  @NonNull
  public final Q2EditText passWord;

  @NonNull
  public final Q2TextView touchAccountAuthInformationText;

  @NonNull
  public final LinearLayout touchAuthSuccessOverlay;

  @NonNull
  public final Q2EditText userName;

  /**
   * Private, so bind is the only way an instance is made, and parentScrollView is the single
   * argument allowed to be null.
   */
  private FragmentBiometricsCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull Q2Button authorizeButton, @NonNull Q2Button cancelButton,
      @NonNull LinearLayout contentTouchAccountAuth, @NonNull Q2TextView errorView,
      @NonNull LinearLayout footer, @NonNull RelativeLayout header, @NonNull Q2TextView headerText,
      @NonNull RelativeLayout layout2, @NonNull Q2TextView msg, @Nullable ScrollView parentScrollView,
      @NonNull Q2EditText passWord, @NonNull Q2TextView touchAccountAuthInformationText,
      @NonNull LinearLayout touchAuthSuccessOverlay, @NonNull Q2EditText userName) {
    this.rootView = rootView;
    this.authorizeButton = authorizeButton;
    this.cancelButton = cancelButton;
    this.contentTouchAccountAuth = contentTouchAccountAuth;
    this.errorView = errorView;
    this.footer = footer;
    this.header = header;
    this.headerText = headerText;
    this.layout2 = layout2;
    this.msg = msg;
    this.parentScrollView = parentScrollView;
    this.passWord = passWord;
    this.touchAccountAuthInformationText = touchAccountAuthInformationText;
    this.touchAuthSuccessOverlay = touchAuthSuccessOverlay;
    this.userName = userName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricsCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricsCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterward lets the parent supply layout params
    // while bind still receives the layout root itself. attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_biometrics_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricsCaptureBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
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

      id = R.id.content_touch_account_auth;
      LinearLayout contentTouchAccountAuth = ViewBindings.findChildViewById(rootView, id);
      if (contentTouchAccountAuth == null) {
        break missingId;
      }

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

      // A missing view here is reported under the id layout, not under the field name layout2.
      id = R.id.layout;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.msg;
      Q2TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // Looked up without assigning id and without a null check, so a missing scroll view lets
      // binding continue. id still holds msg's id, which is never used because no break follows.
      ScrollView parentScrollView = ViewBindings.findChildViewById(rootView, R.id.parentScrollView);

      id = R.id.passWord;
      Q2EditText passWord = ViewBindings.findChildViewById(rootView, id);
      if (passWord == null) {
        break missingId;
      }

      id = R.id.touch_account_auth_information_text;
      Q2TextView touchAccountAuthInformationText = ViewBindings.findChildViewById(rootView, id);
      if (touchAccountAuthInformationText == null) {
        break missingId;
      }

      id = R.id.touch_auth_success_overlay;
      LinearLayout touchAuthSuccessOverlay = ViewBindings.findChildViewById(rootView, id);
      if (touchAuthSuccessOverlay == null) {
        break missingId;
      }

      id = R.id.userName;
      Q2EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the inflated layout must have a RelativeLayout at
      // the top, otherwise this throws ClassCastException.
      return new FragmentBiometricsCaptureBinding((RelativeLayout) rootView, authorizeButton,
          cancelButton, contentTouchAccountAuth, errorView, footer, header, headerText, layout2, msg,
          parentScrollView, passWord, touchAccountAuthInformationText, touchAuthSuccessOverlay,
          userName);
    }
    // id names the first failed lookup in the order above. For example, if both passWord and
    // userName are absent, the message names passWord because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
