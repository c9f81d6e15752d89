/*
 * Binds the activity_check_confirmation layout, a LinearLayout holding a preview image and confirm
 * and retake buttons, to typed fields. inflate builds the tree and passes its root to bind, which
 * looks up the three child views by id. bind throws a NullPointerException naming the first one
 * that is missing. The root is also exposed as activityRdccameraConfirmLayout, so that field and
 * getRoot return the same object.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_ui_components.widgets.Q2Button;

import androidx.viewbinding.ViewBindings;

public final class ActivityCheckConfirmationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityRdccameraConfirmLayout;

  @NonNull
  public final Q2Button rdccameraCheckconfirmConfirmButton;

  @NonNull
  public final ImageView rdccameraCheckconfirmPreviewImage;

  @NonNull
  public final Q2Button rdccameraCheckconfirmRetakeButton;

  private ActivityCheckConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityRdccameraConfirmLayout,
      @NonNull Q2Button rdccameraCheckconfirmConfirmButton,
      @NonNull ImageView rdccameraCheckconfirmPreviewImage,
      @NonNull Q2Button rdccameraCheckconfirmRetakeButton) {
    this.rootView = rootView;
    this.activityRdccameraConfirmLayout = activityRdccameraConfirmLayout;
    this.rdccameraCheckconfirmConfirmButton = rdccameraCheckconfirmConfirmButton;
    this.rdccameraCheckconfirmPreviewImage = rdccameraCheckconfirmPreviewImage;
    this.rdccameraCheckconfirmRetakeButton = rdccameraCheckconfirmRetakeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root itself comes back; parent, if given, still
    // supplies layout params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_check_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckConfirmationBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it names the view that was missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException at
      // once, even when every child is present.
      LinearLayout activityRdccameraConfirmLayout = (LinearLayout) rootView;

      // Lookups run in this order, so when several views are absent only the first, starting with
      // the confirm button, is reported.
      id = R.id.rdccamera_checkconfirm_confirm_button;
      Q2Button rdccameraCheckconfirmConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCheckconfirmConfirmButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_checkconfirm_preview_image;
      ImageView rdccameraCheckconfirmPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCheckconfirmPreviewImage == null) {
        break missingId;
      }

      id = R.id.rdccamera_checkconfirm_retake_button;
      Q2Button rdccameraCheckconfirmRetakeButton = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraCheckconfirmRetakeButton == null) {
        break missingId;
      }

      return new ActivityCheckConfirmationBinding((LinearLayout) rootView,
          activityRdccameraConfirmLayout, rdccameraCheckconfirmConfirmButton,
          rdccameraCheckconfirmPreviewImage, rdccameraCheckconfirmRetakeButton);
    }
    // Reached only through a break; the id's full resource name makes the message point at the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
