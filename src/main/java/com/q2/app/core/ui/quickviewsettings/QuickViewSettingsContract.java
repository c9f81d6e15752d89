/*
 * The view shows the quick-view switch, supplies a Context and shows errors by code. The presenter
 * reports whether quick view is on and handles the switch turning on or off.
 */
package com.q2.app.core.ui.quickviewsettings;

import android.content.Context;

/**
 * MVP contract of the quick-view settings screen.
 */
public interface QuickViewSettingsContract {
    interface View {
        void setQuickViewSwitch(boolean flag);

        Context getViewContext();

        void showError(int errorCode);
    }

    interface Presenter {
        boolean isQuickViewEnabled();

        void onQuickViewEnabled();

        void onQuickViewDisabled();
    }
}
