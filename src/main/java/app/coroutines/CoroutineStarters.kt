package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Starts coroutine in a cancellable way, dispatching its first resumption.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
    runSafely(completion) {
        // Creating the coroutine unintercepted does not run its body here. intercepted() sends the
        // first step through the context's dispatcher.
        createCoroutineUnintercepted(completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    }

/**
 * Starts coroutine with the given [receiver] in a cancellable way, dispatching its first resumption.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
public fun <R, T> (suspend R.() -> T).startCoroutineCancellableWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null,
) = runSafely(completion) {
    // onCancellation is passed only to the dispatch of this first resumption.
    createCoroutineUnintercepted(receiver, completion).intercepted()
        .resumeCancellableWith(Result.success(Unit), onCancellation)
}

/**
 * Runs given [block]; if it throws, completes completion with the exception and rethrows it.
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        failAndRethrow(completion, e)
    }
}

private fun failAndRethrow(completion: Continuation<*>, e: Throwable) {
    // The completion receives the failure before the exception is rethrown, so both it and the
    // caller see the same error.
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes this continuation with [Unit] through its dispatcher; a failure completes [completion].
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal fun Continuation<Unit>.resumeCancellable(completion: Continuation<*>) = runSafely(completion) {
    intercepted().resumeCancellableWith(Result.success(Unit))
}
