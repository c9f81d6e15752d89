package com.q2.app.core.exceptions;

/**
 * Thrown when a required setting is missing from the settings file. It is unchecked, a
 * NullPointerException, as Settings.getBaseUrl declares.
 */
public class SettingNotFoundException extends NullPointerException {
    /**
     * Any handler that catches NullPointerException or RuntimeException also catches this one.
     */
    public SettingNotFoundException(String message) {
        super(message);
    }
}
