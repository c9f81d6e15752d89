/*
 * Carries one login state change, tagged with a LoginAction, plus whichever details its
 * constructor received. Fields left unset stay at their defaults: null strings and response, zero
 * codes, and showLoading true.
 */
package com.q2.app.core.events.login;

import org.json.JSONObject;

public class LoginEvent {

    private LoginAction action;
    private JSONObject response;
    private String cookies;
    private String q2Token;
    private String userName;
    /**
     * Status and errorReturnCode are set only by the seven-argument constructor, and errorCode
     * only by the three-argument one; otherwise each stays 0.
     */
    private int status = 0;
    private int errorCode = 0;
    private int errorReturnCode = 0;
    /**
     * Defaults to true; only setShowLoading changes it after construction.
     */
    private boolean showLoading = true;

    public enum LoginAction {
        FAILED, LOGGING_IN, SUCCESS, LOGGEDOFF, NATIVE_ENROLL, SECURITY_MODULE_BLOCKED, HIDE_ERROR
    }

    public LoginEvent(LoginAction action) {
        this.action = action;
    }

    public LoginEvent(LoginAction action, String userName, int errorCode) {
        this.action = action;
        this.userName = userName;
        this.errorCode = errorCode;
    }

    /**
     * The token goes through setQ2Token, so a null token becomes an empty string here, while the
     * other constructors leave getQ2Token returning null.
     */
    public LoginEvent(LoginAction action, JSONObject response, int status, int errorReturnCode, String q2token, String cookies, String userName) {
        this.action = action;
        this.response = response;
        this.status = status;
        this.errorReturnCode = errorReturnCode;
        this.setQ2Token(q2token);
        this.cookies = cookies;
        this.userName = userName;
    }

    public LoginAction getAction() {
        return action;
    }

    public String getCookies() {
        return cookies;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorReturnCode() {
        return errorReturnCode;
    }

    public String getQ2Token() {
        return q2Token;
    }

    public JSONObject getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * A null token is stored as an empty string, so callers of the full constructor never get null
     * back.
     */
    public void setQ2Token(String q2Token) {
        if (q2Token == null){
            this.q2Token = "";
        }
        else {
            this.q2Token = q2Token;
        }
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
