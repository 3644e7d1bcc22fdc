/*
 * Times each OkHttp call that passes through it and publishes the latest outcome as a read-only
 * StateFlow of FetchResult, which starts at Idle. Each call overwrites the previous result.
 */
package com.priravik.priravik.api

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class TimingInterceptor : Interceptor {
    private val _state = MutableStateFlow<FetchResult>(FetchResult.Idle)
    val state get() = _state.asStateFlow()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            val start = System.nanoTime()
            val response = chain.proceed(request)
            // Dividing elapsed nanoseconds by 1,000,000 gives whole milliseconds, truncated, so
            // 2,500,000 ns gives 2.
            val time = ((System.nanoTime() - start) / 1_000_000)

            _state.value = FetchResult.Success(request, response, time)
            return response

        } catch (e: Throwable) {
            // The failure is recorded and then rethrown so callers still see the error.
            _state.value = FetchResult.Failed(request, e)
            throw e
        }
    }

}
