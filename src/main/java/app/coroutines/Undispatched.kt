/*
 * Starts suspending blocks on the calling thread without a dispatcher, running them until their
 * first suspension. The startCoroutineUndispatched overloads deliver any result or exception to
 * the completion and install its thread-context elements only for that synchronous stretch; the
 * undispatchedResult pair uses a ScopeCoroutine as the completion and turns the outcome into a
 * return value, a rethrown exception or COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    // The continuation returned by the debug probe hook, not completion itself, is the one that is
    // started and resumed.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = runCatching {
        val context = completion.context
        // The returned old state is passed back to restoreThreadContext in the finally block, so
        // the thread is restored even when the block throws.
        val undispatchedCompletion = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, undispatchedCompletion)
        }
    }
    val exception = result.exceptionOrNull()
    // An exception thrown before the first suspension reaches the completion instead of the
    // caller.
    if (exception != null) {
        actualCompletion.resumeWith(Result.failure(exception))
    } else {
        val result2 = result.getOrThrow()
        // On COROUTINE_SUSPENDED nothing happens here; whoever resumes the block later completes
        // actualCompletion.
        if (result2 !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resume(result2 as T)
        }
    }
}

internal fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>,
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = runCatching {
        val context = completion.context
        val undispatchedCompletion = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, undispatchedCompletion)
        }
    }
    val exception = result.exceptionOrNull()
    if (exception != null) {
        actualCompletion.resumeWith(Result.failure(exception))
    } else {
        val result2 = result.getOrThrow()
        if (result2 !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resume(result2 as T)
        }
    }
}

internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(
    receiver: R,
    block: suspend R.() -> T,
): Any? =
    try {
        // This return leaves undispatchedResult itself, so a suspended block skips
        // makeCompletingOnce and the caller suspends.
        block.startCoroutineUninterceptedOrReturn(receiver, this).also { result ->
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let { result ->
        val state = makeCompletingOnce(result)
        // COMPLETING_WAITING_CHILDREN means children are still running, so the caller suspends.
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) throw state.cause
        state.unboxState()
    }

/**
 * Like [undispatchedResult], but a timeout raised for this coroutine itself does not propagate:
 * the block's own result is returned instead.
 */
internal fun <T, R> ScopeCoroutine<T>.undispatchedResultSafe(
    receiver: R,
    block: suspend R.() -> T,
): Any? =
    try {
        block.startCoroutineUninterceptedOrReturn(receiver, this).also { result ->
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let { result ->
        val state = makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // Only a TimeoutCancellationException raised for this very coroutine is held back; any
            // other cause is thrown.
            if (!(cause is TimeoutCancellationException && cause.coroutine === this)) throw cause
            // Then the block's own outcome wins: its exception is rethrown, or its value, say 5
            // despite the timed-out state, is returned.
            if (result is CompletedExceptionally) throw result.cause
            result
        } else {
            state.unboxState()
        }
    }
