/*
 * Gives typed access to the system_notification layout, whose root is a LinearLayout holding a
 * close ImageButton and a TextView. inflate creates the layout and passes its root to bind. bind
 * looks up those two children by ID and throws a NullPointerException naming the first one
 * missing.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.q2_ui_components.R;

public final class SystemNotificationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton systemNotificationClose;

  /**
   * Refers to the root view itself, not to a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout systemNotificationFrameLayout;

  @NonNull
  public final TextView systemNotificationRateElement;

  private SystemNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton systemNotificationClose,
      @NonNull LinearLayout systemNotificationFrameLayout,
      @NonNull TextView systemNotificationRateElement) {
    this.rootView = rootView;
    this.systemNotificationClose = systemNotificationClose;
    this.systemNotificationFrameLayout = systemNotificationFrameLayout;
    this.systemNotificationRateElement = systemNotificationRateElement;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.system_notification_close;
      ImageButton systemNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (systemNotificationClose == null) {
        break missingId;
      }

      // No lookup is made for this field: the root is cast and reused, so it can't trigger the
      // missing-ID error. A root that isn't a LinearLayout throws a ClassCastException here.
      LinearLayout systemNotificationFrameLayout = (LinearLayout) rootView;

      id = R.id.system_notification_rate_element;
      TextView systemNotificationRateElement = ViewBindings.findChildViewById(rootView, id);
      if (systemNotificationRateElement == null) {
        break missingId;
      }

      return new SystemNotificationBinding((LinearLayout) rootView, systemNotificationClose,
          systemNotificationFrameLayout, systemNotificationRateElement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SystemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root. Attaching to the
    // parent is done separately when asked for, and needs a non-null parent.
    View root = inflater.inflate(R.layout.system_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
