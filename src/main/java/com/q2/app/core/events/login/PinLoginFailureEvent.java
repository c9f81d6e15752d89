/*
 * Holds one error text string from the constructor, returned as-is.
 */
package com.q2.app.core.events.login;

public class PinLoginFailureEvent {

    private String errorText;

    public PinLoginFailureEvent(String errorText) {
        this.errorText = errorText;
    }

    public String getErrorText() {
        return errorText;
    }
}
