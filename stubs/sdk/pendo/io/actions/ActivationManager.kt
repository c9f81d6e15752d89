// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.actions

import android.view.View
import java.util.Collections
import sdk.pendo.io.logging.PendoLogger
import sdk.pendo.io.types.ActionType

/** Receives user actions on views (e.g. an accessibility click) and keeps them in memory. */
object ActivationManager {

    /** One action: its type, the view's class simple name and resource id (View.NO_ID if none). */
    data class Activation(val type: ActionType, val viewClass: String, val viewId: Int, val atMillis: Long)

    private val activations = Collections.synchronizedList(ArrayList<Activation>())

    fun onActivation(type: ActionType, view: View) {
        val activation = Activation(type, view.javaClass.simpleName, view.id, System.currentTimeMillis())
        activations.add(activation)
        PendoLogger.d("activation $activation")
    }

    /** Every action received so far, oldest first. */
    fun getActivations(): List<Activation> = synchronized(activations) { ArrayList(activations) }

    /** Forgets the recorded actions (for tests). */
    fun reset() = activations.clear()
}
