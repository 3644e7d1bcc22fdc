/*
 * Rewrites four headers on every outgoing request: each is removed, then set again from app state
 * or flags. Each lookup runs in its own runCatching, so a failure drops only that header and the
 * request still proceeds.
 */
package com.priravik.priravik.api

import android.content.Context
import app.buildconfig.BuildConfig
import app.ui2.AppUtils
import app.ui2.ThemeHandler
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(private val context: Context, private val userAgent: Boolean, private val readTimeout: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Removing first means a disabled or failing header is absent, rather than keeping a value
        // the caller supplied.
        requestBuilder.removeHeader("User-Agent")
        requestBuilder.removeHeader("X-Client-RequestTimeout")
        requestBuilder.removeHeader("Dark-Theme")
        requestBuilder.removeHeader("Url-Scheme")

        runCatching {
            if (userAgent)
                requestBuilder.header("User-Agent", AppUtils.getUserAgent())
        }

        runCatching {
            if (readTimeout)
                // Sent in whole seconds, truncated; for example, 15500 ms becomes "15".
                requestBuilder.header("X-Client-RequestTimeout", (chain.readTimeoutMillis() / 1000).toString())
        }

        runCatching {
            requestBuilder.header("Dark-Theme", ThemeHandler.getInstance().isNightMode.toString())
        }

        runCatching {
            requestBuilder.header("Url-Scheme", BuildConfig.get().deeplinkScheme)
        }

        return chain.proceed(requestBuilder.build())
    }
}
