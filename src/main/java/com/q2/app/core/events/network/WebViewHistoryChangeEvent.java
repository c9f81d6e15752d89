/*
 * Holds one URL string, set only through the constructor.
 */
package com.q2.app.core.events.network;

public class WebViewHistoryChangeEvent {

    private String url;

    public WebViewHistoryChangeEvent(String url) {
        this.url = url;
    }
}
