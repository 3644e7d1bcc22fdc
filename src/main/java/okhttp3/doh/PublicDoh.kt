/*
 * Resolves hostnames by trying a chain of DoH resolvers, then the system resolver, and stops at
 * the first one that returns addresses. Each entry is lazy, so a resolver is built only when the
 * loop reaches it.
 */
package okhttp3.doh

import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns
import okhttp3.OkHttpClient

class PublicDoh(client: OkHttpClient) : Dns {
  private val dnsResolvers = mutableListOf(
    lazy { client.buildGoogle8() },
    lazy { client.buildGoogle4() },
    lazy { client.buildCloudflareIp() },
    lazy { client.buildCloudflare() },
    lazy { client.buildChantra() },
    lazy { client.buildCryptoSx() },
    lazy { Dns.SYSTEM }
  )

  constructor(client: OkHttpClient, priorityDns: Dns): this(client) {
    // Index 0 puts priorityDns ahead of every built-in resolver.
    this.dnsResolvers.add(0, lazy {priorityDns})
  }

  /** Asks each resolver in order and returns the first non-empty result. */
  override fun lookup(hostname: String): List<InetAddress> {
    for (dns in dnsResolvers) {
      try {
        val addresses = dns.value.lookup(hostname)
        if (addresses.isNotEmpty()) {
          return addresses
        }
      } catch (e: UnknownHostException) {
        // Will continue to next DoH
      }
    }
    // Reached when every resolver returned an empty list or threw UnknownHostException. Other
    // exceptions are not caught and propagate.
    return emptyList()
  }
}
