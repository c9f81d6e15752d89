/*
 * Pairs a path with one of five WebNavigationAction values. Both are fixed by the constructor and
 * exposed only through getters.
 */
package com.q2.app.core.events.network;

public class WebNavigationEvent {

    private String path;
    private WebNavigationAction action;

    public WebNavigationEvent(String path, WebNavigationAction action){
        this.path = path;
        this.action = action;
    }

    public WebNavigationAction getAction() {
        return action;
    }

    public String getPath() {
        return path;
    }

    public enum WebNavigationAction{
        AUTH_URL_LOAD,
        NON_AUTH_URL_LOAD,
        FULLSCREEN_LOAD_WITH_AUTH,
        FULLSCREEN_LOAD_NO_FRAG_ACTIONS,
        FULLSCREEN_LOAD_IN_EXTERNAL_BROWSER
    }
}
