package app.flow.collect

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Resumes the wrapped continuation with the given [context] and exposes
 * that continuation as the caller frame.
 */
internal class ContinuationWrapper<T>(
    private val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    /**
     * Only a delegate that is itself a CoroutineStackFrame is exposed as the caller; otherwise null.
     */
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    /**
     * Results pass straight through. The wrapper only swaps the context.
     */
    override fun resumeWith(result: Result<T>) {
        delegate.resumeWith(result)
    }
}
