// Stand-in for the Play age-signals library (not served by the registry). Age signals come from the Play
// Store on a device; here no store answers, so every check fails and callers take their failure path.
// It counts the checks asked of it, as the Play Store would see them.
package com.google.android.play.agesignals

import android.content.Context
import com.google.android.gms.tasks.Tasks

object AgeSignalsManagerFactory {
    @JvmStatic
    var checks = 0
        private set

    @JvmStatic
    fun create(context: Context): AgeSignalsManager = object : AgeSignalsManager {
        override fun checkAgeSignals(request: AgeSignalsRequest) =
            Tasks.forException<AgeSignalsResult>(IllegalStateException("No Play Store age signals on this host")).also { checks++ }
    }
}
