/*
 * Binds the splash layout, a LinearLayout root with a single ImageView, and offers inflate helpers
 * that create the layout and pass its root to bind.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;

public final class SplashBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView splashIcon;

  private SplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView splashIcon) {
    this.rootView = rootView;
    this.splashIcon = splashIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only splashIcon is looked up, so it is the only id the error can name. If the root is not a
   * LinearLayout, the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.splashIcon;
      ImageView splashIcon = ViewBindings.findChildViewById(rootView, id);
      if (splashIcon == null) {
        break missingId;
      }

      return new SplashBinding((LinearLayout) rootView, splashIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
