/*
 * Contract for logging request paths, bodies, responses and errors, plus an OkHttp intercept step
 * that may throw IOException.
 */
package app.network2

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

interface NetworkLogger {
    fun logRequest(path: String)

    fun onError(ex: Throwable)

    fun logBody(body: String)

    fun logResponse(response: Response)

    @Throws(IOException::class)
    fun intercept(chain: Interceptor.Chain): Response
}
