/*
 * Binds the view_browsernav layout: a RelativeLayout root holding back, forward, close and print
 * ImageViews, a TextView and a LinearLayout named navigationArrowsContainer. bind checks all six
 * children before building the object, and inflate creates the layout and passes its root to bind.
 * Keeping the references in final fields lets callers reach each view without looking it up again.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;

public final class ViewBrowsernavBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView browsernavBack;

  @NonNull
  public final ImageView browsernavCloseButton;

  @NonNull
  public final ImageView browsernavForward;

  @NonNull
  public final ImageView browsernavPrintButton;

  @NonNull
  public final TextView browsernavText;

  @NonNull
  public final LinearLayout navigationArrowsContainer;

  /**
   * Private constructor. The four ImageView parameters share a type, so their order must match the
   * call in bind exactly, since a swap would still compile.
   */
  private ViewBrowsernavBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView browsernavBack, @NonNull ImageView browsernavCloseButton,
      @NonNull ImageView browsernavForward, @NonNull ImageView browsernavPrintButton,
      @NonNull TextView browsernavText, @NonNull LinearLayout navigationArrowsContainer) {
    this.rootView = rootView;
    this.browsernavBack = browsernavBack;
    this.browsernavCloseButton = browsernavCloseButton;
    this.browsernavForward = browsernavForward;
    this.browsernavPrintButton = browsernavPrintButton;
    this.browsernavText = browsernavText;
    this.navigationArrowsContainer = navigationArrowsContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Six lookups run in field order. If browsernav_forward and browsernav_text are both missing,
   * the exception names browsernav_forward, because the sequence breaks at the first null.
   */
  @NonNull
  public static ViewBrowsernavBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.browsernav_back;
      ImageView browsernavBack = ViewBindings.findChildViewById(rootView, id);
      if (browsernavBack == null) {
        break missingId;
      }

      id = R.id.browsernav_closeButton;
      ImageView browsernavCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (browsernavCloseButton == null) {
        break missingId;
      }

      id = R.id.browsernav_forward;
      ImageView browsernavForward = ViewBindings.findChildViewById(rootView, id);
      if (browsernavForward == null) {
        break missingId;
      }

      id = R.id.browsernav_printButton;
      ImageView browsernavPrintButton = ViewBindings.findChildViewById(rootView, id);
      if (browsernavPrintButton == null) {
        break missingId;
      }

      id = R.id.browsernav_text;
      TextView browsernavText = ViewBindings.findChildViewById(rootView, id);
      if (browsernavText == null) {
        break missingId;
      }

      id = R.id.navigationArrowsContainer;
      LinearLayout navigationArrowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationArrowsContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every child resolves, and any other
      // root type throws ClassCastException.
      return new ViewBrowsernavBinding((RelativeLayout) rootView, browsernavBack,
          browsernavCloseButton, browsernavForward, browsernavPrintButton, browsernavText,
          navigationArrowsContainer);
    }
    // id still holds the value of the failing lookup, and getResourceName yields its full resource
    // name, so the message identifies the exact child, for example one ending in
    // id/browsernav_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewBrowsernavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params for the root even when not attaching. A true attachToParent adds
   * the root as parent's last child and needs parent to be non-null.
   */
  @NonNull
  public static ViewBrowsernavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_browsernav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
