/*
 * Sends the user's accept or deny answer to a push sign-in challenge to the server, then logs the
 * outcome. postAuthorizationResponse fills a ValidatePushSacBodyEntity from the message and the
 * push registration token. It then enqueues validatePushSac through Retrofit, so the caller is not
 * blocked. Both callbacks log an event built by getMapFromSacBody, adding the error text or the
 * response.
 */
package com.q2.q2_2fa.service

import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCalls
import com.q2.app.ws.models.ValidatePushSacBodyEntity
import com.q2.q2_2fa.EntryPoint
import com.q2.q2_2fa.data.Q22faRemoteMessage
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TwoFactorAuthService {

    fun postAuthorizationResponse(accept: Boolean, message: Q22faRemoteMessage?){
        val sdkUtils = EntryPoint.sdkUtils
        val pushUtils = sdkUtils.getSDKPushUtils()
        // A null message sends nothing and logs nothing, although the SDK utilities have already
        // been read.
        if(message == null)
            return
        val body = ValidatePushSacBodyEntity().also() { it ->
            it.accept = accept
            // A null or empty code is sent as an empty string, and the guid below follows the same
            // rule.
            it.accessCode = message.authenticationCode.takeUnless { it.isNullOrEmpty() } ?: ""
            it.deviceString = pushUtils.pushRegistrationToken
            it.guid = message.sessionGuid.takeUnless { it.isNullOrEmpty() } ?: ""
        }
        val call = ServiceBuilder.getMainService().create(ServiceCalls::class.java).validatePushSac(body)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                EntryPoint.sdkUtils.logEvent("Error Sending SAC response", getMapFromSacBody(body).apply {
                    t.message?.let { this["Error"] = it }
                })
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                EntryPoint.sdkUtils.logEvent("Successfully Sent SAC response",
                    getMapFromSacBody(body).apply {
                        this["Response"] = if(response.isSuccessful){
                            response.body().toString()
                        } else {
                            response.errorBody().toString()
                        }
                    })
            }
        })
    }
    /**
     * deviceString is left out, so logged events carry only the access code, guid and accept flag.
     */
    private fun getMapFromSacBody(entity: ValidatePushSacBodyEntity) : HashMap<String, String> {
        return HashMap<String, String>().apply {
            this["accessCode"]   = entity.accessCode
            this["guid"]         = entity.guid
            this["accept"]       = entity.accept.toString()
        }

    }

}
