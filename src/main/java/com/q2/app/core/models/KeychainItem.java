/*
 * Holds action, service, pin and value strings with getters and an empty constructor; no member
 * here assigns them, so a fresh instance returns null from every getter.
 */
package com.q2.app.core.models;

public class KeychainItem {

    private String action;
    private String service;
    private String pin;
    private String value;

    public KeychainItem() {
    }

    public String getAction() {
        return action;
    }

    public String getPin() {
        return pin;
    }

    public String getService() {
        return service;
    }

    public String getValue() {
        return value;
    }
}
