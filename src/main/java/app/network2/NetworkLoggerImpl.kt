package app.network2

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Writes the app's HTTP and websocket traffic to the log (tag "Network"): request paths,
 * response codes and bodies, and errors. As an OkHttp network interceptor it logs each request
 * and its response, or the error, and passes the call on unchanged.
 */
class NetworkLoggerImpl : NetworkLogger {

    override fun logRequest(path: String) {
        Timber.tag(TAG).d("--> %s", path)
    }

    override fun onError(ex: Throwable) {
        Timber.tag(TAG).w(ex)
    }

    override fun logBody(body: String) {
        Timber.tag(TAG).d("%s", body)
    }

    override fun logResponse(response: Response) {
        Timber.tag(TAG).d("<-- %d %s", response.code, response.request.url)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logRequest("${request.method} ${request.url}")
        return try {
            chain.proceed(request).also { logResponse(it) }
        } catch (e: IOException) {
            onError(e)
            throw e
        }
    }

    private companion object {
        const val TAG = "Network"
    }
}
