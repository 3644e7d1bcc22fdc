/*
 * Takes each call's action, params, code, response and error in nextAction, and registers
 * ApiErrorHandler instances with a coroutine context.
 */
package com.priravik.priravik.api

import kotlin.coroutines.CoroutineContext

interface ApiResponseHandler {
    suspend fun nextAction(action: ActionPath, params: Map<String, String>, code: Int?, response: Any?, throwable: Throwable?)

    fun register(handler: ApiErrorHandler, context: CoroutineContext)
}
