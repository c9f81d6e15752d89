/*
 * Carries a public isThemeChange flag, false unless the boolean constructor sets it.
 */
package com.q2.app.core.events.core;

public class ThemeRefreshEvent {

    public boolean isThemeChange = false;

    public ThemeRefreshEvent() {
    }

    public ThemeRefreshEvent(boolean isThemeChange) {
        this.isThemeChange = isThemeChange;
    }
}
