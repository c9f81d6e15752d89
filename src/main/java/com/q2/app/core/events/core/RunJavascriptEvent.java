/*
 * Carries a JavaScript string and an optional ValueCallback for its string result. The
 * one-argument constructor leaves the callback null, so receivers must check it before invoking.
 */
package com.q2.app.core.events.core;

import android.webkit.ValueCallback;

public class RunJavascriptEvent {

    private String javascript;
    private ValueCallback<String> callback;

    public RunJavascriptEvent(String javascript) {
        this.javascript = javascript;
    }

    public RunJavascriptEvent(String javascript, ValueCallback<String> callback) {
        this.javascript = javascript;
        this.callback = callback;
    }

    public ValueCallback<String> getCallback() {
        return callback;
    }

    public String getJavascript() {
        return javascript;
    }
}
