package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of "mobilews/accessCode/push/validate": approves or denies a push access code for this
 * device (its push token).
 */
public class ValidatePushSacBodyEntity {
    /**
     * true approves the access code and false denies it; as a primitive it is always sent.
     */
    @SerializedName("accept")
    public boolean accept;

    @SerializedName("accessCode")
    public String accessCode;

    @SerializedName("deviceString")
    public String deviceString;

    @SerializedName("guid")
    public String guid;
}
