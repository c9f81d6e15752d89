/*
 * Wraps one WebNavigationEvent, held by reference and returned unchanged by its getter; the
 * wrapper adds no fields of its own.
 */
package com.q2.app.core.events.network;

public class WebNavigationAfterLoadEvent {

    private WebNavigationEvent webNavigationEvent;

    public WebNavigationAfterLoadEvent(WebNavigationEvent webNavigationEvent) {
        this.webNavigationEvent = webNavigationEvent;
    }

    public WebNavigationEvent getWebNavigationEvent() {
        return webNavigationEvent;
    }
}
