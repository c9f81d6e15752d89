/*
 * Binds the views of the activity_explanation layout to typed public fields, so callers can use
 * them without repeated lookups. Callers either call inflate, which builds the view tree and
 * passes its root to bind, or call bind on a tree they already have. bind looks up each required
 * child by id and throws a NullPointerException naming the first id it cannot find. Instances come
 * only from bind, and each field is set once by the private constructor.
 */
package com.q2.q2_2fa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.q2.q2_2fa.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityExplanationBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView ppushAuthHelpSubheaderText;

  @NonNull
  public final AppCompatButton pushAuthHelpBackButton;

  @NonNull
  public final TextView pushAuthHelpHeaderText;

  @NonNull
  public final TextView pushAuthHelpParagraph1Text;

  @NonNull
  public final TextView pushAuthHelpParagraph2Text;

  /**
   * Same object as rootView, since bind takes it from the cast root rather than from an id lookup.
   */
  @NonNull
  public final ScrollView pushAuthHelpParent;

  @NonNull
  public final Toolbar pushAuthHelpToolbar;

  private ActivityExplanationBinding(@NonNull ScrollView rootView,
      @NonNull TextView ppushAuthHelpSubheaderText, @NonNull AppCompatButton pushAuthHelpBackButton,
      @NonNull TextView pushAuthHelpHeaderText, @NonNull TextView pushAuthHelpParagraph1Text,
      @NonNull TextView pushAuthHelpParagraph2Text, @NonNull ScrollView pushAuthHelpParent,
      @NonNull Toolbar pushAuthHelpToolbar) {
    this.rootView = rootView;
    this.ppushAuthHelpSubheaderText = ppushAuthHelpSubheaderText;
    this.pushAuthHelpBackButton = pushAuthHelpBackButton;
    this.pushAuthHelpHeaderText = pushAuthHelpHeaderText;
    this.pushAuthHelpParagraph1Text = pushAuthHelpParagraph1Text;
    this.pushAuthHelpParagraph2Text = pushAuthHelpParagraph2Text;
    this.pushAuthHelpParent = pushAuthHelpParent;
    this.pushAuthHelpToolbar = pushAuthHelpToolbar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout root itself while still using parent
    // for layout params. When attachToParent is true, parent must be non-null because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.activity_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExplanationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup it still names the missing
    // view for the message below.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so the code after the
    // block runs only for a missing view. Lookups run in the order shown: a layout lacking both
    // the header text and the toolbar reports the header text.
    missingId: {
      id = R.id.ppush_auth_help_subheader_text;
      TextView pushAuthHelpSubheaderText = ViewBindings.findChildViewById(rootView, id);
      if (pushAuthHelpSubheaderText == null) {
        break missingId;
      }

      id = R.id.push_auth_help_back_button;
      AppCompatButton pushAuthHelpBackButton = ViewBindings.findChildViewById(rootView, id);
      if (pushAuthHelpBackButton == null) {
        break missingId;
      }

      id = R.id.push_auth_help_header_text;
      TextView pushAuthHelpHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pushAuthHelpHeaderText == null) {
        break missingId;
      }

      id = R.id.push_auth_help_paragraph1_text;
      TextView pushAuthHelpParagraph1Text = ViewBindings.findChildViewById(rootView, id);
      if (pushAuthHelpParagraph1Text == null) {
        break missingId;
      }

      id = R.id.push_auth_help_paragraph2_text;
      TextView pushAuthHelpParagraph2Text = ViewBindings.findChildViewById(rootView, id);
      if (pushAuthHelpParagraph2Text == null) {
        break missingId;
      }

      // The root is cast rather than looked up by id. If the root is not a ScrollView, this throws
      // ClassCastException instead of the missing-view error.
      ScrollView pushAuthHelpParent = (ScrollView) rootView;

      id = R.id.push_auth_help_toolbar;
      Toolbar pushAuthHelpToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pushAuthHelpToolbar == null) {
        break missingId;
      }

      return new ActivityExplanationBinding((ScrollView) rootView, pushAuthHelpSubheaderText,
          pushAuthHelpBackButton, pushAuthHelpHeaderText, pushAuthHelpParagraph1Text,
          pushAuthHelpParagraph2Text, pushAuthHelpParent, pushAuthHelpToolbar);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
