/*
 * Carries two independent flags set at construction: whether to show a translucent status bar and
 * whether translucency is disabled for a native view. Nothing here reconciles them when both are
 * true.
 */
package com.q2.app.core.events.network;

public class TranslucentStatusBarEvent {

    private boolean showTranslucentStatusBar;
    private boolean translucentDisabledForNativeView;

    public TranslucentStatusBarEvent(boolean showTranslucentStatusBar, boolean translucentDisabledForNativeView) {
        this.showTranslucentStatusBar = showTranslucentStatusBar;
        this.translucentDisabledForNativeView = translucentDisabledForNativeView;
    }

    public boolean isShowTranslucentStatusBar() {
        return showTranslucentStatusBar;
    }

    public boolean isTranslucentDisabledForNativeView() {
        return translucentDisabledForNativeView;
    }
}
