package com.q2.app.core.managers

import android.content.Context
import android.os.Handler
import android.os.Looper
import i6.c_2
import i6.d_2
import j5.i_2
import j5.j_2

/**
 * Factory for creating fake age verification clients for debug/development purposes.
 * Only available in debug builds.
 */
object FakeAgeSignalsManager {
    private const val TAG = "FakeAgeSignals"
    private const val PREFS_NAME = "AgeVerificationDebug"
    private const val KEY_STATUS = "debug_age_verification_status"
    private const val SIMULATED_DELAY_MS = 500L

    /**
     * Creates a fake age signals client with simulated network delay.
     * @param context Context used to read SharedPreferences
     * @return Fake client that reads status from SharedPreferences
     */
    fun create(context: Context): i6.a_2 {
        ma.a_2.a.k(TAG).i("Using FAKE Age Signals API (debug build only)")
        return FakeAgeSignalsClient(context)
    }

    /**
     * Creates a fake result with the given install ID and user status.
     */
    private fun createResult(installId: String, status: Int): d_2 =
        FakeAgeSignalsResult(installId, status)

    /**
     * Fake client that reads verification status from SharedPreferences.
     */
    private class FakeAgeSignalsClient(private val context: Context) : i6.a_2 {
        override fun checkAgeSignals(request: c_2): i_2<d_2> {
            val taskCompletionSource = j_2<d_2>()
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A missing key or a null stored string gives "verified".
            val status = prefs.getString(KEY_STATUS, "verified") ?: "verified"

            ma.a_2.a.k(TAG).a("Status: $status")

            // Completion is posted to the main looper after a delay so listeners run
            // asynchronously on the UI thread, as with a real call, instead of before they are
            // attached.
            Handler(Looper.getMainLooper()).postDelayed({
                when (status) {
                    "supervised" -> {
                        ma.a_2.a.k(TAG).g("SUPERVISED")
                        taskCompletionSource.c(
                            createResult(
                                installId = "fake-id-supervised",
                                status = 1
                            )
                        )
                    }
                    "pending" -> {
                        ma.a_2.a.k(TAG).g("PENDING")
                        taskCompletionSource.c(
                            createResult(
                                installId = "fake-id-pending",
                                status = 2
                            )
                        )
                    }
                    "blocked" -> {
                        ma.a_2.a.k(TAG).g("BLOCKED")
                        taskCompletionSource.c(
                            createResult(
                                installId = "fake-id-blocked",
                                status = 3
                            )
                        )
                    }
                    "unknown" -> {
                        ma.a_2.a.k(TAG).g("UNKNOWN")
                        taskCompletionSource.c(
                            createResult(
                                installId = "fake-id-unknown",
                                status = 4
                            )
                        )
                    }
                    "error" -> {
                        ma.a_2.a.k(TAG).g("ERROR")
                        // Fails the task, so the caller's failure listener runs and retries; after
                        // all retries access is allowed.
                        taskCompletionSource.b(Exception("Fake API error"))
                    }
                    else -> {
                        ma.a_2.a.k(TAG).g("VERIFIED")
                        taskCompletionSource.c(
                            createResult(
                                installId = "fake-id-verified",
                                status = 0
                            )
                        )
                    }
                }
            }, SIMULATED_DELAY_MS)

            // The task is returned before it completes; the delayed post finishes it about 500 ms
            // later.
            return taskCompletionSource.a()
        }
    }
}
