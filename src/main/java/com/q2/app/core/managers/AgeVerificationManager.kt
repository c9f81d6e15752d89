/*
 * Gates an activity on the Age Signals API answer. The resume hook checks a settings flag and Play
 * Services, then starts a check whose task callbacks either retry after a delay or resolve into
 * showing or dismissing a blocking dialog. One in-progress flag spans the whole chain, retries
 * included, so repeated resumes do not start parallel checks. State lives in this singleton and
 * outlives any one activity.
 */
package com.q2.app.core.managers

import timber.log.Timber

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.q2.app.core.ui.dialog.AgeVerificationDialogFragment
import com.q2.app.core.utils.Settings
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Manager for age verification using the Age Signals API.
 * Checks the user's age when an activity resumes and shows a dialog if blocked.
 *
 * Behavior:
 * - VERIFIED (0): Allow access
 * - SUPERVISED (1): Allow access
 * - SUPERVISED_APPROVAL_PENDING (2): Show dialog, block access
 * - SUPERVISED_APPROVAL_DENIED (3): Show dialog, block access
 * - UNKNOWN (4): Retry 3x with 1s delays, then allow access
 * - API failure: Retry 3x with 1s delays, then allow access (fail-open)
 */
object AgeVerificationManager {
    private const val TAG = "AgeVerification"
    private const val MAX_RETRIES = 3
    private const val RETRY_DELAY_MS = 1000L

    private var currentDialogFragment: AgeVerificationDialogFragment? = null
    /**
     * Stays true across scheduled retries and is cleared only by a final result, an error, an
     * abandoned retry or reset.
     */
    private var isCheckInProgress = false
    /**
     * SupervisorJob keeps one failed retry coroutine from cancelling the scope, and the Main
     * dispatcher keeps retries on the thread where fragment transactions run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    enum class BlockingReason {
        SUPERVISED_APPROVAL_PENDING,
        SUPERVISED_APPROVAL_DENIED
    }

    private fun isGooglePlayServicesAvailable(activity: Activity): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
    }

    /**
     * With MAX_RETRIES 3, UNKNOWN at attempts 0, 1 and 2 schedules retries 1/3 to 3/3, and UNKNOWN
     * at attempt 3 reaches shouldBlock, which returns null and so allows access; failures use the
     * same count, giving at most four requests.
     */
    private fun performAgeCheck(activity: Activity, retryCount: Int = 0) {
        try {
            isCheckInProgress = true
            val ctx = activity.applicationContext
            val client = AgeSignalsManagerFactory.create(ctx)
            client.checkAgeSignals(AgeSignalsRequest.builder().build())
                .addOnSuccessListener { result ->
                    val userStatus = result.userStatus()
                    // 4 = UNKNOWN
                    if (userStatus == 4 && retryCount < MAX_RETRIES) {
                        scheduleRetry(activity, retryCount, "UNKNOWN status received")
                        return@addOnSuccessListener
                    }
                    handleResult(activity, shouldBlock(userStatus))
                }
                .addOnFailureListener { exception ->
                    if (retryCount < MAX_RETRIES) {
                        scheduleRetry(activity, retryCount, "API error: ${exception.message}")
                        return@addOnFailureListener
                    }
                    Timber.tag(TAG).e(exception, "API failed after $MAX_RETRIES retries - allowing access (fail-open)")
                    handleError(exception)
                }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Unexpected error - allowing access")
            handleError(e)
        }
    }

    /**
     * Waiting in a coroutine keeps the main thread free; if the activity is finishing or destroyed
     * afterwards, the chain ends with only the flag cleared and any dialog left as it is.
     */
    private fun scheduleRetry(activity: Activity, retryCount: Int, reason: String) {
        Timber.tag(TAG).i("$reason - retry ${retryCount + 1}/$MAX_RETRIES")
        coroutineScope.launch {
            try {
                delay(RETRY_DELAY_MS)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    performAgeCheck(activity, retryCount + 1)
                } else {
                    isCheckInProgress = false
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Error during retry")
                handleError(e)
            }
        }
    }

    private fun handleResult(activity: Activity, blockingReason: BlockingReason?) {
        isCheckInProgress = false
        if (blockingReason != null) {
            Timber.tag(TAG).i("User blocked: $blockingReason")
            showDialog(activity, blockingReason)
        } else {
            hideDialog(activity)
        }
    }

    /**
     * Status 0, 1, null, or 4 once retries are used up all return null, which handleResult treats
     * as allow.
     */
    private fun shouldBlock(userStatus: Int?): BlockingReason? = when (userStatus) {
        2 -> BlockingReason.SUPERVISED_APPROVAL_PENDING
        3 -> BlockingReason.SUPERVISED_APPROVAL_DENIED
        else -> null // any other status is allowed
    }

    private fun showDialog(activity: Activity, reason: BlockingReason?) {
        if (activity !is AppCompatActivity) return

        val fragmentManager = activity.supportFragmentManager
        // The next resume checks again, so skipping here while the state is saved loses nothing.
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) return
        val existingDialog = fragmentManager.findFragmentByTag("AgeVerificationDialog") as? AgeVerificationDialogFragment
        if (existingDialog?.isVisible == true) return // Already showing

        // A dialog found by tag but not visible is dismissed before a new one is shown, so only
        // one stays under the tag.
        existingDialog?.dismissAllowingStateLoss()
        val dialogFragment = AgeVerificationDialogFragment.newInstance()
        dialogFragment.show(fragmentManager, "AgeVerificationDialog")
        currentDialogFragment = dialogFragment
    }

    private fun hideDialog(activity: Activity) {
        currentDialogFragment?.dismissAllowingStateLoss()
        currentDialogFragment = null

        // The tag lookup also reaches a dialog this object holds no reference to, such as one the
        // fragment manager restored after the activity was recreated.
        if (activity is AppCompatActivity) {
            val fragmentManager = activity.supportFragmentManager
            (fragmentManager.findFragmentByTag("AgeVerificationDialog") as? AgeVerificationDialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    private fun handleError(e: Exception) {
        isCheckInProgress = false
        Timber.tag(TAG).i("Error: $e")
    }

    /**
     * Checks user's age if the feature is enabled in settings.
     * Automatically skips if a check is already in progress.
     */
    fun checkAgeOnActivityResume(activity: Activity) {
        if (isCheckInProgress) return

        // A missing setting or any value other than the text true, ignoring case, leaves the check
        // off.
        val useAgeServiceAPI = Settings.getInstance().getSetting(activity, "useAgeServiceAPI")?.toBoolean() ?: false
        if (!useAgeServiceAPI) return

        if (!isGooglePlayServicesAvailable(activity)) {
            Timber.tag(TAG).i("Google Play Services unavailable")
            return
        }

        performAgeCheck(activity)
    }

    /**
     * Force dismisses any showing dialog and resets state.
     */
    fun reset() {
        // Unlike hideDialog, no tag lookup is done; clearing the flag lets the next resume start a
        // check even while an older chain is still pending.
        isCheckInProgress = false
        currentDialogFragment?.dismissAllowingStateLoss()
        currentDialogFragment = null
    }
}
