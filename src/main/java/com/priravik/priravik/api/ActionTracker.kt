/*
 * Receives the outcome of an API action: code, response or error.
 */
package com.priravik.priravik.api

interface ActionTracker {
    suspend fun next(action: ActionPath, params: Map<String, String>, code: Int?, response: Any?, throwable: Throwable?)
}
