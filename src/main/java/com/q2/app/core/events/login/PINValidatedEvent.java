/*
 * Carries the validated PIN string as given, with no setter to change it.
 */
package com.q2.app.core.events.login;

public class PINValidatedEvent {

    private String validPIN;

    public PINValidatedEvent(String validPIN) {
        this.validPIN = validPIN;
    }

    public String getValidPIN() {
        return validPIN;
    }
}
