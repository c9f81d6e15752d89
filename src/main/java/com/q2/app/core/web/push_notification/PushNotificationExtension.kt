package com.q2.app.core.web.push_notification

import android.webkit.WebView

import com.q2.module_interfaces.BaseExtension

/**
 * Purpose: This is the Push Notification extension for JS interface to interact with
 * the phone for push notification purposes.
 *
 */
abstract class PushNotificationExtension(name: String, webView: WebView) :
    BaseExtension(name, webView) {
    /**
     * Keys for the JSON objects posted back to the JS side. The JS code reads these exact names,
     * so renaming a value changes the web contract.
     */
    val CALLBACK_PARAM_STATUS = "status"
    val CALLBACK_PARAM_MESSAGE = "message"
    val CALLBACK_PARAM_FCM_TOKEN = "fcmToken"
    val CALLBACK_PARAM_NICKNAME = "nickname"
    val CALLBACK_PARAM_DEVICE_STRING = "deviceString"
    /**
     * The V1 extension sends the device id under this key instead of deviceString.
     */
    val CALLBACK_PARAM_DEVICE_STRING_V1 = "q2PushToken"
    val CALLBACK_PARAM_ACCOUNT_ALERTS_ENABLED = "useForAlerts"
    val CALLBACK_PARAM_SEC_ALERTS_ENABLED = "useForSecAlerts"
    val CALLBACK_PARAM_SAC_ALERTS_ENABLED = "useForSac"
    val CALLBACK_PARAM_PUSH_ENABLED_ON_DEVICE = "enabled"

}
