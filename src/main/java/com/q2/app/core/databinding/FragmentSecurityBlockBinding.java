/*
 * Inflates the fragment_security_block layout and binds its two required children, an ImageButton
 * and a WebView, under a ConstraintLayout root. The inflate overloads resolve to bind, which
 * checks the button first and the web view second. If either is absent, bind throws a
 * NullPointerException naming that id, so a partly filled binding is never returned.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.q2.app.core.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSecurityBlockBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton securityBlockCloseButton;

    @NonNull
    public final WebView securityBlockWebView;

    private FragmentSecurityBlockBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton securityBlockCloseButton, @NonNull WebView securityBlockWebView) {
        this.rootView = rootView;
        this.securityBlockCloseButton = securityBlockCloseButton;
        this.securityBlockWebView = securityBlockWebView;
    }

    @NonNull
    public View getRoot() {
        return getTypedRoot();
    }

    @NonNull
    public ConstraintLayout getTypedRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSecurityBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSecurityBlockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout parameters here; attachToParent true needs a non-null parent
        // for the add below.
        View root = inflater.inflate(R.layout.fragment_security_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSecurityBlockBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the exception names what was not found. For
        // example, if only the button exists, the message carries the web view's id.
        missingId: {
            id = R.id.security_block_close_button;
            ImageButton securityBlockCloseButton =
                    (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (securityBlockCloseButton == null) {
                break missingId;
            }

            id = R.id.security_block_web_view;
            WebView securityBlockWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (securityBlockWebView == null) {
                break missingId;
            }

            // Casting the root requires the layout root to be a ConstraintLayout; any other type
            // throws ClassCastException.
            return new FragmentSecurityBlockBinding((ConstraintLayout) rootView,
                    securityBlockCloseButton, securityBlockWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
