/*
 * Builds a Q22faRemoteMessage from either an Intent's string extras or a Firebase RemoteMessage's
 * data map. Both functions read the same ten keys and apply the same defaults, so callers get the
 * same shape from either source. A missing or empty value becomes "", except channel_id,
 * notification_priority and click_action, which fall back to "SAC_NOTIFY_CH", "PRIORITY_MAX" and
 * "SAC_ACTIVITY". "device_id" goes into the one-entry data map rather than a named field.
 */
package com.q2.q2_2fa.data

import android.content.Intent

import com.google.firebase.messaging.RemoteMessage

/**
 * Each extra is read twice: first for the isNullOrEmpty test, then for the value. The !! only runs
 * after a non-empty check, so it cannot throw here.
 */
fun mapIntentTo2faMessage(intent: Intent): Q22faRemoteMessage {
    val tag = if (intent.getStringExtra("tag").isNullOrEmpty()) {
        ""
    } else {
        intent.getStringExtra("tag")!!
    }
    val title = if (intent.getStringExtra("title").isNullOrEmpty()) {
        ""
    } else {
        intent.getStringExtra("title")!!
    }
    val body = if (intent.getStringExtra("body").isNullOrEmpty()) {
        ""
    } else {
        intent.getStringExtra("body")!!
    }
    // Both an absent and an empty "channel_id" extra give "SAC_NOTIFY_CH". Only a non-empty value
    // overrides it.
    val channelID = if (intent.getStringExtra("channel_id").isNullOrEmpty()) {
        "SAC_NOTIFY_CH"
    } else {
        intent.getStringExtra("channel_id")!!
    }
    val priority = if (intent.getStringExtra("notification_priority").isNullOrEmpty()) {
        "PRIORITY_MAX"
    } else {
        intent.getStringExtra("notification_priority")!!
    }
    val device_type = if (intent.getStringExtra("device_type").isNullOrEmpty()) {
        ""
    } else {
        intent.getStringExtra("device_type")!!
    }
    // The map always holds exactly one entry, "device_id". Its value is "" when the extra is
    // missing, so readers can look the key up without a null check.
    val data = mutableMapOf<String, String>()
    data["device_id"] = if (intent.getStringExtra("device_id").isNullOrEmpty()) {
        ""
    } else {
        intent.getStringExtra("device_id")!!
    }
    val clickAction = if (intent.getStringExtra("click_action").isNullOrEmpty()) {
        "SAC_ACTIVITY"
    } else {
        intent.getStringExtra("click_action")!!
    }
    val authenticationCode = if (intent.getStringExtra("authentication_code").isNullOrEmpty()) {
        ""
    } else {
        intent.getStringExtra("authentication_code")!!
    }
    val sessionGuid = if (intent.getStringExtra("session_guid").isNullOrEmpty()) {
        ""
    } else {
        intent.getStringExtra("session_guid")!!
    }
    // Arguments are positional and must follow the constructor's order, where data comes before
    // device_type. That is not the order in which they were read above.
    return Q22faRemoteMessage(
        tag,
        title,
        body,
        data,
        device_type,
        channelID,
        priority,
        clickAction,
        authenticationCode,
        sessionGuid
    )
}

/**
 * Mirrors mapIntentTo2faMessage key for key and default for default, but looks only in
 * remoteMessage.data. Fields of the notification payload are not consulted. For example, data
 * {"title": "Sign in"} gives title "Sign in", channelID "SAC_NOTIFY_CH" and every other string "".
 */
fun mapRemoteMessageTo2faMessage(remoteMessage: RemoteMessage): Q22faRemoteMessage {
    val tag = if (remoteMessage.data["tag"].isNullOrEmpty()) {
        ""
    } else {
        remoteMessage.data["tag"]!!
    }
    val title = if (remoteMessage.data["title"].isNullOrEmpty()) {
        ""
    } else {
        remoteMessage.data["title"]!!
    }
    val body = if (remoteMessage.data["body"].isNullOrEmpty()) {
        ""
    } else {
        remoteMessage.data["body"]!!
    }
    val channelID = if (remoteMessage.data["channel_id"].isNullOrEmpty()) {
        "SAC_NOTIFY_CH"
    } else {
        remoteMessage.data["channel_id"]!!
    }
    val priority = if (remoteMessage.data["notification_priority"].isNullOrEmpty()) {
        "PRIORITY_MAX"
    } else {
        remoteMessage.data["notification_priority"]!!
    }
    // This is a fresh map for the result, not remoteMessage.data. Other keys in the incoming
    // payload are dropped.
    val data = mutableMapOf<String, String>()
    val device_type = if (remoteMessage.data["device_type"].isNullOrEmpty()) {
        ""
    } else {
        remoteMessage.data["device_type"]!!
    }
    data["device_id"] = if (remoteMessage.data["device_id"].isNullOrEmpty()) {
        ""
    } else {
        remoteMessage.data["device_id"]!!
    }
    val clickAction = if (remoteMessage.data["click_action"].isNullOrEmpty()) {
        "SAC_ACTIVITY"
    } else {
        remoteMessage.data["click_action"]!!
    }
    val authenticationCode = if (remoteMessage.data["authentication_code"].isNullOrEmpty()) {
        ""
    } else {
        remoteMessage.data["authentication_code"]!!
    }
    val sessionGuid = if (remoteMessage.data["session_guid"].isNullOrEmpty()) {
        ""
    } else {
        remoteMessage.data["session_guid"]!!
    }
    return Q22faRemoteMessage(
        tag,
        title,
        body,
        data,
        device_type,
        channelID,
        priority,
        clickAction,
        authenticationCode,
        sessionGuid
    )
}
