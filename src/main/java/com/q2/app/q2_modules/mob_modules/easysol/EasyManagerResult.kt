/*
 * Carries whether an action is blocked, plus an optional error code.
 */
package com.q2.app.q2_modules.mob_modules.easysol

data class EasyManagerResult(val actionBlocked: Boolean, val errorCode: Int?)
