/*
 * Bundles six values from a biometric login outcome: a solo-authorization flag, the login JSON,
 * status and error return codes, a token and cookie data. All six come from the constructor, but
 * only cookie data, login data and the solo flag can be replaced afterwards, so status, error code
 * and token stay as constructed.
 */
package com.q2.app.core.events.login;

import org.json.JSONObject;

public class BiometricsAuthenticationSuccessEvent {

    private boolean soloAuthorization;
    /**
     * Held by reference, so changes made to this JSONObject elsewhere also change what
     * getLoginData returns.
     */
    private JSONObject loginData;
    private int status;
    private int errorReturnCode;
    private String q2Token;
    private String cookieData;

    /**
     * No argument is checked; a null JSON object, token or cookie string passes straight through
     * to the getters.
     */
    public BiometricsAuthenticationSuccessEvent(boolean soloAuthorization, JSONObject loginData, int status, int errorReturnCode, String q2Token, String cookieData) {
        this.soloAuthorization = soloAuthorization;
        this.loginData = loginData;
        this.status = status;
        this.errorReturnCode = errorReturnCode;
        this.q2Token = q2Token;
        this.cookieData = cookieData;
    }

    public String getCookieData() {
        return cookieData;
    }

    public int getErrorReturnCode() {
        return errorReturnCode;
    }

    public JSONObject getLoginData() {
        return loginData;
    }

    public String getQ2Token() {
        return q2Token;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSoloAuthorization() {
        return soloAuthorization;
    }

    public void setCookieData(String cookieData) {
        this.cookieData = cookieData;
    }

    public void setLoginData(JSONObject loginData) {
        this.loginData = loginData;
    }

    public void setSoloAuthorization(boolean soloAuthorization) {
        this.soloAuthorization = soloAuthorization;
    }
}
