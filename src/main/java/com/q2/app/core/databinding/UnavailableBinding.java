/*
 * Exposes the views of the unavailable layout, a RelativeLayout root containing a Button, two
 * TextViews, an ImageView and a nested RelativeLayout. bind resolves each view by id and fails
 * with the resource name of the first missing id. The inflate methods create the layout and route
 * its root through bind.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;

public final class UnavailableBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final ImageView imageView1;

  /**
   * Found through a child lookup rather than taken from the root, so it is a separate view from
   * rootView even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * The two TextView parameters are adjacent, with errorMessage before errorTitle, matching the
   * order of bind's arguments.
   */
  private UnavailableBinding(@NonNull RelativeLayout rootView, @NonNull Button button1,
      @NonNull TextView errorMessage, @NonNull TextView errorTitle, @NonNull ImageView imageView1,
      @NonNull RelativeLayout relativeLayout1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.imageView1 = imageView1;
    this.relativeLayout1 = relativeLayout1;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnavailableBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups go button1, errorMessage, errorTitle, imageView1, relativeLayout1, and the first
      // id in this order with no matching child is the one reported.
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      return new UnavailableBinding((RelativeLayout) rootView, button1, errorMessage, errorTitle,
          imageView1, relativeLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called. With false,
   * the root stays detached but still gets layout params from parent if one is given.
   */
  @NonNull
  public static UnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
