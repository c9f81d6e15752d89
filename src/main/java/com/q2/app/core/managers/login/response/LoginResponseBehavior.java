package com.q2.app.core.managers.login.response;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Callbacks that a login request's result is routed to; each implementation picks its own events,
 * analytics method name and last-login option.
 */
public interface LoginResponseBehavior {
    void onFailure(Call<ResponseBody>  myCall, Throwable t);
    void onLoginSuccess(JSONObject object, int bla, int bla2, String ema, String profileId, String userId);
    void reauthenticateCredentialsAfterPasswordChange(final String message);
    void setLastLoginMethodUsed();
    void setLastUserName(String username);
}
