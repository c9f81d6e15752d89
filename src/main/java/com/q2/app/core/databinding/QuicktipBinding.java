/*
 * Wraps the quicktip layout, a FrameLayout root holding a close ImageButton, a LinearLayout
 * container and a TextView, and exposes them as typed fields. inflate creates the layout and
 * passes its root to bind, which resolves the children or throws, naming the first absent id.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;

public final class QuicktipBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton darClose;

  @NonNull
  public final LinearLayout darContainer;

  @NonNull
  public final TextView darRateElement;

  /**
   * Same object as rootView, exposed a second time under this name.
   */
  @NonNull
  public final FrameLayout quickTipFrameLayout;

  private QuicktipBinding(@NonNull FrameLayout rootView, @NonNull ImageButton darClose,
      @NonNull LinearLayout darContainer, @NonNull TextView darRateElement,
      @NonNull FrameLayout quickTipFrameLayout) {
    this.rootView = rootView;
    this.darClose = darClose;
    this.darContainer = darContainer;
    this.darRateElement = darRateElement;
    this.quickTipFrameLayout = quickTipFrameLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuicktipBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.dar_close;
      ImageButton darClose = ViewBindings.findChildViewById(rootView, id);
      if (darClose == null) {
        break missingId;
      }

      id = R.id.dar_container;
      LinearLayout darContainer = ViewBindings.findChildViewById(rootView, id);
      if (darContainer == null) {
        break missingId;
      }

      id = R.id.dar_rate_element;
      TextView darRateElement = ViewBindings.findChildViewById(rootView, id);
      if (darRateElement == null) {
        break missingId;
      }

      // quickTipFrameLayout is the root itself, so it is taken by a cast rather than a child
      // lookup, which searches only below the root. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout quickTipFrameLayout = (FrameLayout) rootView;

      return new QuicktipBinding((FrameLayout) rootView, darClose, darContainer, darRateElement,
          quickTipFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QuicktipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuicktipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it, which
    // adds the inflated root as parent's last child.
    View root = inflater.inflate(R.layout.quicktip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
