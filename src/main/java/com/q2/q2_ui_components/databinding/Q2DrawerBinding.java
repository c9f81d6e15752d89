/*
 * Binds the drawer layout. The root ScrollView serves as both rootView and drawerScrollView.
 * bind() requires the adViewContainer and itemList children, reporting the first one missing by
 * resource name.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;

import androidx.viewbinding.ViewBindings;

public final class Q2DrawerBinding {
    @NonNull
    public final RelativeLayout adViewContainer;
    /**
     * Same object as rootView; not found by id.
     */
    @NonNull
    public final ScrollView drawerScrollView;
    @NonNull
    public final LinearLayout itemList;
    @NonNull
    private final ScrollView rootView;

    private Q2DrawerBinding(@NonNull ScrollView scrollView, @NonNull RelativeLayout relativeLayout, @NonNull ScrollView scrollView2, @NonNull LinearLayout linearLayout) {
        this.rootView = scrollView;
        this.adViewContainer = relativeLayout;
        this.drawerScrollView = scrollView2;
        this.itemList = linearLayout;
    }

    @NonNull
    public static Q2DrawerBinding bind(@NonNull View view) {
        int id = R.id.adViewContainer;
        // If the ad container is missing, id is unchanged and the message names adViewContainer.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (relativeLayout != null) {
            // The root is cast only after the ad container is found.
            ScrollView scrollView = (ScrollView) view;
            int itemListId = R.id.itemList;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, itemListId);
            if (linearLayout != null) {
                return new Q2DrawerBinding(scrollView, relativeLayout, scrollView, linearLayout);
            }
            // Set only when itemList is missing after adViewContainer was found, so the message
            // names itemList.
            id = itemListId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static Q2DrawerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Binds a detached view with no parent layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static Q2DrawerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached; when attachToParent is true, viewGroup must be non-null since it is
        // added to directly.
        View inflate = layoutInflater.inflate(R.layout.q2_drawer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public ScrollView getRootView() {
        return this.rootView;
    }
}
