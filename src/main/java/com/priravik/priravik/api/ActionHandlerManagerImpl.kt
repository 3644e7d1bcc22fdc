/*
 * Sends each API action result to every registered handler, in the context that handler was
 * registered with; register fills a shared concurrent map, and nextAction walks it.
 */
package com.priravik.priravik.api

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ActionHandlerManagerImpl : ApiResponseHandler{
    /**
     * Keyed by handler, so registering the same handler again replaces its context rather than
     * adding a second entry.
     */
    private val handlers: ConcurrentHashMap<ApiErrorHandler, CoroutineContext> = ConcurrentHashMap()

    override suspend fun nextAction(action: ActionPath, params: Map<String, String>, code: Int?, response: Any?, throwable: Throwable?) {
        try {
            for (handler in handlers) {
                // a failing handler does not stop the remaining ones
                try {
                    // Failures are swallowed, but ensureActive rethrows if the caller was
                    // cancelled, so cancellation still stops the loop.
                    withContext(handler.value) {
                        handler.key.handleResult(action, params, code, response, throwable)
                    }
                } catch (t: Throwable) {
                    /*ignore*/
                    currentCoroutineContext().ensureActive()
                }
            }
        } catch (t: Throwable) {
            /*ignore*/
            currentCoroutineContext().ensureActive()
        }
    }

    override fun register(
        handler: ApiErrorHandler,
        coroutineContext: CoroutineContext
    ) {
        try {
            synchronized(handlers) {
                handlers[handler] = coroutineContext
            }
        } catch(t:Throwable){}
    }
}
