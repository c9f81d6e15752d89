/*
 * Wraps the inflated login_view layout in four typed view fields. inflate builds the views and
 * passes the root to bind, which finds each required child by id and either returns a complete
 * binding or throws a NullPointerException naming the first id it could not find. A binding is
 * never partly filled: the private constructor is reached only after every lookup succeeds.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.q2.app.core.R;
import com.q2.app.core.views.Q2EditText;

/**
 * Binds login_view, the standard login controls: username, password inside its layout with the
 * visibility toggle, and the remember-username box.
 */
public final class LoginViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final CheckBox rememberme;

  @NonNull
  public final Q2EditText username;

  /**
   * Reached only from bind, so none of the four views can be null here.
   */
  private LoginViewBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout, @NonNull CheckBox rememberme,
      @NonNull Q2EditText username) {
    this.rootView = rootView;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.rememberme = rememberme;
    this.username = username;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is a separate step so that bind sees the
    // same detached-or-attached root either way.
    View root = inflater.inflate(R.layout.login_view, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginViewBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    // The lookups search below the root, so password is found even though it sits inside
    // password_layout; each id is stored before its search so a break leaves the failing one.
    missingId: {
      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.rememberme;
      CheckBox rememberme = ViewBindings.findChildViewById(rootView, id);
      if (rememberme == null) {
        break missingId;
      }

      // Checked last, so a missing username is reported only when the other three were found.
      id = R.id.username;
      Q2EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with another root type would throw
      // ClassCastException here.
      return new LoginViewBinding((LinearLayout) rootView, password, passwordLayout, rememberme,
          username);
    }
    // Converts the id of the failed lookup into its resource name, ending in id/username when the
    // username view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
