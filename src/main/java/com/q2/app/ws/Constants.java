package com.q2.app.ws;

/**
 * Header values sent with every web-service request (see ServiceBuilder). USER_AGENT is empty until
 * MainActivity fills it in once the WebView's own user agent is known.
 */
public class Constants {

    /**
     * "<package>/<container version>/<WebView user agent>", set by MainActivity; also sent by
     * downloads.
     */
    public static String USER_AGENT = "";

    /**
     * Both headers are JSON: request bodies go out as JSON and replies are asked for as JSON.
     */
    public static final String CONTENT_TYPE = "application/json";

    public static final String ACCEPT_HEADER = "application/json";

    private Constants() {}
}
