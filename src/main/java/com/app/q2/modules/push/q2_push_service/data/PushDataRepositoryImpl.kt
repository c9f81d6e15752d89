/*
 * Answers push-notification queries for the push module by reading and writing a PushLocalStorage
 * instance it owns, and by asking the OS whether the app may show notifications. Most methods pass
 * straight through to that storage. The derived checks either combine the stored push state with
 * the OS setting or treat a missing category set as disabled.
 */
package com.app.q2.modules.push.q2_push_service.data

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.app.q2.modules.push.q2_push_service.data.model.Q2PushCategories
import com.app.q2.modules.push.q2_push_service.networking.PushWebservice
import com.app.q2.modules.push.q2_push_service.networking.PushWebserviceImpl

import l8.AesCipher

internal class PushDataRepositoryImpl(private val context: Context) : PushDataRepository {
    /**
     * Created once per repository; every read and write below goes through this single instance.
     */
    private val pushLocalStorage: PushLocalStorage = PushLocalStorage(context, AesCipher())
    private val pushWebservice: PushWebservice = PushWebserviceImpl()

    override fun getPushUserId(): Int {
        return pushLocalStorage.activeUserID
            .toInt()
    }

    override fun pushHasBeenInitialized(): Boolean {
        // Compares PushState values, so every state ordered after AWAITING_INITIALIZATION counts
        // as initialized.
        return pushLocalStorage.pushState > PushState.AWAITING_INITIALIZATION
    }

    override fun pushIsEnabled(): Boolean {
        // Both conditions must hold: a stored ON state is still reported as disabled when the user
        // has turned off notifications for the app in system settings.
        return pushLocalStorage.pushState == PushState.ON && pushIsEnabledAtOS()
    }

    /**
     * Asks the OS if push notifications are enabled for this app.
     * If this is false, push notifications will not display, regardless of the stored push state.
     *
     * @return Whether push notifications are enabled at the OS level for this app.
     */
    override fun pushIsEnabledAtOS(): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    override fun getPushCategories(): Q2PushCategories {
        return pushLocalStorage.pushCategories
    }

    override fun savePushCategories(q2PushCategories: Q2PushCategories) {
        pushLocalStorage.savePushCategories(q2PushCategories)
    }

    override fun getPushEnabledForSAC(): Boolean {
        val pushCategories = pushLocalStorage.pushCategories
        // A null category set reads as disabled, because null == true is false. The two methods
        // below follow the same rule.
        return pushCategories?.isSacEnabled == true
    }

    override fun getPushEnabledForSecAlerts(): Boolean {
        val pushCategories = pushLocalStorage.pushCategories
        return pushCategories?.isSecAlertsEnabled == true
    }

    override fun getPushEnabledForAccountAlerts(): Boolean {
        val pushCategories = pushLocalStorage.pushCategories
        return pushCategories?.isAccountAlertsEnabled == true
    }

    override fun getPushLastModifiedDate(): Long {
        return pushLocalStorage.syncTime
    }

    override fun getFCMToken(): String? {
        return pushLocalStorage.fcmPushToken
    }

    override fun saveFcmPushToken(token: String) {
        pushLocalStorage.saveFcmPushToken(token)
    }

    override fun getPushDeviceID(): String {
        return pushLocalStorage.pushDeviceID
    }

    override fun getDeviceNickname(): String {
        return pushLocalStorage.deviceNickname
    }

    override fun saveDeviceNickname(deviceNickname: String) {
        pushLocalStorage.saveDeviceNickname(deviceNickname)
    }

    override fun isFCMTokenChanged(token: String): Boolean {
        // Also returns true when no token is stored yet, because a non-null token never equals
        // null.
        return token != pushLocalStorage.fcmPushToken
    }

    override fun isUserIdExistInLocalStorage(userId: Int): Boolean {
        return pushLocalStorage.isUserIdExistInLocalStorage(userId)
    }

    override fun saveActiveUserId(userId: Int) {
        pushLocalStorage.saveActiveID(userId)
    }

}
