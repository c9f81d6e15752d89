/*
 * Continuation base that only accepts the empty coroutine context. The constructor checks the
 * given continuation, and getContext always reports the empty context.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedSuspendContinuation extends BaseContinuation {
    /**
     * Passes the continuation to the superclass first, as Java requires, and then rejects a
     * non-null one whose context is not the EmptyCoroutineContext singleton. A null continuation
     * is accepted.
     */
    public RestrictedSuspendContinuation(Continuation create) {
        super(create);
        if (create != null && create.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public CoroutineContext getContext() {
        // Always returns the singleton, regardless of the continuation given at construction.
        return EmptyCoroutineContext.INSTANCE;
    }
}
