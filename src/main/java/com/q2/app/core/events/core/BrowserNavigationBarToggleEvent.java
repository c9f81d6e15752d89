/*
 * Pairs a view with a show flag, both fixed at construction, so a receiver knows which view the
 * flag applies to.
 */
package com.q2.app.core.events.core;

import android.view.View;

public class BrowserNavigationBarToggleEvent {

    private View view;
    private boolean show;

    public BrowserNavigationBarToggleEvent(View view, boolean show) {
        this.view = view;
        this.show = show;
    }

    public boolean getShow() {
        return show;
    }

    public View getView() {
        return view;
    }
}
