/*
 * Wraps the inflated main activity layout in typed references, each found once by id in bind. Both
 * inflate overloads end in bind, which requires every listed view. The root must be a DrawerLayout
 * and is exposed both as rootView and as drawerLayout.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;
import com.q2.q2_ui_components.widgets.q2drawer.Q2Drawer;

/**
 * Binds activity_main: the drawer layout holding the browser navigation bar slot, the system
 * notification area, the fragment container and the side drawer.
 */
public final class ActivityMainBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bnv;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Q2Drawer drawer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout systemNotificationLayout;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout bnv,
      @NonNull FrameLayout container, @NonNull Q2Drawer drawer,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout systemNotificationLayout) {
    this.rootView = rootView;
    this.bnv = bnv;
    this.container = container;
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
    this.systemNotificationLayout = systemNotificationLayout;
  }

  /**
   * Returns the same DrawerLayout as drawerLayout.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so root is always the inflated view and can be cast
    // in bind. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bnv;
      // findChildViewById searches below the root, not the root itself. The view's type is taken
      // from the variable, so a view of another class fails with a ClassCastException, not the
      // missing-view message.
      FrameLayout bnv = ViewBindings.findChildViewById(rootView, id);
      if (bnv == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drawer;
      Q2Drawer drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      // The root itself is this view, so no lookup is done; the cast fails if the layout root is
      // not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.system_notification_layout;
      LinearLayout systemNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemNotificationLayout == null) {
        break missingId;
      }

      // The same root object fills both the private rootView and the public drawerLayout field.
      return new ActivityMainBinding((DrawerLayout) rootView, bnv, container, drawer,
          drawerLayout, systemNotificationLayout);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, a
    // missing container is reported by its resource name in package:id/container form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
