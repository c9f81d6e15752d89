/*
 * Dialog fragment base that calls Strings.getLanguageAndApply with its context on creation. Once
 * its view exists, it calls setThemeOnView, an empty hook that subclasses override to style their
 * content.
 */
package com.q2.q2_ui_components.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.q2.q2_ui_components.utils.Strings;

public class Q2BaseModal extends DialogFragment {
    public static Q2BaseModal newInstance() {
        final Q2BaseModal frag = new Q2BaseModal();
        final Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = requireContext();
        // Runs in onCreate, before any subclass view is created.
        Strings.getLanguageAndApply(context);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after the superclass, so overriding subclasses get a fully created view to style.
        setThemeOnView();
    }

    public void setThemeOnView() {
        // On each dialog (fragment) which extends from this one
        // you should check that the view is not null
    }

}
