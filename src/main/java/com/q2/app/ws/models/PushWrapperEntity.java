package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the "mobilews/push" calls: the push target under data, null when the reply has none.
 */
public class PushWrapperEntity {
    /**
     * There is no default value, so callers check for null before reading the push target.
     */
    @SerializedName("data")
    public PushResponseEntity data;
}
