// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.accessibility

import android.os.Bundle
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import sdk.pendo.io.actions.ActivationManager
import sdk.pendo.io.types.ActionType

/**
 * An accessibility action that reports itself to the activation manager and then runs the action it
 * replaced. With no replaced action it returns false, so the platform's default (e.g. performClick) runs.
 */
class ActivationAccessibilityAction(
    private val type: ActionType,
    private val activationManager: ActivationManager,
    private val replaced: AccessibilityActionCompat?,
    label: CharSequence?,
    actionId: Int
) : AccessibilityActionCompat(actionId, label) {

    override fun perform(view: View, arguments: Bundle?): Boolean {
        activationManager.onActivation(type, view)
        return replaced?.perform(view, arguments) ?: false
    }
}
