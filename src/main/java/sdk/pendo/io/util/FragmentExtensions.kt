package sdk.pendo.io.util

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment

/**
 * Determines whether the fragment should be included in screen ID
 * calculation based on its visibility and state.
 *
 * Excludes the fragment if:
 * - It is not currently visible
 * - It is detached from the activity
 * - It is in the process of being removed
 * - It is not yet added to the activity
 * - Its view is not visible on screen
 *
 * @receiver The Fragment to check
 * @return true if the fragment should be used in screen ID computation, false otherwise
 */
@SuppressLint("RestrictedApi")
internal fun Fragment.isFragmentShown() =
    this.isVisible && !this.isDetached && !this.isRemoving && this.isAdded &&
        ViewStateHelper.isViewVisible(this.view, 1)
