/*
 * Binds the help modal layout, a FrameLayout root with a guideline, two close controls, an image,
 * four numbered sections each with bullet and text views, and a ConstraintLayout parent for the
 * instructions. Every instance comes from bind. Callers reach bind directly with a view they
 * already have, or through the inflate overloads, which inflate the layout first. bind resolves
 * every child by id in a fixed order and either passes all of them to the private constructor or
 * throws a NullPointerException naming the first id it could not find. The root serves both as
 * helpLayout and as the value getRoot returns.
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

public final class FragmentMrdcHelpModalBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same FrameLayout object here and in helpLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final FrameLayout helpLayout;

  /**
   * The two close controls differ in type: this one is a Q2Button, while rdccameraHelpdialogCloseX
   * is a plain Button, and each is bound by its own id.
   */
  @NonNull
  public final Q2Button rdccameraHelpdialogCloseButton;

  @NonNull
  public final Button rdccameraHelpdialogCloseX;

  @NonNull
  public final ConstraintLayout rdccameraHelpdialogHelp1;

  @NonNull
  public final ConstraintLayout rdccameraHelpdialogHelp2;

  @NonNull
  public final ConstraintLayout rdccameraHelpdialogHelp3;

  @NonNull
  public final ConstraintLayout rdccameraHelpdialogHelp4;

  @NonNull
  public final TextView rdccameraHelpdialogHelpBullet1;

  @NonNull
  public final TextView rdccameraHelpdialogHelpBullet2;

  @NonNull
  public final TextView rdccameraHelpdialogHelpBullet3;

  @NonNull
  public final TextView rdccameraHelpdialogHelpBullet4;

  @NonNull
  public final ImageView rdccameraHelpdialogHelpImage;

  @NonNull
  public final TextView rdccameraHelpdialogHelpText1;

  @NonNull
  public final TextView rdccameraHelpdialogHelpText2;

  @NonNull
  public final TextView rdccameraHelpdialogHelpText3;

  @NonNull
  public final TextView rdccameraHelpdialogHelpText4;

  /**
   * Looked up last in bind, so it is named in the error only when every other child was found.
   */
  @NonNull
  public final ConstraintLayout rdccameraHelpdialogInstructionsParent;

  /**
   * Private, so instances come only from bind, which has already rejected null views; the
   * constructor just stores the references.
   */
  private FragmentMrdcHelpModalBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline guidelineHorizontal, @NonNull FrameLayout helpLayout,
      @NonNull Q2Button rdccameraHelpdialogCloseButton, @NonNull Button rdccameraHelpdialogCloseX,
      @NonNull ConstraintLayout rdccameraHelpdialogHelp1,
      @NonNull ConstraintLayout rdccameraHelpdialogHelp2,
      @NonNull ConstraintLayout rdccameraHelpdialogHelp3,
      @NonNull ConstraintLayout rdccameraHelpdialogHelp4,
      @NonNull TextView rdccameraHelpdialogHelpBullet1,
      @NonNull TextView rdccameraHelpdialogHelpBullet2,
      @NonNull TextView rdccameraHelpdialogHelpBullet3,
      @NonNull TextView rdccameraHelpdialogHelpBullet4,
      @NonNull ImageView rdccameraHelpdialogHelpImage,
      @NonNull TextView rdccameraHelpdialogHelpText1,
      @NonNull TextView rdccameraHelpdialogHelpText2,
      @NonNull TextView rdccameraHelpdialogHelpText3,
      @NonNull TextView rdccameraHelpdialogHelpText4,
      @NonNull ConstraintLayout rdccameraHelpdialogInstructionsParent) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.helpLayout = helpLayout;
    this.rdccameraHelpdialogCloseButton = rdccameraHelpdialogCloseButton;
    this.rdccameraHelpdialogCloseX = rdccameraHelpdialogCloseX;
    this.rdccameraHelpdialogHelp1 = rdccameraHelpdialogHelp1;
    this.rdccameraHelpdialogHelp2 = rdccameraHelpdialogHelp2;
    this.rdccameraHelpdialogHelp3 = rdccameraHelpdialogHelp3;
    this.rdccameraHelpdialogHelp4 = rdccameraHelpdialogHelp4;
    this.rdccameraHelpdialogHelpBullet1 = rdccameraHelpdialogHelpBullet1;
    this.rdccameraHelpdialogHelpBullet2 = rdccameraHelpdialogHelpBullet2;
    this.rdccameraHelpdialogHelpBullet3 = rdccameraHelpdialogHelpBullet3;
    this.rdccameraHelpdialogHelpBullet4 = rdccameraHelpdialogHelpBullet4;
    this.rdccameraHelpdialogHelpImage = rdccameraHelpdialogHelpImage;
    this.rdccameraHelpdialogHelpText1 = rdccameraHelpdialogHelpText1;
    this.rdccameraHelpdialogHelpText2 = rdccameraHelpdialogHelpText2;
    this.rdccameraHelpdialogHelpText3 = rdccameraHelpdialogHelpText3;
    this.rdccameraHelpdialogHelpText4 = rdccameraHelpdialogHelpText4;
    this.rdccameraHelpdialogInstructionsParent = rdccameraHelpdialogInstructionsParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached until the caller adds getRoot somewhere.
   */
  @NonNull
  public static FragmentMrdcHelpModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMrdcHelpModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false because with true the inflater would return parent instead of
    // the layout root, and bind would then search and cast the wrong view; attaching is done by
    // addView below instead.
    View root = inflater.inflate(R.layout.fragment_mrdc_help_modal, parent, false);
    // parent is nullable in the signature but must be non-null when attachToParent is true, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMrdcHelpModalBinding bind(@NonNull View rootView) {
    int id;
    // Every break missingId skips the rest of the block and lands on the error code below it; the
    // only normal exit is the return inside the block.
    missingId: {
      id = R.id.guideline_horizontal;
      // The result is cast to the assigned type, so a view with the right id but a different class
      // throws a ClassCastException instead of reaching the null check.
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      // Not looked up by id; the root itself is cast and used as helpLayout.
      FrameLayout helpLayout = (FrameLayout) rootView;

      id = R.id.rdccamera_helpdialog_close_button;
      Q2Button rdccameraHelpdialogCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogCloseButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_closeX;
      Button rdccameraHelpdialogCloseX = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogCloseX == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_1;
      ConstraintLayout rdccameraHelpdialogHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelp1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_2;
      ConstraintLayout rdccameraHelpdialogHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelp2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_3;
      ConstraintLayout rdccameraHelpdialogHelp3 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelp3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_4;
      ConstraintLayout rdccameraHelpdialogHelp4 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelp4 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet1;
      TextView rdccameraHelpdialogHelpBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpBullet1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet2;
      TextView rdccameraHelpdialogHelpBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpBullet2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet3;
      TextView rdccameraHelpdialogHelpBullet3 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpBullet3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet4;
      TextView rdccameraHelpdialogHelpBullet4 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpBullet4 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_helpImage;
      ImageView rdccameraHelpdialogHelpImage = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpImage == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text1;
      TextView rdccameraHelpdialogHelpText1 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpText1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text2;
      TextView rdccameraHelpdialogHelpText2 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpText2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text3;
      TextView rdccameraHelpdialogHelpText3 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpText3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text4;
      TextView rdccameraHelpdialogHelpText4 = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogHelpText4 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_instructions_parent;
      ConstraintLayout rdccameraHelpdialogInstructionsParent = ViewBindings.findChildViewById(rootView, id);
      if (rdccameraHelpdialogInstructionsParent == null) {
        break missingId;
      }

      // Runs only when all lookups returned non-null, which is what lets every field carry
      // @NonNull.
      return new FragmentMrdcHelpModalBinding((FrameLayout) rootView, guidelineHorizontal,
          helpLayout, rdccameraHelpdialogCloseButton, rdccameraHelpdialogCloseX,
          rdccameraHelpdialogHelp1, rdccameraHelpdialogHelp2, rdccameraHelpdialogHelp3,
          rdccameraHelpdialogHelp4, rdccameraHelpdialogHelpBullet1, rdccameraHelpdialogHelpBullet2,
          rdccameraHelpdialogHelpBullet3, rdccameraHelpdialogHelpBullet4,
          rdccameraHelpdialogHelpImage, rdccameraHelpdialogHelpText1, rdccameraHelpdialogHelpText2,
          rdccameraHelpdialogHelpText3, rdccameraHelpdialogHelpText4,
          rdccameraHelpdialogInstructionsParent);
    }
    // Example: if rdccamera_helpdialog_helpImage is absent, the lookups before it succeed, the
    // break leaves id at R.id.rdccamera_helpdialog_helpImage, and getResourceName yields its
    // package:type/entry name ending in id/rdccamera_helpdialog_helpImage.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning a binding with null fields means a layout change that
    // drops a required view is reported at the first bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
