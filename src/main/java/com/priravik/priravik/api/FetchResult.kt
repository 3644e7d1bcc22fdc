/*
 * Models the outcome of an HTTP call: Idle before any call, Success with the response and elapsed
 * milliseconds, or Failed with the thrown error.
 */
package com.priravik.priravik.api

import okhttp3.Request
import okhttp3.Response

sealed class FetchResult {

    object Idle : FetchResult()

    data class Success(
            val request: Request,
            val response: Response,
            val timeMillis: Long
    ) : FetchResult()

    data class Failed(
            val request: Request,
            val error: Throwable
    ) : FetchResult()
}
