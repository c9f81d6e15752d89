/*
 * Binds the compliance notification layout. inflate() creates the view tree, and bind() finds the
 * logo and text children, failing with the missing child's resource name. The root LinearLayout
 * also serves as complianceLayout.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;

import androidx.viewbinding.ViewBindings;

public final class ComplianceNotificationBinding {
    @NonNull
    public final LinearLayout complianceLayout;
    @NonNull
    public final ImageView complianceLogo;
    @NonNull
    public final TextView complianceTextview;
    /**
     * Same object as complianceLayout; both are the bound view.
     */
    @NonNull
    private final LinearLayout rootView;

    private ComplianceNotificationBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.complianceLayout = linearLayout2;
        this.complianceLogo = imageView;
        this.complianceTextview = textView;
    }

    @NonNull
    public static ComplianceNotificationBinding bind(@NonNull View view) {
        // The root cast runs before any lookup, so a view that is not a LinearLayout throws
        // ClassCastException first.
        LinearLayout linearLayout = (LinearLayout) view;
        // id always holds the last id looked up, so if the logo is found but the text view is not,
        // the message names compliance_textview.
        int id = R.id.compliance_logo;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.compliance_textview;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new ComplianceNotificationBinding(linearLayout, linearLayout, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ComplianceNotificationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static ComplianceNotificationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches by itself, though the parent is still passed so its layout
        // parameters apply. When attachToParent is true, viewGroup must be non-null, since it is
        // added to directly.
        View inflate = layoutInflater.inflate(R.layout.compliance_notification, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }
}
