/*
 * Rewrites the scheme of ping requests to https inside an OkHttp interceptor chain and passes
 * every other request through unchanged.
 */
package com.priravik.priravik.api

import debug.DebugKey
import debug.DebugManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

// Sends ping requests over https unless the debug setting turns this off
class PingHttpsInterceptor(
    private val debugManager: DebugManager
): Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val pingHttps = debugManager.get(DebugKey.PingHttps)

        // A true PingHttps debug value skips the rewrite; null or false lets it happen.
        if (pingHttps == true) {
            return chain.proceed(request)
        }

        // Only URLs whose last path segment equals the PING action are rewritten, and a URL with
        // an empty host passes through untouched.
        if (request.url.host.isEmpty() || ApiAction.PING.action != request.url.pathSegments.last()) {
            return chain.proceed(request)
        }

        val builder = request.newBuilder()
        // If building the https URL throws, the original URL is kept so the request still goes
        // out.
        val url = try {
            request.url.newBuilder().scheme("https").build()
        } catch (e: Throwable) {
            request.url
        }

        return chain.proceed(builder.url(url).build())
    }
}
