/*
 * Forwards each action outcome to the handler manager and discards any exception it throws, so
 * tracking cannot fail the caller.
 */
package com.priravik.priravik.api

class ActionTrackerImpl(private val handlerManager: ApiResponseHandler) : ActionTracker {
    override suspend fun next(action: ActionPath, params: Map<String, String>, code: Int?, response: Any?, throwable: Throwable?) {
        try {
            handlerManager.nextAction(action, params, code, response, throwable)
        } catch (ignore: Throwable) {
        }
    }

}
