/*
 * Holds a title, action and path exposed through getters; no constructor or setter here assigns
 * them.
 */
package com.q2.app.core.models;

public class DynamicItem {

    private String title;
    private String action;
    private String path;

    public String getAction() {
        return action;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
