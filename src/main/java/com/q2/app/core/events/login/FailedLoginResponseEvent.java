/*
 * Carries one error message string, set at construction and returned unchanged by its getter.
 */
package com.q2.app.core.events.login;

public class FailedLoginResponseEvent {

    private String errorMessage;

    public FailedLoginResponseEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
