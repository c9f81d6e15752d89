package com.q2.app.core.ui.login;

/**
 * Reported to the crash reporter when biometric authentication cannot be used or fails, so the
 * cause shows up under its own type instead of a generic exception.
 */
public class BiometricsAuthenticationException extends Exception {

    /**
     * Checked, so any method that throws it must declare or catch it.
     */
    public BiometricsAuthenticationException(String message) {
        super(message);
    }
}
