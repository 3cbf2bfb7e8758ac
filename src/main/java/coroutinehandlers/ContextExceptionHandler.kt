package coroutinehandlers

import kotlin.coroutines.CoroutineContext

/** A coroutine context element that handles uncaught exceptions. */
public interface ContextExceptionHandler : CoroutineContext.Element {
    /** The key of this element in a coroutine context. */
    public companion object Key : CoroutineContext.Key<ContextExceptionHandler>

    public fun handleException(context: CoroutineContext, exception: Throwable)
}
