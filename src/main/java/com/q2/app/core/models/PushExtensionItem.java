/*
 * Holds an action and a data string, readable but never set here.
 */
package com.q2.app.core.models;

public class PushExtensionItem {

    private String action;
    private String data;

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
