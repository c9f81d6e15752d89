/*
 * Binds the drawer item content layout. bind() looks up the divider, badge, icon, indicator, text
 * and icon-badge container in that order. The root RelativeLayout is stored both as rootView and
 * as menuItemLayout. inflate() builds the tree first, optionally adds it to a parent, then binds
 * it.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;

import androidx.viewbinding.ViewBindings;

public final class DrawerItemContentBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final TextView drawerItemBadge;
    @NonNull
    public final TextView drawerItemIcon;
    @NonNull
    public final TextView drawerItemIndicator;
    @NonNull
    public final TextView drawerItemText;
    @NonNull
    public final RelativeLayout iconBadgeLayout;
    /**
     * Not looked up by id; it is the root view itself.
     */
    @NonNull
    public final RelativeLayout menuItemLayout;
    @NonNull
    private final RelativeLayout rootView;

    private DrawerItemContentBinding(@NonNull RelativeLayout relativeLayout, @NonNull View view, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3) {
        this.rootView = relativeLayout;
        this.divider = view;
        this.drawerItemBadge = textView;
        this.drawerItemIcon = textView2;
        this.drawerItemIndicator = textView3;
        this.drawerItemText = textView4;
        this.iconBadgeLayout = relativeLayout2;
        this.menuItemLayout = relativeLayout3;
    }

    @NonNull
    public static DrawerItemContentBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so the thrown message names the first missing child;
        // with divider and badge present but icon absent, it names drawer_item_icon.
        int id = R.id.divider;
        // The divider is kept as a plain View, so any view class is accepted for it.
        View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView != null) {
            id = R.id.drawer_item_badge;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.drawer_item_icon;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.drawer_item_indicator;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        id = R.id.drawer_item_text;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView4 != null) {
                            id = R.id.icon_badge_layout;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (relativeLayout != null) {
                                // The root is cast only after all six lookups succeed, so a
                                // missing child is reported before a root of the wrong type.
                                RelativeLayout relativeLayout2 = (RelativeLayout) view;
                                // relativeLayout2 fills both the root slot and the last slot,
                                // making getRootView() and menuItemLayout the same object.
                                return new DrawerItemContentBinding(relativeLayout2, dividerView, textView, textView2, textView3, textView4, relativeLayout, relativeLayout2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the name comes from the view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DrawerItemContentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static DrawerItemContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout parameters only; attaching happens below and needs a non-null
        // viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.drawer_item_content, viewGroup, false);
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
