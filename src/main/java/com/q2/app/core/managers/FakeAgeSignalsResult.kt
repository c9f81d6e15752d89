/*
 * Answers the AgeSignalsResult getters from a single status code, deriving the age bounds,
 * approval date and user status from it.
 */
package com.q2.app.core.managers

import com.google.android.play.agesignals.AgeSignalsResult
import java.util.Date

/**
 * Fake age signals result built from the verification status.
 */
class FakeAgeSignalsResult(
    private val installIdValue: String,
    private val status: Int
) : AgeSignalsResult() {
    /**
     * Status 0 yields an open range from 18, and statuses 1 to 3 yield 13 to 17.
     */
    override fun ageLower(): Int? = when (status) {
        0 -> 18
        1 -> 13
        2 -> 13
        3 -> 13
        else -> null
    }

    override fun ageUpper(): Int? = when (status) {
        1 -> 17
        2 -> 17
        3 -> 17
        else -> null
    }

    override fun installId(): String? = installIdValue

    override fun mostRecentApprovalDate(): Date? =
        if (status == 1) Date() else null

    override fun userStatus(): Int? = status
}
