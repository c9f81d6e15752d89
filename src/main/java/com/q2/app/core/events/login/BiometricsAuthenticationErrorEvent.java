/*
 * Carries an error string; errorCode starts at 0 and no member here changes it, so getErrorCode
 * returns 0.
 */
package com.q2.app.core.events.login;

public class BiometricsAuthenticationErrorEvent {

    private String error;
    private int errorCode = 0;

    public BiometricsAuthenticationErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
