/*
 * Holds typed references to the views of the pdf_bottom_dialog layout, a LinearLayout root with
 * open, print and share entries, each made of a RelativeLayout, an ImageView and a TextView.
 * Instances come only from bind, either on an already inflated view or through inflate, which
 * builds the layout and hands its root to bind. bind resolves all nine children before
 * constructing, so every public field of an instance refers to a non-null view.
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

public final class PdfBottomDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout openBtn;

  @NonNull
  public final ImageView openIcon;

  @NonNull
  public final TextView openText;

  @NonNull
  public final RelativeLayout printBtn;

  @NonNull
  public final ImageView printIcon;

  @NonNull
  public final TextView printText;

  @NonNull
  public final RelativeLayout shareBtn;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has already
   * checked for null.
   */
  private PdfBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout openBtn,
      @NonNull ImageView openIcon, @NonNull TextView openText, @NonNull RelativeLayout printBtn,
      @NonNull ImageView printIcon, @NonNull TextView printText, @NonNull RelativeLayout shareBtn,
      @NonNull ImageView shareIcon, @NonNull TextView shareText) {
    this.rootView = rootView;
    this.openBtn = openBtn;
    this.openIcon = openIcon;
    this.openText = openText;
    this.printBtn = printBtn;
    this.printIcon = printIcon;
    this.printText = printText;
    this.shareBtn = shareBtn;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
  }

  /**
   * Returns the view that was passed to bind, typed as the layout's LinearLayout root.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up children in a fixed order from openBtn to shareText and stops at the first missing
   * one, so if both printIcon and shareText are absent, only printIcon is reported. The root must
   * itself be a LinearLayout, otherwise the cast in the return throws ClassCastException after all
   * lookups succeed.
   */
  @NonNull
  public static PdfBottomDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.openBtn;
      RelativeLayout openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.openIcon;
      ImageView openIcon = ViewBindings.findChildViewById(rootView, id);
      if (openIcon == null) {
        break missingId;
      }

      id = R.id.openText;
      TextView openText = ViewBindings.findChildViewById(rootView, id);
      if (openText == null) {
        break missingId;
      }

      id = R.id.printBtn;
      RelativeLayout printBtn = ViewBindings.findChildViewById(rootView, id);
      if (printBtn == null) {
        break missingId;
      }

      id = R.id.printIcon;
      ImageView printIcon = ViewBindings.findChildViewById(rootView, id);
      if (printIcon == null) {
        break missingId;
      }

      id = R.id.printText;
      TextView printText = ViewBindings.findChildViewById(rootView, id);
      if (printText == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      RelativeLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      return new PdfBottomDialogBinding((LinearLayout) rootView, openBtn, openIcon, openText,
          printBtn, printIcon, printText, shareBtn, shareIcon, shareText);
    }
    // getResourceName turns the failing id into its package-qualified resource name, so the
    // message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static PdfBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, while
    // parent still supplies layout params. attachToParent may only be true with a non-null parent,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.pdf_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
