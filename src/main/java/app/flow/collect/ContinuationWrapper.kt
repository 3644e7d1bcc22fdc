package app.flow.collect

import kotlin.coroutines.jvm.internal.e_2
import wf.d_2
import wf.g_2

/**
 * Resumes the wrapped continuation with the given [context] and exposes
 * that continuation as the caller frame.
 */
internal class ContinuationWrapper<T>(
    private val delegate: d_2<T>,
    override val context: g_2
) : d_2<T>, e_2 {
    /**
     * Only a delegate that is itself an e_2 frame is exposed as the caller; otherwise null.
     */
    override val callerFrame: e_2?
        get() = delegate as? e_2

    /**
     * Results pass straight through. The wrapper only swaps the context.
     */
    override fun resumeWith(result: Result<T>) {
        delegate.resumeWith(result)
    }
}
