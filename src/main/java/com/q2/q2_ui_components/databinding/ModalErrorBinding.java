/*
 * Binds the error modal layout. bind() finds the close button, message body, primary button,
 * status icon and title under the root ConstraintLayout, in that order, and stops at the first one
 * missing. The message and title must be Q2TextView and the button Q2Button, so the layout has to
 * use those classes for the casts to pass.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.widgets.Q2Button;
import com.q2.q2_ui_components.widgets.Q2TextView;

import androidx.viewbinding.ViewBindings;

public final class ModalErrorBinding {
    @NonNull
    public final AppCompatImageView errorModalCloseButton;
    @NonNull
    public final Q2TextView errorModalMessageBody;
    @NonNull
    public final Q2Button errorModalPrimaryButton;
    @NonNull
    public final AppCompatImageView errorModalStatusIcon;
    @NonNull
    public final Q2TextView errorModalTitleTextView;
    @NonNull
    private final ConstraintLayout rootView;

    private ModalErrorBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull Q2TextView q2TextView, @NonNull Q2Button q2Button, @NonNull AppCompatImageView appCompatImageView2, @NonNull Q2TextView q2TextView2) {
        this.rootView = constraintLayout;
        this.errorModalCloseButton = appCompatImageView;
        this.errorModalMessageBody = q2TextView;
        this.errorModalPrimaryButton = q2Button;
        this.errorModalStatusIcon = appCompatImageView2;
        this.errorModalTitleTextView = q2TextView2;
    }

    @NonNull
    public static ModalErrorBinding bind(@NonNull View view) {
        // id tracks each lookup in turn; with the close button and message body found but the
        // primary button missing, the message names error_modal_primary_button.
        int id = R.id.error_modal_close_button;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.error_modal_message_body;
            Q2TextView q2TextView = (Q2TextView) ViewBindings.findChildViewById(view, id);
            if (q2TextView != null) {
                id = R.id.error_modal_primary_button;
                // A view with this id that is not a Q2Button fails the cast with
                // ClassCastException rather than the missing-view error.
                Q2Button q2Button = (Q2Button) ViewBindings.findChildViewById(view, id);
                if (q2Button != null) {
                    id = R.id.error_modal_status_icon;
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView2 != null) {
                        id = R.id.error_modal_title_text_view;
                        Q2TextView q2TextView2 = (Q2TextView) ViewBindings.findChildViewById(view, id);
                        if (q2TextView2 != null) {
                            // The root cast happens only once all five children are found.
                            return new ModalErrorBinding((ConstraintLayout) view, appCompatImageView, q2TextView, q2Button, appCompatImageView2, q2TextView2);
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; the text is the resource name of the id last
        // tried.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ModalErrorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent, so the view is neither attached nor given parent layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        // getRoot() returns the same ConstraintLayout, typed as View.
        return getRootView();
    }

    @NonNull
    public static ModalErrorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached, with the parent given for layout parameters; attachToParent true
        // needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.modal_error, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
