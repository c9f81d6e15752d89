/*
 * Handles the outcome of an external-auth login request. A failure only logs an analytics event. A
 * success reads the user ID, notifies SDK modules of the authentication, logs analytics with the
 * device model, and finally posts a sticky SUCCESS LoginEvent that carries the response data. The
 * class also records two things: the last login method, in default shared preferences, and the
 * last username, in SecureStorage. Reauthentication after a password change leaves a Bugsnag
 * breadcrumb and then posts a FAILED event.
 */
package com.q2.app.core.managers.login.response

import analytics.LoginAnalyticsEvent
import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.utils.StorageKeys
import com.q2.app.q2_modules.SdkModuleStore
import com.q2.q2_ui_components.utils.SecureStorage
import com.q2.q2_ui_components.utils.login.LoginHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class ExternalLoginResponseBehavior(private val mContext: Context) : LoginResponse(),
  LoginResponseBehavior {

  companion object {
    private const val TAG = "ExternalLoginResponse"
  }

  override fun onFailure(
    call: Call<ResponseBody>,
    throwable: Throwable
  ) {

    LoginAnalyticsEvent().setSuccess(false).setMethod("standard").setErrorMessage(throwable.message).log()
  }

  override fun onLoginSuccess(
    jsonBody: JSONObject,
    code: Int,
    subCode: Int,
    q2Token: String,
    cookies: String,
    userName: String
  ) {

    val userID = getUserID(jsonBody)

    val startDetails = hashMapOf<String, Any>().apply {
      put("method", "externalAuth")
      putAppSettings(this, mContext)
    }

    SdkModuleStore.lifeCycleModuleOnUserAuthSuccess()

    LoginAnalyticsEvent()
      .setMethod("externalAuth")
      .setSuccess(true)
      .setUserId(userID.toString())
      .putParameter("deviceModel", Build.MODEL)
      .log()

    // Posted last, so subscribers reacting to SUCCESS see SDK modules and analytics already
    // updated. The event carries the raw JSON, codes, token, cookies and username unchanged.
    ObserverBus.getInstance().postStickyToDefault(
      LoginEvent(
        LoginEvent.LoginAction.SUCCESS, jsonBody,
        code, subCode, q2Token, cookies, userName
      )
    )
  }

  /**
   * The expression body returns whatever leaveBreadcrumb returns. The FAILED event is posted in
   * also, so it always follows the breadcrumb.
   */
  override fun reauthenticateCredentialsAfterPasswordChange(errorMessage: String) = Bugsnag.leaveBreadcrumb(
    "External reauthenticateCredentialsAfterPasswordChange",
    object : HashMap<String, Any>() {
      // The anonymous HashMap subclass fills the breadcrumb metadata with the error message at
      // construction.
      init {
        put("message", errorMessage)
      }
    }, BreadcrumbType.STATE
  ).also { ObserverBus.getInstance().postToDefault(LoginEvent(LoginEvent.LoginAction.FAILED)) }

  override fun setLastLoginMethodUsed() {
    // apply() updates the in-memory preferences at once and writes to disk asynchronously.
    PreferenceManager.getDefaultSharedPreferences(mContext)
      .edit()
      .putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_EXTERNAL.toString())
      .apply()
  }

  override fun setLastUserName(username: String) {
    // The username goes through SecureStorage, unlike the login method, which is stored in plain
    // preferences.
    val secureStorage = SecureStorage(mContext)
    secureStorage.save(StorageKeys.LAST_USERNAME, username)
  }
}
