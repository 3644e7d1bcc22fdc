/*
 * Signs each outgoing OkHttp request by appending a "sig" query parameter from the native
 * getSignature. If that call throws, runCatching yields null and the request still proceeds.
 */
package com.priravik.priravik.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val context: Context) : Interceptor {

    private fun buildSignature(context: Context, params: String?): String? {
        return runCatching { getSignature(context, params) }.getOrNull()
    }

    private external fun getSignature(context: Context, query: String?): String

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        val urlBuilder = request.url.newBuilder()
        urlBuilder.encodedQuery(request.url.encodedQuery)
        // Computed from the decoded query before sig is appended, so the signature never covers
        // itself.
        val signature = buildSignature(context, request.url.query)
        urlBuilder.addQueryParameter("sig", signature)
        newRequest.url(urlBuilder.build())

        return chain.proceed(newRequest.build())
    }
}
