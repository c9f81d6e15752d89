/*
 * Binds the drawer group layout. bind() requires childrenItemLayout and parentLayout among the
 * children, while the root RelativeLayout itself becomes groupRootLayout. inflate() creates the
 * tree, optionally attaches it, then binds.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;

import androidx.viewbinding.ViewBindings;

public final class DrawerItemLayoutBinding {
    @NonNull
    public final LinearLayout childrenItemLayout;
    /**
     * Same object as rootView.
     */
    @NonNull
    public final RelativeLayout groupRootLayout;
    @NonNull
    public final RelativeLayout parentLayout;
    @NonNull
    private final RelativeLayout rootView;

    private DrawerItemLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3) {
        this.rootView = relativeLayout;
        this.childrenItemLayout = linearLayout;
        this.groupRootLayout = relativeLayout2;
        this.parentLayout = relativeLayout3;
    }

    @NonNull
    public static DrawerItemLayoutBinding bind(@NonNull View view) {
        int id = R.id.childrenItemLayout;
        // If this lookup fails, id still holds childrenItemLayout's id and the exception names it.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            // The root is cast after the first lookup, so a missing childrenItemLayout is reported
            // before a wrong root type.
            RelativeLayout relativeLayout2 = (RelativeLayout) view;
            int parentLayoutId = R.id.parentLayout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, parentLayoutId);
            if (relativeLayout != null) {
                return new DrawerItemLayoutBinding(relativeLayout2, linearLayout, relativeLayout2, relativeLayout);
            }
            // Only on this failing path does id change: childrenItemLayout found but parentLayout
            // missing gives a message naming parentLayout.
            id = parentLayoutId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        // Returns the root typed as View, the same object getRootView() returns.
        return getRootView();
    }

    @NonNull
    public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true the parent must be non-null, as it is added to directly
        // after inflating unattached.
        View inflate = layoutInflater.inflate(R.layout.drawer_item_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }
}
