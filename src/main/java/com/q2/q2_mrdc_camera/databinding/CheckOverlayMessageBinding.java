/*
 * Binds the overlay message layout, a LinearLayout root containing an image and a
 * Q2WrappedTextView, which bind finds by id and which both inflate overloads reach after
 * inflating. If either child is absent, bind throws a NullPointerException naming that id instead
 * of returning a partly filled binding.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_ui_components.widgets.Q2WrappedTextView;

public final class CheckOverlayMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraNotificationImageView;

  @NonNull
  public final LinearLayout checkOverlayLayout;

  @NonNull
  public final Q2WrappedTextView checkOverlayMessage;

  private CheckOverlayMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cameraNotificationImageView, @NonNull LinearLayout checkOverlayLayout,
      @NonNull Q2WrappedTextView checkOverlayMessage) {
    this.rootView = rootView;
    this.cameraNotificationImageView = cameraNotificationImageView;
    this.checkOverlayLayout = checkOverlayLayout;
    this.checkOverlayMessage = checkOverlayMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckOverlayMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckOverlayMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here; parent only shapes the root's layout params, and
    // parent must be non-null when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.check_overlay_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckOverlayMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_notification_ImageView;
      ImageView cameraNotificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraNotificationImageView == null) {
        break missingId;
      }

      // checkOverlayLayout is the root itself, cast rather than looked up, so a root that is not a
      // LinearLayout throws a ClassCastException here once the image lookup has passed.
      LinearLayout checkOverlayLayout = (LinearLayout) rootView;

      id = R.id.check_overlay_message;
      Q2WrappedTextView checkOverlayMessage = ViewBindings.findChildViewById(rootView, id);
      if (checkOverlayMessage == null) {
        break missingId;
      }

      return new CheckOverlayMessageBinding((LinearLayout) rootView, cameraNotificationImageView,
          checkOverlayLayout, checkOverlayMessage);
    }
    // id still holds whichever of the two lookups failed, because it is set just before each one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
