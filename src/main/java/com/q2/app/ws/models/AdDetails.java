package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a marketing-message (smart ad) call; data.contentData holds the base64 ad HTML.
 */
public class AdDetails {
    @SerializedName("data")
    public Data data;

    public static class Data {
        /**
         * Base64 text that must be decoded before it is used as HTML; null when the key is absent.
         */
        @SerializedName("contentData")
        public String contentData;
    }
}
