/*
 * Carries one error string set by the constructor, with no setter.
 */
package com.q2.app.core.events.login;

public class PinAccountAuthenticationErrorEvent {

    private String error;

    public PinAccountAuthenticationErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
