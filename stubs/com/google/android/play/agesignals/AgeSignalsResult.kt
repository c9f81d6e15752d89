// Stand-in for the Play age-signals library (not served by the registry): the calls the app makes.
package com.google.android.play.agesignals

import java.util.Date

abstract class AgeSignalsResult {
    abstract fun ageLower(): Int?
    abstract fun ageUpper(): Int?
    abstract fun installId(): String?
    abstract fun mostRecentApprovalDate(): Date?
    abstract fun userStatus(): Int?
}
