/*
 * Supplies an AgeSignalsManager whose answers come from a string stored in SharedPreferences
 * rather than from Play. create returns a client, and each checkAgeSignals call reads the stored
 * string, then completes its task on the main looper after a fixed delay. The string selects a
 * user status code or a thrown error, and createResult wraps the code in FakeAgeSignalsResult, so
 * callers see the same Task flow as with the real client.
 */
package com.q2.app.core.managers

import timber.log.Timber

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult

/**
 * Factory for creating fake age verification clients for debug/development purposes.
 * Only available in debug builds.
 */
object FakeAgeSignalsManager {
    private const val TAG = "FakeAgeSignals"
    private const val PREFS_NAME = "AgeVerificationDebug"
    private const val KEY_STATUS = "debug_age_verification_status"
    /**
     * Delay before each task completes, so callers receive results asynchronously as they would
     * from a real request.
     */
    private const val SIMULATED_DELAY_MS = 500L

    /**
     * Creates a fake age signals client with simulated network delay.
     * @param context Context used to read SharedPreferences
     * @return Fake client that reads status from SharedPreferences
     */
    fun create(context: Context): AgeSignalsManager {
        Timber.tag(TAG).i("Using FAKE Age Signals API (debug build only)")
        return FakeAgeSignalsClient(context)
    }

    /**
     * Creates a fake result with the given install ID and user status.
     */
    private fun createResult(installId: String, status: Int): AgeSignalsResult =
        FakeAgeSignalsResult(installId, status)

    /**
     * Fake client that reads verification status from SharedPreferences.
     */
    private class FakeAgeSignalsClient(private val context: Context) : AgeSignalsManager {
        // The request is ignored and only the stored string matters; for example, pending
        // completes the task 500 ms later with status 2, while a missing key or an unrecognized
        // string such as verifed falls to the else branch and yields status 0.
        override fun checkAgeSignals(request: AgeSignalsRequest): Task<AgeSignalsResult> {
            val taskCompletionSource = TaskCompletionSource<AgeSignalsResult>()
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // The string is read once per call, before the delay, so changing the preference
            // during the 500 ms does not affect this call's result.
            val status = prefs.getString(KEY_STATUS, "verified") ?: "verified"

            Timber.tag(TAG).d("Status: $status")

            // Completion is posted rather than done inline, so the task returned below is still
            // pending when the caller receives it.
            Handler(Looper.getMainLooper()).postDelayed({
                when (status) {
                    "supervised" -> {
                        Timber.tag(TAG).v("SUPERVISED")
                        taskCompletionSource.setResult(
                            createResult(
                                installId = "fake-id-supervised",
                                status = 1
                            )
                        )
                    }
                    "pending" -> {
                        Timber.tag(TAG).v("PENDING")
                        taskCompletionSource.setResult(
                            createResult(
                                installId = "fake-id-pending",
                                status = 2
                            )
                        )
                    }
                    "blocked" -> {
                        Timber.tag(TAG).v("BLOCKED")
                        taskCompletionSource.setResult(
                            createResult(
                                installId = "fake-id-blocked",
                                status = 3
                            )
                        )
                    }
                    "unknown" -> {
                        Timber.tag(TAG).v("UNKNOWN")
                        taskCompletionSource.setResult(
                            createResult(
                                installId = "fake-id-unknown",
                                status = 4
                            )
                        )
                    }
                    "error" -> {
                        Timber.tag(TAG).v("ERROR")
                        // Completes the task with an exception instead of a result, which drives
                        // the caller's failure path.
                        taskCompletionSource.setException(Exception("Fake API error"))
                    }
                    else -> {
                        Timber.tag(TAG).v("VERIFIED")
                        taskCompletionSource.setResult(
                            createResult(
                                installId = "fake-id-verified",
                                status = 0
                            )
                        )
                    }
                }
            }, SIMULATED_DELAY_MS)

            return taskCompletionSource.task
        }
    }
}
