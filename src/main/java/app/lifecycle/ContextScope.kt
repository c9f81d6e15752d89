/*
 * Makes a coroutine scope closeable: close() cancels the Job in its context, if any.
 */
package app.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class ContextScope(
    override val coroutineContext: CoroutineContext
) : CoroutineScope, AutoCloseable {
    override fun close() {
        coroutineContext.cancel()
    }
}
