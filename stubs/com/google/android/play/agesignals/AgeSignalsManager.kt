// Stand-in for the Play age-signals library (not served by the registry): the calls the app makes.
package com.google.android.play.agesignals

import com.google.android.gms.tasks.Task

interface AgeSignalsManager {
    fun checkAgeSignals(request: AgeSignalsRequest): Task<AgeSignalsResult>
}
