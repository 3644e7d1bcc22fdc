package app.okhttp

import okhttp3.OkHttpClient

/**
 * Client settings that OkHttpClientModule.wrapClient applies before handing the client on.
 * DEFAULT keeps every setting of the given client (interceptors, timeouts, DNS) and builds a client
 * of its own from them, sharing the connection pool and dispatcher.
 */
enum class ClientConfig {
    DEFAULT;

    fun apply(client: OkHttpClient): OkHttpClient = client.newBuilder().build()
}
