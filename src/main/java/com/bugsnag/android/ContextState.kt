/*
 * Tracks the current error-report context, letting a manually set value override one set
 * automatically. After each accepted change, it notifies observers with an UpdateContext event.
 */
package com.bugsnag.android

internal class ContextState : BaseObservable() {

    companion object {
        /**
         * Sentinel stored in automaticContext to mark that a manual context has been set; it is
         * compared by identity.
         */
        private const val MANUAL = "__BUGSNAG_MANUAL_CONTEXT__"
    }

    @JvmField
    var manualContext: String? = null

    @JvmField
    var automaticContext: String? = null

    fun emitObservableEvent() {
        // Skips building the event when no observers are registered.
        if (observers.isNotEmpty()) {
            val event = StateEvent.UpdateContext(getContext())
            observers.forEach { it.onStateChange(event) }
        }
    }

    // The automatic context is ignored once a manual context has been set
    fun getContext(): String? {
        var context = this.automaticContext

        if (context === MANUAL) {
            context = null
        }

        // Example: with automatic "Main" and manual null, this returns "Main". After
        // setManualContext("Checkout"), the sentinel is treated as null, so it returns "Checkout".
        return if (context == null) this.manualContext else context
    }

    fun setAutomaticContext(context: String?) {
        // Once setManualContext has stored the sentinel, automatic updates are dropped and no
        // event is emitted.
        if (automaticContext !== MANUAL) {
            this.automaticContext = context
            emitObservableEvent()
        }
    }

    fun setManualContext(context: String?) {
        this.manualContext = context
        this.automaticContext = MANUAL
        emitObservableEvent()
    }
}
