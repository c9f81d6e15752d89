/*
 * Receives a user and session response when JSON is mapped with Gson, where each SerializedName
 * gives the JSON key bound to its field. The class has an implicit no-arg constructor, so Gson
 * keeps the initializer values for keys absent from the JSON. Fields hold session timing values,
 * wire-address permission flags, URLs, theme and user identity, a token and a nested capabilities
 * object. The class has no behaviour.
 */
package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

public class UserResponseEntity
{
    /**
     * Each annotation repeats its field name exactly. A Java field can be renamed and keep its
     * JSON binding as long as the annotation string is left unchanged.
     */
    @SerializedName("accountExpectedWaitTime")
    public int accountExpectedWaitTime = 0;

    @SerializedName("accountMaximumWaitTime")
    public int accountMaximumWaitTime = 0;

    @SerializedName("allowDomesticWireBeneficiaryToHaveInternationalAddress")
    public boolean allowDomesticWireBeneficiaryToHaveInternationalAddress = false;

    @SerializedName("allowDomesticWireOriginatorToHaveInternationalAddress")
    public boolean allowDomesticWireOriginatorToHaveInternationalAddress = false;

    @SerializedName("allowInternationalAddressForSubsidiaries")
    public boolean allowInternationalAddressForSubsidiaries = false;

    @SerializedName("allowInternationalWireOriginatorToHaveInternationalAddress")
    public boolean allowInternationalWireOriginatorToHaveInternationalAddress = false;

    @SerializedName("deviceRegisterRequired")
    public boolean deviceRegisterRequired = false;

    @SerializedName("forceRecipientCategoryOfPpdOrCcd")
    public boolean forceRecipientCategoryOfPpdOrCcd = false;

    @SerializedName("initialUuxUrl")
    public String initialUuxUrl = "";

    @SerializedName("returnUrl")
    public String returnUrl = "";

    /**
     * sessionExpiresAt is kept as a raw string. The numeric session values around it are ints that
     * stay 0 when their key is absent.
     */
    @SerializedName("sessionExpiresAt")
    public String sessionExpiresAt = "";

    @SerializedName("sessionLifeTime")
    public int sessionLifeTime = 0;

    @SerializedName("sessionLifeWarningSeconds")
    public int sessionLifeWarningSeconds = 0;

    @SerializedName("sessionLockInMinutes")
    public int sessionLockInMinutes = 0;

    @SerializedName("sessionLockWarningSeconds")
    public int sessionLockWarningSeconds = 0;

    @SerializedName("sessionSlidingTimeOut")
    public int sessionSlidingTimeOut = 0;

    @SerializedName("snsUrl")
    public String snsUrl = "";

    @SerializedName("themeId")
    public String themeId = "";

    /**
     * themeId and themeIdInt are bound to two separate JSON keys, and nothing here keeps them in
     * step.
     */
    @SerializedName("themeIdInt")
    public int themeIdInt = 0;

    @SerializedName("token")
    public String token = "";

    @SerializedName("unreadMessages")
    public int unreadMessages = 0;

    @SerializedName("userId")
    public int userId = 0;

    @SerializedName("userName")
    public String userName = "";

    @SerializedName("loginName")
    public String loginName = "";

    @SerializedName("workstation")
    public String workstation = "";

    /**
     * capabilities starts as an empty CapabilitiesResponseEntity, so callers get a non-null object
     * when the key is missing from the JSON.
     */
    @SerializedName("capabilities")
    public CapabilitiesResponseEntity capabilities = new CapabilitiesResponseEntity();
}
