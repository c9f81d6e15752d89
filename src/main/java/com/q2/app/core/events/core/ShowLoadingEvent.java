/*
 * Carries a boxed show flag and an optional extra message; the one-argument constructor leaves the
 * message null, and show itself may be null.
 */
package com.q2.app.core.events.core;

public class ShowLoadingEvent {

    private Boolean show;
    private String extraMessage;

    public ShowLoadingEvent(Boolean show) {
        this.show = show;
    }

    public ShowLoadingEvent(Boolean show, String extraMessage) {
        this.show = show;
        this.extraMessage = extraMessage;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public Boolean getShow() {
        return show;
    }
}
