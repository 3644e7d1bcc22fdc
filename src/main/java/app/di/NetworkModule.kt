/*
 * Assembles the app's HTTP stack from factory functions. createOkHttpClient builds a base
 * OkHttpClient with logging and timing, and that client is passed into the Ktor clients and the
 * DoH client. The Ktor clients copy it as `preconfigured` and add their own settings on top;
 * createDohOkHttpClient extends it through newBuilder. Both Ktor clients turn off redirects and
 * set expectSuccess to false, so callers get 3xx and error responses back and must check status
 * codes themselves.
 */
package app.di

import android.content.Context
import app.captcha.WebCaptchaSolver
import app.captcha2.CaptchaManager
import app.common.addNetworkLogging
import app.common.applyDnsServers
import app.data.GsonProvider
import debug.DebugKey
import debug.DebugManager
import app.network2.NetworkLogger
import app.ui2.DebugRemoteConfigManager
import com.priravik.priravik.api.AddParamsInterceptor
import com.priravik.priravik.api.AuthInterceptor
import com.priravik.priravik.api.DohDns
import com.priravik.priravik.api.HeadersInterceptor
import com.priravik.priravik.api.ParamsProvider
import com.priravik.priravik.api.PingHttpsInterceptor
import com.priravik.priravik.api.RemoveParamsInterceptor
import com.priravik.priravik.api.TimingInterceptor
import com.priravik.tools.remoteconfig.RemoteConfigManager
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.ContentType
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.doh.PublicDohMultiply

object NetworkModule {

    fun createOkHttpClient(
        networkLogger: NetworkLogger,
        requestLogger: TimingInterceptor,
        debugManager: DebugManager,
    ): OkHttpClient {
        // TimingInterceptor goes in as a network interceptor, so it sees each request as sent on
        // the wire, retries included. Clients derived from this base keep it ahead of any
        // interceptors they add.
        return OkHttpClient.Builder()
            .addNetworkLogging(networkLogger, debugManager)
            .addNetworkInterceptor(requestLogger)
            .build()
    }

    fun createCaptchaManager(
        remoteConfigManager: RemoteConfigManager,
    ): CaptchaManager {
        return CaptchaManager(
            challenge = WebCaptchaSolver(remoteConfigManager),
        )
    }

    fun createCommonInterceptor(
        context: Context,
    ): HeadersInterceptor {
        return HeadersInterceptor(
            context = context,
            userAgent = true,
            readTimeout = true,
        )
    }

    fun createHttpClient(
        context: Context,
        baseOkHttp: OkHttpClient,
        debugManager: DebugManager,
        paramsProvider: ParamsProvider,
        gson: GsonProvider,
        commonInterceptor: HeadersInterceptor,
        pingInterceptor: PingHttpsInterceptor,
        remoteConfigManager: RemoteConfigManager,
        priorityDnsResolver: DohDns,
    ): HttpClient {
        // Ktor applies `preconfigured` first and then the `config` block, so settings below
        // override or append to those of baseOkHttp.
        return HttpClient(OkHttp) {
            // Redirects are off both here (Ktor) and at 96–97 (OkHttp). With only one of them off,
            // a 3xx would still be followed by the other layer.
            followRedirects = false
            engine {
                preconfigured = baseOkHttp
                config {
                    // 10 MiB cache in the app cache directory
                    val httpCache = Cache(context.cacheDir, 10485760L)
                    // DoH lookups go through a copy of the base client that always has the disk
                    // cache attached, whatever the debug flag at 93 decides for API calls.
                    val dohDns = PublicDohMultiply(
                        baseOkHttp.newBuilder().cache(httpCache).build(),
                        priorityDnsResolver,
                    ).applyDnsServers(remoteConfigManager)
                    // Failed lookups resolve to no addresses instead of throwing
                    dns(object : Dns {
                        // An empty list makes OkHttp treat the host as unresolvable when it
                        // connects, so a DoH failure surfaces as a connection error.
                        override fun lookup(hostname: String): List<InetAddress> =
                            runCatching { dohDns.lookup(hostname) }.getOrDefault(emptyList())
                    })
                    readTimeout(10, TimeUnit.SECONDS)
                    // A missing debug value counts as disabled, so the API response cache is off
                    // unless the flag is explicitly true.
                    if (debugManager.getBoolean(DebugKey.HttpCache) ?: false) {
                        cache(httpCache)
                    }
                    followRedirects(false)
                    followSslRedirects(false)
                    retryOnConnectionFailure(true)
                    // Network interceptors run in the order added, after the base client's own:
                    // parameters are added, then removed, then auth is applied.
                    addNetworkInterceptor(AddParamsInterceptor(paramsProvider))
                    addNetworkInterceptor(RemoveParamsInterceptor(paramsProvider))
                    addNetworkInterceptor(AuthInterceptor(context))
                    // Application interceptors run once per call before any network interceptor;
                    // the ping interceptor sees the request before the common headers one.
                    addInterceptor(pingInterceptor)
                    addInterceptor(commonInterceptor)
                }
            }
            install(ContentNegotiation) {
                register(ContentType.Application.Json, gson.contentConverter)
            }
            // Non-2xx responses are returned instead of thrown, matching the disabled redirects.
            expectSuccess = false
        }
    }


    fun createRemoteConfigManager(debugManager: DebugManager): RemoteConfigManager {
        return DebugRemoteConfigManager(debugManager)
    }

    /**
     * Same JSON setup and base client as createHttpClient, but with system DNS, no cache and no
     * parameter, auth or header interceptors.
     */
    fun createJsonHttpClient(
        gson: GsonProvider,
        baseOkHttp: OkHttpClient,
    ): HttpClient {
        return HttpClient(OkHttp) {
            followRedirects = false
            engine {
                preconfigured = baseOkHttp
                config {
                    readTimeout(10, TimeUnit.SECONDS)
                    followRedirects(false)
                    followSslRedirects(false)
                    retryOnConnectionFailure(true)
                }
            }

            install(ContentNegotiation) {
                register(ContentType.Application.Json, gson.contentConverter)
            }
            expectSuccess = false
        }
    }

    fun createDohOkHttpClient(
        baseOkHttp: OkHttpClient,
        commonInterceptor: HeadersInterceptor,
        priorityDnsResolver: DohDns,
        remoteConfigManager: RemoteConfigManager,
    ): OkHttpClient {
        // Unlike createHttpClient, the resolver uses baseOkHttp directly, without a disk cache.
        val dohDns = PublicDohMultiply(baseOkHttp, priorityDnsResolver).applyDnsServers(remoteConfigManager)
        // OkHttp sends pings every 10 seconds on HTTP/2 and WebSocket connections of this client.
        return baseOkHttp.newBuilder()
            .pingInterval(10, TimeUnit.SECONDS)
            .addInterceptor(commonInterceptor)
            .dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> =
                    runCatching { dohDns.lookup(hostname) }.getOrDefault(emptyList())
            })
            .build()
    }
}
