/*
 * Configures networking from runtime settings. DNS-over-HTTPS servers come from a cached
 * remote-config JSON array, and body-level HTTP logging is added only when a debug flag is on.
 */
package app.common

import com.google.gson.Gson
import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugKey
import debug.DebugManager
import app.network2.NetworkLogger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.doh.DnsServer
import okhttp3.doh.PublicDohMultiply
import okhttp3.logging.HttpLoggingInterceptor

fun PublicDohMultiply.applyDnsServers(remoteConfigManager: RemoteConfigManager) = apply {
    dnsServerProvider = provider@{
        // A missing cached value yields no servers, and malformed JSON also falls back to an empty
        // list.
        val json = remoteConfigManager.getCachedString("dns_servers")
            ?: return@provider emptyList()
        val list = try {
            Gson().fromJson(json, DnsServerTypeToken().type) as? List<String>
        } catch (e: Throwable) {
            null
        }
        // Each entry must parse as an http or https URL for toHttpUrl.
        list.orEmpty().map { DnsServer(it.toHttpUrl()) }
    }
}

fun OkHttpClient.Builder.addNetworkLogging(
    networkLogger: NetworkLogger,
    debugManager: DebugManager
) = apply {
    // A null flag counts as off.
    if (debugManager.getBoolean(DebugKey.NetworkLogging) == true) {
        addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        addNetworkInterceptor { networkLogger.intercept(it) }
    }
}
