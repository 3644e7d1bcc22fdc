package com.priravik.priravik.api

import okhttp3.Interceptor
import okhttp3.Response

class AddParamsInterceptor(private val paramsProvider: ParamsProvider) : Interceptor {

    /**
     * Adds each provider query parameter unless the URL already names that key.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        val urlBuilder = chain.request().url.newBuilder()

        // The check compares the key against the exact query parameter names already in the URL.
        paramsProvider.queryParams.forEach { (key, value) ->
            if (!urlBuilder.build().queryParameterNames.contains(key)) {
                // setQueryParameter replaces any value already present under the key.
                urlBuilder.setQueryParameter(key, value)
            }
        }

        return chain.proceed(requestBuilder.url(urlBuilder.build()).build())
    }
}
