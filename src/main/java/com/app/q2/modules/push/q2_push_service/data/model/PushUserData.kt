/*
 * Holds one user's push settings: the push state, the chosen categories (a fresh Q2PushCategories
 * by default) and the server sync time.
 */
package com.app.q2.modules.push.q2_push_service.data.model

import com.app.q2.modules.push.q2_push_service.data.PushState

internal data class PushUserData(
    val pushState: PushState,
    val pushCategories: Q2PushCategories = Q2PushCategories(),
    val serverSyncDate: Long
)
