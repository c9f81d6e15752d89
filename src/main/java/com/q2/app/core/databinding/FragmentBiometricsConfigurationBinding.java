/*
 * Binds the biometrics-configuration layout, giving typed access to its cancel and settings
 * buttons, heading, paragraph, footer and scroll view. inflate produces the view tree and passes
 * the root to bind. bind resolves each required view by id and builds the binding, or throws
 * naming the first view not found. Once bind returns, every field refers to a view in that tree.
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

public final class FragmentBiometricsConfigurationBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Q2Button cancelButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final Q2TextView heading1;

  /**
   * Refers to the root view itself, not to a separate child, so changes made through layout2 also
   * affect what getRoot returns.
   */
  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final Q2TextView paragraph1;

  @NonNull
  public final ScrollView scrolller;

  @NonNull
  public final Q2Button settingsButton;

  private FragmentBiometricsConfigurationBinding(@NonNull RelativeLayout rootView,
      @NonNull Q2Button cancelButton, @NonNull LinearLayout footer, @NonNull Q2TextView heading1,
      @NonNull RelativeLayout layout2, @NonNull Q2TextView paragraph1, @NonNull ScrollView scrolller,
      @NonNull Q2Button settingsButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.footer = footer;
    this.heading1 = heading1;
    this.layout2 = layout2;
    this.paragraph1 = paragraph1;
    this.scrolller = scrolller;
    this.settingsButton = settingsButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricsConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricsConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout root rather than the parent.
    // addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_biometrics_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricsConfigurationBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Q2Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.heading1;
      Q2TextView heading1 = ViewBindings.findChildViewById(rootView, id);
      if (heading1 == null) {
        break missingId;
      }

      // Taken from the root by cast with no lookup, so this step never triggers the missing-view
      // error. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.paragraph1;
      Q2TextView paragraph1 = ViewBindings.findChildViewById(rootView, id);
      if (paragraph1 == null) {
        break missingId;
      }

      id = R.id.scrolller;
      ScrollView scrolller = ViewBindings.findChildViewById(rootView, id);
      if (scrolller == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Q2Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      return new FragmentBiometricsConfigurationBinding((RelativeLayout) rootView, cancelButton,
          footer, heading1, layout2, paragraph1, scrolller, settingsButton);
    }
    // id holds the first failed lookup, for example settingsButton if it alone is absent, and the
    // resource name of that id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
