package com.q2.q2_ui_components.widgets.q2ad;

/**
 * One ad of a smart-ad response, parsed by Gson from the ad script's images list. AdInterval (how
 * long it shows, in milliseconds) and hasBeenImpressed are set by the app, not the response.
 */
public class Q2AdModel {
    public String imageSrc;
    public String targetUrl;
    public String apiUrl;
    public String dataClickEscaped;
    public String dataImpressionEscaped;

    /**
     * Gson matches fields by name, so renaming this capitalised field changes the JSON key it maps
     * to.
     */
    public long AdInterval;
    public boolean hasBeenImpressed;
}
