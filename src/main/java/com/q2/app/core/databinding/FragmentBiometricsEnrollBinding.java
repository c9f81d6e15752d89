/*
 * Binds the biometrics-enroll layout, exposing its cancel and enroll buttons, header, two
 * headings, two paragraphs, footer and scroll view as typed fields. Instances come only from bind,
 * which inflate calls after inflating the layout. bind resolves each required view by id beneath
 * the root in a fixed order and throws, naming the first one that is absent. The root doubles as
 * layout2, so that field needs no lookup.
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
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2TextView;

public final class FragmentBiometricsEnrollBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Q2Button cancelButton;

  @NonNull
  public final Q2Button enrollButton;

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
  public final RelativeLayout layout2;

  @NonNull
  public final Q2TextView paragraph1;

  @NonNull
  public final Q2TextView paragraph2;

  @NonNull
  public final ScrollView scrolller;

  /**
   * Private, so fields are set only here, from views bind has already checked; none of them is
   * null on a returned binding.
   */
  private FragmentBiometricsEnrollBinding(@NonNull RelativeLayout rootView,
      @NonNull Q2Button cancelButton, @NonNull Q2Button enrollButton, @NonNull LinearLayout footer,
      @NonNull RelativeLayout header, @NonNull Q2TextView headerText, @NonNull Q2TextView heading1,
      @NonNull Q2TextView heading2, @NonNull RelativeLayout layout2, @NonNull Q2TextView paragraph1,
      @NonNull Q2TextView paragraph2, @NonNull ScrollView scrolller) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.enrollButton = enrollButton;
    this.footer = footer;
    this.header = header;
    this.headerText = headerText;
    this.heading1 = heading1;
    this.heading2 = heading2;
    this.layout2 = layout2;
    this.paragraph1 = paragraph1;
    this.paragraph2 = paragraph2;
    this.scrolller = scrolller;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricsEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not applied against any container, and the
    // caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricsEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs. addView then
    // attaches it when attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_biometrics_enroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricsEnrollBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Q2Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.enrollButton;
      Q2Button enrollButton = ViewBindings.findChildViewById(rootView, id);
      if (enrollButton == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerText;
      Q2TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.heading1;
      Q2TextView heading1 = ViewBindings.findChildViewById(rootView, id);
      if (heading1 == null) {
        break missingId;
      }

      id = R.id.heading2;
      Q2TextView heading2 = ViewBindings.findChildViewById(rootView, id);
      if (heading2 == null) {
        break missingId;
      }

      // A cast rather than a lookup, so it cannot fail the missing-view check. A root of another
      // type throws ClassCastException here, before paragraph1 is even looked up.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.paragraph1;
      Q2TextView paragraph1 = ViewBindings.findChildViewById(rootView, id);
      if (paragraph1 == null) {
        break missingId;
      }

      id = R.id.paragraph2;
      Q2TextView paragraph2 = ViewBindings.findChildViewById(rootView, id);
      if (paragraph2 == null) {
        break missingId;
      }

      id = R.id.scrolller;
      ScrollView scrolller = ViewBindings.findChildViewById(rootView, id);
      if (scrolller == null) {
        break missingId;
      }

      return new FragmentBiometricsEnrollBinding((RelativeLayout) rootView, cancelButton,
          enrollButton, footer, header, headerText, heading1, heading2, layout2, paragraph1,
          paragraph2, scrolller);
    }
    // id is the value set just before the failed check. For instance, if heading2 and scrolller
    // are both missing, heading2 is reported because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
