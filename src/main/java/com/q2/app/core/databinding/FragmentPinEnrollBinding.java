/*
 * Inflates the fragment_pin_enroll layout and binds its buttons, header, headings, paragraphs,
 * footer and scroll container under a RelativeLayout root. inflate hands the tree to bind, which
 * resolves the ids one by one and throws a NullPointerException for the first required view it
 * cannot find. Unlike the other lookups, featureContentWrapper is taken as found, so the binding
 * can be built with that field null. The root is also stored as rootLayout, giving two references
 * to one RelativeLayout.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2TextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentPinEnrollBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Q2Button cancelButton;

  @NonNull
  public final Q2Button createButton;

  /**
   * Callers must check this field for null before use, because bind stores whatever the lookup
   * returned.
   */
  @Nullable
  public final LinearLayout featureContentWrapper;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Q2TextView headerText;

  @NonNull
  public final Q2TextView heading1;

  @NonNull
  public final Q2TextView heading2;

  @NonNull
  public final Q2TextView heading3;

  /**
   * Holds the same RelativeLayout as the private root, not a separate child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Q2TextView paragraph1;

  @NonNull
  public final Q2TextView paragraph2;

  @NonNull
  public final Q2TextView paragraph3;

  @NonNull
  public final ScrollView scrolller;

  private FragmentPinEnrollBinding(@NonNull RelativeLayout rootView,
      @NonNull Q2Button cancelButton, @NonNull Q2Button createButton,
      @Nullable LinearLayout featureContentWrapper, @NonNull LinearLayout footer,
      @NonNull RelativeLayout header, @NonNull Q2TextView headerText, @NonNull Q2TextView heading1,
      @NonNull Q2TextView heading2, @NonNull Q2TextView heading3, @NonNull RelativeLayout rootLayout,
      @NonNull Q2TextView paragraph1, @NonNull Q2TextView paragraph2,
      @NonNull Q2TextView paragraph3, @NonNull ScrollView scrolller) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.featureContentWrapper = featureContentWrapper;
    this.footer = footer;
    this.header = header;
    this.headerText = headerText;
    this.heading1 = heading1;
    this.heading2 = heading2;
    this.heading3 = heading3;
    this.rootLayout = rootLayout;
    this.paragraph1 = paragraph1;
    this.paragraph2 = paragraph2;
    this.paragraph3 = paragraph3;
    this.scrolller = scrolller;
  }

  /**
   * Returns the typed root widened to View, so both getters yield one instance.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it. Attaching is
    // done below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_enroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinEnrollBinding bind(@NonNull View rootView) {
    // Set before every lookup so the throw after the block can name the view that was absent.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Q2Button cancelButton = (Q2Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.createButton;
      Q2Button createButton = (Q2Button) ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      id = R.id.featureContentWrapper;
      // No break follows, so an absent wrapper never reaches the throw. Its id is overwritten on
      // the next step, so a later failure reports that later view instead.
      LinearLayout featureContentWrapper =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerText;
      Q2TextView headerText = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.heading1;
      Q2TextView heading1 = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading1 == null) {
        break missingId;
      }

      id = R.id.heading2;
      Q2TextView heading2 = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading2 == null) {
        break missingId;
      }

      id = R.id.heading3;
      Q2TextView heading3 = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading3 == null) {
        break missingId;
      }

      // The root is reused as rootLayout without a lookup. It must be a RelativeLayout or this
      // cast throws ClassCastException.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.paragraph1;
      Q2TextView paragraph1 = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (paragraph1 == null) {
        break missingId;
      }

      id = R.id.paragraph2;
      Q2TextView paragraph2 = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (paragraph2 == null) {
        break missingId;
      }

      id = R.id.paragraph3;
      Q2TextView paragraph3 = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (paragraph3 == null) {
        break missingId;
      }

      id = R.id.scrolller;
      // A view under this id of another type fails the cast with ClassCastException, not with the
      // missing-view error.
      ScrollView scrolller = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrolller == null) {
        break missingId;
      }

      // Reached only after all twelve required lookups succeed. featureContentWrapper is passed
      // through as is, possibly null.
      return new FragmentPinEnrollBinding((RelativeLayout) rootView, cancelButton, createButton,
          featureContentWrapper, footer, header, headerText, heading1, heading2, heading3, layout2,
          paragraph1, paragraph2, paragraph3, scrolller);
    }
    // For example, if heading1 and heading2 exist but heading3 does not, id holds R.id.heading3
    // and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
