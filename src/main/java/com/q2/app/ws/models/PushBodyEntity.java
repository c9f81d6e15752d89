package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body that creates, updates or restores a push target under "mobilews/push"; the keys match those
 * of PushResponseEntity.
 */
public class PushBodyEntity {
    @SerializedName("deviceString")
    public String deviceString;

    @SerializedName("gcmToken")
    public String gcmToken;

    @SerializedName("nickName")
    public String nickName;

    /**
     * Primitive booleans: a flag that is never set is sent as false and never left out.
     */
    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("useForAlerts")
    public boolean useForAlerts;

    @SerializedName("useForSecAlerts")
    public boolean useForSecAlerts;

    @SerializedName("useForSAC")
    public boolean useForSAC;
}
