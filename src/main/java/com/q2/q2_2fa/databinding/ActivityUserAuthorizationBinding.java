/*
 * Binds the views of the activity_user_authorization layout to typed public fields. inflate builds
 * the tree and hands its root to bind, and bind can also be called directly on an existing tree.
 * bind checks ten child ids in a fixed order and stops at the first absent one, throwing a
 * NullPointerException with that id's resource name. The root scroll view is taken by casting the
 * root, not by lookup. Instances come only from bind, and all fields are final.
 */
package com.q2.q2_2fa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.q2.q2_2fa.R;
import com.q2.q2_ui_components.widgets.Q2Button;
import com.q2.q2_ui_components.widgets.Q2TextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityUserAuthorizationBinding {
  /**
   * Returned by getRoot, and the same object is also exposed as userAuthRootScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Guidelines draw nothing, but this one is still required, so a layout without it fails bind.
   */
  @NonNull
  public final Guideline buttonGuideline;

  @NonNull
  public final Q2Button confirmAuthButton;

  @NonNull
  public final Q2Button denyAuthButton;

  @NonNull
  public final ImageView deviceTypeImage;

  @NonNull
  public final Button explanationButton;

  @NonNull
  public final ImageView fiLogo;

  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final FrameLayout overPanelHeaderContainer;

  @NonNull
  public final TextView overPanelHeaderTextView;

  @NonNull
  public final ScrollView userAuthRootScrollView;

  /**
   * Declared as Q2TextView, so the lookup result is cast to that type. A view with this id but
   * another type throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final Q2TextView userAuthText;

  private ActivityUserAuthorizationBinding(@NonNull ScrollView rootView,
      @NonNull Guideline buttonGuideline, @NonNull Q2Button confirmAuthButton,
      @NonNull Q2Button denyAuthButton, @NonNull ImageView deviceTypeImage,
      @NonNull Button explanationButton, @NonNull ImageView fiLogo, @NonNull Guideline headerGuideline,
      @NonNull FrameLayout overPanelHeaderContainer, @NonNull TextView overPanelHeaderTextView,
      @NonNull ScrollView userAuthRootScrollView, @NonNull Q2TextView userAuthText) {
    this.rootView = rootView;
    this.buttonGuideline = buttonGuideline;
    this.confirmAuthButton = confirmAuthButton;
    this.denyAuthButton = denyAuthButton;
    this.deviceTypeImage = deviceTypeImage;
    this.explanationButton = explanationButton;
    this.fiLogo = fiLogo;
    this.headerGuideline = headerGuideline;
    this.overPanelHeaderContainer = overPanelHeaderContainer;
    this.overPanelHeaderTextView = overPanelHeaderTextView;
    this.userAuthRootScrollView = userAuthRootScrollView;
    this.userAuthText = userAuthText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root itself, while parent still supplies
    // layout params. Attaching, if requested, is done by addView on the next lines.
    View root = inflater.inflate(R.layout.activity_user_authorization, parent, false);
    // With attachToParent true, parent must be non-null, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAuthorizationBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so on failure it holds exactly the id that was not found.
    int id;
    // Any break skips the return and lands on the error code after the block. Because checks run
    // in this order, a layout missing both deny_auth_button and fi_logo reports deny_auth_button.
    missingId: {
      id = R.id.button_guideline;
      Guideline buttonGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuideline == null) {
        break missingId;
      }

      id = R.id.confirm_auth_button;
      Q2Button confirmAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmAuthButton == null) {
        break missingId;
      }

      id = R.id.deny_auth_button;
      Q2Button denyAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (denyAuthButton == null) {
        break missingId;
      }

      id = R.id.device_type_image;
      ImageView deviceTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeImage == null) {
        break missingId;
      }

      id = R.id.explanation_button;
      Button explanationButton = ViewBindings.findChildViewById(rootView, id);
      if (explanationButton == null) {
        break missingId;
      }

      id = R.id.fi_logo;
      ImageView fiLogo = ViewBindings.findChildViewById(rootView, id);
      if (fiLogo == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.over_panel_header_container;
      FrameLayout overPanelHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (overPanelHeaderContainer == null) {
        break missingId;
      }

      // The id keeps its mixed case, over_panel_header_TextView, and must match the layout's id
      // exactly.
      id = R.id.over_panel_header_TextView;
      TextView overPanelHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (overPanelHeaderTextView == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, since the root is the scroll view itself. Another
      // root type throws ClassCastException here.
      ScrollView userAuthRootScrollView = (ScrollView) rootView;

      id = R.id.user_auth_text;
      Q2TextView userAuthText = ViewBindings.findChildViewById(rootView, id);
      if (userAuthText == null) {
        break missingId;
      }

      return new ActivityUserAuthorizationBinding((ScrollView) rootView, buttonGuideline,
          confirmAuthButton, denyAuthButton, deviceTypeImage, explanationButton, fiLogo,
          headerGuideline, overPanelHeaderContainer, overPanelHeaderTextView,
          userAuthRootScrollView, userAuthText);
    }
    // Reached only through a break; turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
