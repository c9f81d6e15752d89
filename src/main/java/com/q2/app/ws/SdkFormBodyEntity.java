package com.q2.app.ws;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a form post from an SDK module to a "mobilews/form/..." route: the routing key that picks
 * the handler on the server, and the form values.
 */
public class SdkFormBodyEntity {

    /**
     * Gson writes these fields under the names given here, "routing_key" and "data", whatever the
     * Java field names are.
     */
    @SerializedName("routing_key")
    public String routingKey;

    @SerializedName("data")
    public JsonObject data;

    public SdkFormBodyEntity(String routingKey, JsonObject data) {
        this.routingKey = routingKey;
        this.data = data;
    }
}
