/*
 * Bridges push-notification requests from the web view to the registered PushModule and sends each
 * answer back as a JSON string via postMessage. onMessage parses the payload into a
 * PushExtensionItem, stores its callback id and dispatches on the action string to enroll,
 * unenroll or getEnrollment. Each action fetches the PushModule from MobModuleStore, and every
 * reply is built by createJSONResponse. Enrollment results come back asynchronously through
 * onPushInit, because enroll passes this object as the callback. The single stored callback id is
 * shared by all actions, so a newer message redirects the reply of any still-pending enroll or
 * unenroll.
 */
package com.q2.app.core.web.push_notification.v1

import android.webkit.WebView

import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.q2.app.core.models.PushExtensionItem
import com.q2.app.core.utils.login.UserCredentialsHolder
import com.q2.app.core.web.push_notification.PushNotificationExtension
import com.q2.app.q2_modules.mob_modules.MobModuleStore
import com.q2.app.q2_modules.mob_modules.ModuleTypes
import com.q2.module_interfaces.PushModule

import logging.AppLogger

import org.json.JSONException
import org.json.JSONObject

/**
 * Purpose: This is the Push Notification extension for JS interface to interact with
 * the phone for push notification purposes.
 *
 * Methods:
 *  enroll - enrolls the user in push notifications
 *  onMessage - the JS callback function on message
 */
open class PushNotificationExtensionV1(webView: WebView) :
    PushNotificationExtension("pushV1", webView), PushModule.PushInitCallback {

    /**
     * Stays 0 until a message arrives; onPushInit and the unenroll callback only reply when it is
     * above 0, while getEnrollment posts with whatever value it holds.
     */
    private var enrollCallbackId = 0

    /**
     * Extracts the push extension item from the responseData string.
     *
     * @return the PushExtensionItem, null if error is thrown.
     */
    private fun extractPushExtensionItem(responseData: String?): PushExtensionItem? {
        val gSon = Gson()
        // Malformed JSON yields null so onMessage can log and stop; any other exception type is
        // rethrown to the caller.
        return try {
            gSon.fromJson(responseData, PushExtensionItem::class.java)
        } catch (ex: Exception) {
            when (ex) {
                is JsonSyntaxException, is JSONException -> {
                    AppLogger.e(ex, "Exception parsing String {$responseData} into PushExtensionItem")
                    Bugsnag.leaveBreadcrumb(
                        "Exception parsing string into PushExtensionItem",
                        mapOf("message" to ex.message, "string" to responseData),
                        BreadcrumbType.ERROR
                    )
                    null
                }
                else -> throw ex
            }
        }
    }

    /**
     * A JSONException can escape from building the JSONObject when the item's data text is not a
     * JSON object.
     */
    @Throws(JSONException::class)
    override fun onMessage(callbackID: Int, value: String) {
        // Extract the Push Extension
        val extensionItem = this.extractPushExtensionItem(value)

        var data: JSONObject? = null
        if (extensionItem?.data != null) {
            data = JSONObject(extensionItem.data!!)
        }
        // Set before the null check, so even an unparseable message replaces the id an earlier
        // pending request would answer to.
        enrollCallbackId = callbackID

        if (extensionItem == null) {
            AppLogger.log("PushExtensionItem is null")
            return
        }

        // Any other action string is ignored and no reply is posted.
        when (extensionItem.action) {
            "enroll" -> enroll(data)
            "unenroll" -> unenroll()
            "getEnrollment" -> getEnrollment()
        }
    }

    private fun createJSONResponse(status: Int, message: String?): JsonObject {
        val module = MobModuleStore.getInstance().getModuleByType(
            PushModule::class.java, ModuleTypes.PUSH
        )
        val response = JsonObject()
        // Status 0 means success: the message is blanked and nickname, FCM token and device id are
        // added, which needs a registered push module. Any other status carries the given message,
        // possibly null.
        if (status == 0) {
            response.addProperty(this.CALLBACK_PARAM_STATUS, status)
            response.addProperty(this.CALLBACK_PARAM_MESSAGE, "")
            this.addEnrollmentData(response, module!!)
        } else {
            response.addProperty(this.CALLBACK_PARAM_STATUS, status)
            response.addProperty(this.CALLBACK_PARAM_MESSAGE, message)
        }
        return response
    }

    private fun addEnrollmentData(container: JsonObject, module: PushModule) {
        container.addProperty(CALLBACK_PARAM_NICKNAME, module.deviceNickname)
        container.addProperty(CALLBACK_PARAM_FCM_TOKEN, module.fcmToken)
        container.addProperty(CALLBACK_PARAM_DEVICE_STRING_V1, module.pushDeviceID)
    }

    override fun onPushInit(
        status: Int,
        pushType: String?,
        deviceNickname: String?,
        token: String?,
        error: String?
    ) {
        // For example, a message with callback id 5 followed by onPushInit(0, ...) posts
        // {"status":0,"message":"",...enrollment data} to callback 5.
        if (enrollCallbackId > 0) {
            val statusObj = this.createJSONResponse(status, error)

            postMessage(enrollCallbackId, statusObj.toString())
        }
    }

    /**
     * Start the push enrollment process.
     */
    private fun enroll(data: JSONObject?) {
        val module = MobModuleStore.getInstance().getModuleByType(
            PushModule::class.java, ModuleTypes.PUSH
        )
        UserCredentialsHolder.getInstance()
        try {
            // A missing "nickname" key makes getString throw, and the catch retries the enroll
            // with a null nickname; a null data object also gives a null nickname.
            module!!.enroll(
                data?.getString("nickname"), true, true, false, this
            )
        } catch (ex: Exception) {
            module!!.enroll(
                null, true, true, false, this
            )
        }
    }

    private fun unenroll() {
        val module =
            MobModuleStore.getInstance().getModuleByType(PushModule::class.java, ModuleTypes.PUSH)

        module!!.unenroll { success, message ->
            if (enrollCallbackId > 0) {
                // Maps the module's boolean onto the status codes: success true becomes 0, false
                // becomes 1.
                val status = if (!success) 1 else 0
                val jsonResponse = this.createJSONResponse(status, message)
                postMessage(enrollCallbackId, jsonResponse.toString())
            }
        }
    }

    private fun getEnrollment() {
        val module = MobModuleStore.getInstance().getModuleByType(
            PushModule::class.java, ModuleTypes.PUSH
        )
        // When push is enabled the status is 0, so the fixed message is dropped and enrollment
        // data is sent instead.
        val status = if (!module!!.pushIsEnabled()) 1 else 0
        val jsonResponse = this.createJSONResponse(status, "Push is not enabled for this app")
        postMessage(enrollCallbackId, jsonResponse.toString())
    }
}
