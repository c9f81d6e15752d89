/*
 * Wraps the inflated help screen layout, a FrameLayout root holding guidelines, an image, four
 * numbered sections with bullet and text views, a close Button and a Q2Button, and exposes each of
 * them as a typed final field. Callers either inflate the layout through one of the two inflate
 * overloads or hand an already inflated root to bind. Both paths end in bind, which resolves every
 * view by id and passes them to the private constructor. A missing view stops binding with a
 * NullPointerException naming the first absent id, so a built instance has every field filled.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_ui_components.widgets.Q2Button;

public final class ActivityRdccameraHelpBinding implements ViewBinding {
  /**
   * Holds the same FrameLayout object as helpLayout, since bind passes the root for both
   * arguments; it is reached from outside only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final FrameLayout helpLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout rdccameraHelp1;

  @NonNull
  public final ConstraintLayout rdccameraHelp2;

  @NonNull
  public final ConstraintLayout rdccameraHelp3;

  @NonNull
  public final ConstraintLayout rdccameraHelp4;

  @NonNull
  public final TextView rdccameraHelpBulletPoint1;

  @NonNull
  public final TextView rdccameraHelpBulletPoint2;

  @NonNull
  public final TextView rdccameraHelpBulletPoint3;

  @NonNull
  public final TextView rdccameraHelpBulletPoint4;

  @NonNull
  public final Button rdccameraHelpCloseButton;

  @NonNull
  public final Q2Button rdccameraHelpDoneButton;

  @NonNull
  public final TextView rdccameraHelpHelpText1;

  @NonNull
  public final TextView rdccameraHelpHelpText2;

  @NonNull
  public final TextView rdccameraHelpHelpText3;

  @NonNull
  public final TextView rdccameraHelpHelpText4;

  /**
   * Private, so bind is the only path that creates an instance; it stores the references without
   * checking them and relies on bind having already rejected nulls.
   */
  private ActivityRdccameraHelpBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline guidelineHorizontal, @NonNull Guideline guidelineVertical,
      @NonNull FrameLayout helpLayout, @NonNull ImageView imageView,
      @NonNull ConstraintLayout rdccameraHelp1, @NonNull ConstraintLayout rdccameraHelp2,
      @NonNull ConstraintLayout rdccameraHelp3, @NonNull ConstraintLayout rdccameraHelp4,
      @NonNull TextView rdccameraHelpBulletPoint1, @NonNull TextView rdccameraHelpBulletPoint2,
      @NonNull TextView rdccameraHelpBulletPoint3, @NonNull TextView rdccameraHelpBulletPoint4,
      @NonNull Button rdccameraHelpCloseButton, @NonNull Q2Button rdccameraHelpDoneButton,
      @NonNull TextView rdccameraHelpHelpText1, @NonNull TextView rdccameraHelpHelpText2,
      @NonNull TextView rdccameraHelpHelpText3, @NonNull TextView rdccameraHelpHelpText4) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineVertical = guidelineVertical;
    this.helpLayout = helpLayout;
    this.imageView = imageView;
    this.rdccameraHelp1 = rdccameraHelp1;
    this.rdccameraHelp2 = rdccameraHelp2;
    this.rdccameraHelp3 = rdccameraHelp3;
    this.rdccameraHelp4 = rdccameraHelp4;
    this.rdccameraHelpBulletPoint1 = rdccameraHelpBulletPoint1;
    this.rdccameraHelpBulletPoint2 = rdccameraHelpBulletPoint2;
    this.rdccameraHelpBulletPoint3 = rdccameraHelpBulletPoint3;
    this.rdccameraHelpBulletPoint4 = rdccameraHelpBulletPoint4;
    this.rdccameraHelpCloseButton = rdccameraHelpCloseButton;
    this.rdccameraHelpDoneButton = rdccameraHelpDoneButton;
    this.rdccameraHelpHelpText1 = rdccameraHelpHelpText1;
    this.rdccameraHelpHelpText2 = rdccameraHelpHelpText2;
    this.rdccameraHelpHelpText3 = rdccameraHelpHelpText3;
    this.rdccameraHelpHelpText4 = rdccameraHelpHelpText4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot to a container or set it as content.
   */
  @NonNull
  public static ActivityRdccameraHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRdccameraHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false whatever attachToParent says, so the inflater still uses parent to build the
    // root's layout params but returns the layout root rather than parent; with true it would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_rdccamera_help, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be this layout's FrameLayout root; another type fails with a
   * ClassCastException at the helpLayout cast, unless an earlier lookup has already failed.
   * Lookups run in a fixed order, and id is reassigned before each one, so a break always leaves
   * id holding the view that was not found.
   */
  @NonNull
  public static ActivityRdccameraHelpBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every break missingId jumps straight past the block to the error code, while
    // the normal path returns from inside it, so the lines after the block run only on failure.
    missingId: {
      id = R.id.guideline_horizontal;
      // The result is cast to the declared type at this assignment, so a view with this id but a
      // different class throws a ClassCastException instead of reaching the null check.
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      // The root is not looked up by id; it is cast directly and reused as helpLayout.
      FrameLayout helpLayout = (FrameLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_1;
      ConstraintLayout rdccameraHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelp1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_2;
      ConstraintLayout rdccameraHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelp2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_3;
      ConstraintLayout rdccameraHelp3 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelp3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_4;
      ConstraintLayout rdccameraHelp4 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelp4 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_bullet_point1;
      TextView rdccameraHelpBulletPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpBulletPoint1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_bullet_point2;
      TextView rdccameraHelpBulletPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpBulletPoint2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_bullet_point3;
      TextView rdccameraHelpBulletPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpBulletPoint3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_bullet_point4;
      TextView rdccameraHelpBulletPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpBulletPoint4 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_close_button;
      Button rdccameraHelpCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpCloseButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_done_button;
      Q2Button rdccameraHelpDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpDoneButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_help_text1;
      TextView rdccameraHelpHelpText1 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpHelpText1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_help_text2;
      TextView rdccameraHelpHelpText2 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpHelpText2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_help_text3;
      TextView rdccameraHelpHelpText3 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpHelpText3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_help_text4;
      TextView rdccameraHelpHelpText4 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpHelpText4 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, which is what lets each field carry @NonNull;
      // the root is cast again here for rootView, giving the same object as helpLayout.
      return new ActivityRdccameraHelpBinding((FrameLayout) rootView, guidelineHorizontal,
          guidelineVertical, helpLayout, imageView, rdccameraHelp1, rdccameraHelp2, rdccameraHelp3,
          rdccameraHelp4, rdccameraHelpBulletPoint1, rdccameraHelpBulletPoint2,
          rdccameraHelpBulletPoint3, rdccameraHelpBulletPoint4, rdccameraHelpCloseButton,
          rdccameraHelpDoneButton, rdccameraHelpHelpText1, rdccameraHelpHelpText2,
          rdccameraHelpHelpText3, rdccameraHelpHelpText4);
    }
    // Example: if the third section's layout is absent, the lookups before it succeed, id still
    // holds R.id.rdccamera_help_3, and getResourceName turns it into its package:type/entry name
    // ending in id/rdccamera_help_3.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning a binding with null fields means a layout that lacks a
    // required view is reported at the first bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
