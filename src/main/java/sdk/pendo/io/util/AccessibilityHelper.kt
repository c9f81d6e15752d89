/*
 * Adjusts views and motion events for accessibility: it wraps a view's click accessibility action
 * in an activation action, reports whether touch exploration is on, and rewrites hover events as
 * touch events.
 */
package sdk.pendo.io.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.core.R
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.ViewCompat
import sdk.pendo.io.accessibility.ActivationAccessibilityAction
import sdk.pendo.io.actions.ActivationManager
import sdk.pendo.io.types.ActionType

internal fun ensureClickAction(view: View) {
    // A missing tag, or one that is not an ArrayList, is replaced by a fresh list stored on the
    // view, and a delegate is installed when the view has none.
    val infoActions = view.getTag(R.id.tag_accessibility_actions)
        ?.let { it as? ArrayList<AccessibilityActionCompat> }
        ?: run {
            val newActions = ArrayList<AccessibilityActionCompat>()
            view.setTag(R.id.tag_accessibility_actions, newActions)
            // Ensure delegate installed if not already
            if (ViewCompat.getAccessibilityDelegate(view) == null) {
                ViewCompat.ensureAccessibilityDelegateCompat(view)
            }
            newActions
        }

    val old = infoActions.firstOrNull { it.id == AccessibilityNodeInfoCompat.ACTION_CLICK }
    if (old != null) {
        // Returning when the click action is already wrapped means repeated calls leave a single
        // wrapper; otherwise the first plain click action is replaced by a wrapper that holds it
        // and its label.
        if (old is ActivationAccessibilityAction) return
        infoActions.remove(old)
    }

    infoActions.add(ActivationAccessibilityAction(ActionType.CLICK, ActivationManager, old, old?.label, AccessibilityNodeInfoCompat.ACTION_CLICK))
}

internal fun isTouchExplorationActive(context: Context?): Boolean {
    if (context == null) return false
    val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    return am?.isEnabled == true && am.isTouchExplorationEnabled
}

/**
 * Maps hover events to the matching touch actions; other events are returned unchanged.
 */
internal fun MotionEvent.normalizeHoverAction(): MotionEvent {
    // The event itself is changed, not copied.
    when (this.action) {
        MotionEvent.ACTION_HOVER_ENTER -> {
            this.action = MotionEvent.ACTION_DOWN
        }
        MotionEvent.ACTION_HOVER_MOVE -> {
            this.action = MotionEvent.ACTION_MOVE
        }
        MotionEvent.ACTION_HOVER_EXIT -> {
            this.action = MotionEvent.ACTION_UP
        }
    }
    return this
}
