/*
 * Pairs an event name with a JavaScript string; both are set only in the constructor and there are
 * no setters.
 */
package com.q2.app.core.events.core;

public class StoreEventBasedJavascriptEvent {

    private String eventName;
    private String javascript;

    public StoreEventBasedJavascriptEvent(String eventName, String javascript) {
        this.eventName = eventName;
        this.javascript = javascript;
    }

    public String getEventName() {
        return eventName;
    }

    public String getJavascript() {
        return javascript;
    }
}
