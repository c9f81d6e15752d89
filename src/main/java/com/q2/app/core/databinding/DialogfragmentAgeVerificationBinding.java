/*
 * Holds typed references to the four views of the age-verification dialog layout, found once when
 * the layout is bound. inflate creates the view tree and passes its root to bind. bind looks up
 * each view by id beneath the root, then either builds the binding or throws, naming the first
 * view it could not find.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;

public final class DialogfragmentAgeVerificationBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ageVerificationMessage;

  @NonNull
  public final TextView ageVerificationTitle;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView warningIcon;

  private DialogfragmentAgeVerificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ageVerificationMessage, @NonNull TextView ageVerificationTitle,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.ageVerificationMessage = ageVerificationMessage;
    this.ageVerificationTitle = ageVerificationTitle;
    this.contentLayout = contentLayout;
    this.warningIcon = warningIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentAgeVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentAgeVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching is done
    // separately by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialogfragment_age_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentAgeVerificationBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ageVerificationMessage;
      TextView ageVerificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (ageVerificationMessage == null) {
        break missingId;
      }

      id = R.id.ageVerificationTitle;
      TextView ageVerificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (ageVerificationTitle == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a layout whose top element is another type
      // fails with ClassCastException, not with the missing-view message.
      return new DialogfragmentAgeVerificationBinding((RelativeLayout) rootView,
          ageVerificationMessage, ageVerificationTitle, contentLayout, warningIcon);
    }
    // Only reached by a break, so id is the first of message, title, content layout and icon that
    // was absent. getResourceName turns it into a readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
