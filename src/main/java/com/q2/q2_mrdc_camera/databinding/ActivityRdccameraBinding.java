/*
 * Binds the activity_rdccamera layout, a FrameLayout with a tap-to-focus preview, header and
 * footer texts, cancel and help buttons and an included overlay group, to typed fields. inflate
 * creates the tree and passes its root to bind. bind looks up each child by id in order and throws
 * a NullPointerException naming the first missing id. The overlay group is wrapped in a
 * CheckOverlayMessageBinding, so callers reach its inner views through that nested binding.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_mrdc_camera.widgets.TapToFocusPreviewView;
import com.q2.q2_ui_components.widgets.Q2TextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityRdccameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button rdccameraCameraCancelButton;

  /**
   * Holds a nested binding rather than a View; it is built by CheckOverlayMessageBinding.bind from
   * the view found under the overlay group id.
   */
  @NonNull
  public final CheckOverlayMessageBinding rdccameraCameraCheckOverlayMessageGroup;

  @NonNull
  public final Q2TextView rdccameraCameraFooterText;

  @NonNull
  public final Q2TextView rdccameraCameraHeaderText;

  @NonNull
  public final Button rdccameraCameraHelpButton;

  @NonNull
  public final TapToFocusPreviewView rdccameraCameraTapToFocusPreviewView;

  private ActivityRdccameraBinding(@NonNull FrameLayout rootView,
      @NonNull Button rdccameraCameraCancelButton,
      @NonNull CheckOverlayMessageBinding rdccameraCameraCheckOverlayMessageGroup,
      @NonNull Q2TextView rdccameraCameraFooterText, @NonNull Q2TextView rdccameraCameraHeaderText,
      @NonNull Button rdccameraCameraHelpButton,
      @NonNull TapToFocusPreviewView rdccameraCameraTapToFocusPreviewView) {
    this.rootView = rootView;
    this.rdccameraCameraCancelButton = rdccameraCameraCancelButton;
    this.rdccameraCameraCheckOverlayMessageGroup = rdccameraCameraCheckOverlayMessageGroup;
    this.rdccameraCameraFooterText = rdccameraCameraFooterText;
    this.rdccameraCameraHeaderText = rdccameraCameraHeaderText;
    this.rdccameraCameraHelpButton = rdccameraCameraHelpButton;
    this.rdccameraCameraTapToFocusPreviewView = rdccameraCameraTapToFocusPreviewView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRdccameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRdccameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself while parent, if any, still supplies layout
    // params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_rdccamera, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRdccameraBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a failure it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.rdccamera_camera_cancel_button;
      Button rdccameraCameraCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCameraCancelButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_check_overlay_message_group;
      // Found as a plain View because only its presence is checked here; typed access comes from
      // the nested binding.
      View rdccameraCameraCheckOverlayMessageGroup = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCameraCheckOverlayMessageGroup == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it throws leaves bind directly. In
      // that case the footer, header, help button and preview are never checked, and the
      // missing-view message below is not built.
      CheckOverlayMessageBinding binding_rdccameraCameraCheckOverlayMessageGroup = CheckOverlayMessageBinding.bind(rdccameraCameraCheckOverlayMessageGroup);

      id = R.id.rdccamera_camera_footer_text;
      Q2TextView rdccameraCameraFooterText = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCameraFooterText == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_header_text;
      Q2TextView rdccameraCameraHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCameraHeaderText == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_help_button;
      Button rdccameraCameraHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCameraHelpButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_tap_to_focus_preview_view;
      TapToFocusPreviewView rdccameraCameraTapToFocusPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCameraTapToFocusPreviewView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup has succeeded. A wrong root
      // type therefore surfaces as ClassCastException only when all children were found.
      return new ActivityRdccameraBinding((FrameLayout) rootView, rdccameraCameraCancelButton,
          binding_rdccameraCameraCheckOverlayMessageGroup, rdccameraCameraFooterText,
          rdccameraCameraHeaderText, rdccameraCameraHelpButton, rdccameraCameraTapToFocusPreviewView);
    }
    // Reached only through a break; the failing id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
