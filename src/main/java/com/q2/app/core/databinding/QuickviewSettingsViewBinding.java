/*
 * Gives typed access to the eight child views of the quickview_settings_view layout, whose root is
 * a RelativeLayout: a close button, several text views, an image, a header FrameLayout and a
 * Switch. bind checks every child before constructing the object. inflate builds the layout and
 * delegates to bind, so callers can rely on each public field being non-null.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;

public final class QuickviewSettingsViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final FrameLayout overPanelHeaderContainer;

  /**
   * This is the platform android.widget.Switch class, so code using the field gets the framework
   * Switch API.
   */
  @NonNull
  public final Switch quickViewSwitch;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order must match the call in bind; several parameters share the TextView type, so
   * swapping two of them would still compile.
   */
  private QuickviewSettingsViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView descriptionText,
      @NonNull TextView headerText, @NonNull ImageView imageView, @NonNull TextView messageText,
      @NonNull FrameLayout overPanelHeaderContainer, @NonNull Switch quickViewSwitch,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionText = descriptionText;
    this.headerText = headerText;
    this.imageView = imageView;
    this.messageText = messageText;
    this.overPanelHeaderContainer = overPanelHeaderContainer;
    this.quickViewSwitch = quickViewSwitch;
    this.titleText = titleText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Eight lookups run in the order closeButton to titleText. For example, a layout lacking both
   * headerText and messageText reports headerText, the earlier of the two.
   */
  @NonNull
  public static QuickviewSettingsViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.over_panel_header_container;
      FrameLayout overPanelHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (overPanelHeaderContainer == null) {
        break missingId;
      }

      id = R.id.quickViewSwitch;
      Switch quickViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (quickViewSwitch == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups pass, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new QuickviewSettingsViewBinding((RelativeLayout) rootView, closeButton,
          descriptionText, headerText, imageView, messageText, overPanelHeaderContainer,
          quickViewSwitch, titleText);
    }
    // id still holds the lookup that failed; getResourceName converts it to its package-qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QuickviewSettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching lets the root take layout params from parent. The
   * view is then added by addView only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static QuickviewSettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quickview_settings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
