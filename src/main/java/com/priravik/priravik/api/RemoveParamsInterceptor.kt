/*
 * Runs the request unchanged, then strips the provider's query keys and "sig" from the request
 * recorded on the response.
 */
package com.priravik.priravik.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Нужен для удаления параметров query.
 */
class RemoveParamsInterceptor(private val paramsProvider: ParamsProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // Only the response's recorded request changes; the network call already carried these
        // parameters.
        val requestBuilder = response.request.newBuilder()
        val urlBuilder = response.request.url.newBuilder()
        paramsProvider.queryParams.keys.forEach {
            urlBuilder.removeAllQueryParameters(it)
        }
        urlBuilder.removeAllQueryParameters("sig")
        return response.newBuilder().request(requestBuilder.url(urlBuilder.build()).build()).build()
    }
}
