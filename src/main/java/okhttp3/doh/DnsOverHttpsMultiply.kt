package okhttp3.doh

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

/**
 * Resolves through a list of DNS-over-HTTPS servers, asking each in order until one gives
 * addresses. The list comes from the server provider on every lookup; one okhttp DnsOverHttps
 * client is built per server and kept.
 */
class DnsOverHttpsMultiply private constructor(
  private val client: OkHttpClient,
  private val serverProvider: () -> List<DnsServer>
) : Dns {

  private val resolvers = ConcurrentHashMap<DnsServer, Dns>()

  override fun lookup(hostname: String): List<InetAddress> {
    var lastError: Exception? = null
    for (server in serverProvider()) {
      try {
        val addresses = resolverFor(server).lookup(hostname)
        if (addresses.isNotEmpty()) {
          return addresses
        }
      } catch (e: Exception) {
        // This server failed: the next one is asked.
        lastError = e
      }
    }
    throw UnknownHostException("No DoH server resolved $hostname").apply {
      lastError?.let { initCause(it) }
    }
  }

  private fun resolverFor(server: DnsServer): Dns = resolvers.getOrPut(server) {
    DnsOverHttps.Builder()
      .client(client)
      .url(server.url)
      .post(server.post)
      .includeIPv6(server.includeIPv6)
      .apply {
        val ips = server.customizeIps
        if (!ips.isNullOrEmpty()) bootstrapDnsHosts(ips)
      }
      .build()
  }

  class Builder {
    private var client: OkHttpClient? = null
    private var serverProvider: () -> List<DnsServer> = { emptyList() }

    fun client(client: OkHttpClient) = apply { this.client = client }

    fun serverProvider(provider: () -> List<DnsServer>) = apply { this.serverProvider = provider }

    fun build(): DnsOverHttpsMultiply =
      DnsOverHttpsMultiply(checkNotNull(client) { "client not set" }, serverProvider)
  }
}
