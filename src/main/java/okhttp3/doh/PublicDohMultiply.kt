/*
 * Resolves hostnames through an optional priority Dns first, and falls back to a
 * DnsOverHttpsMultiply client built over a list of public DoH servers. That list is the provider's
 * entries followed by the built-in ones. Both the list and the client are created lazily.
 */
package okhttp3.doh

import java.net.InetAddress
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

class PublicDohMultiply(client: OkHttpClient, private val priorityDns: Dns? = null) : Dns {
  /**
   * Supplies additional servers, which are placed ahead of the built-in server list.
   */
  var dnsServerProvider: () -> List<DnsServer> = { listOf() }
  /**
   * Built eagerly during construction, so the getByIp calls run in the constructor, and a
   * malformed literal makes construction fail.
   */
  private val dnsServers = mutableListOf(
    DnsServer("https://8.8.8.8/dns-query".toHttpUrl()),
    DnsServer("https://8.8.4.4/dns-query".toHttpUrl()),
    DnsServer("https://1.1.1.1/dns-query".toHttpUrl()),
    DnsServer("https://1.1.1.1/dns-query".toHttpUrl(),
      customizeIps = listOf(getByIp("1.1.1.1"), getByIp("1.0.0.1"))),
    DnsServer("https://cloudflare-dns.com/dns-query".toHttpUrl(), post = true,
      customizeIps = listOf(getByIp("1.1.1.1"), getByIp("1.0.0.1"))),
    DnsServer("https://doh.cleanbrowsing.org/doh/family-filter/".toHttpUrl()),
    DnsServer("https://dns.dnsoverhttps.net/dns-query".toHttpUrl()),
    DnsServer("https://doh.crypto.sx/dns-query".toHttpUrl()),
    DnsServer("https://dns.quad9.net/dns-query".toHttpUrl(),
      customizeIps = listOf(getByIp("9.9.9.9"), getByIp("149.112.112.112"))),
    DnsServer("https://74.82.42.42/dns-query".toHttpUrl()),
    DnsServer("https://doh.opendns.com/dns-query".toHttpUrl(),
      customizeIps = listOf(getByIp("208.67.222.222"), getByIp("208.67.220.220"))),
    DnsServer("https://dns.google/dns-query".toHttpUrl(),
      customizeIps = listOf(getByIp("8.8.8.8"), getByIp("8.8.4.4")))
  )

  /**
   * Computed once, on first access, so dnsServerProvider must be set before then. Later
   * reassignments of the provider are ignored.
   */
  private val fullServerList: List<DnsServer> by lazy {
    dnsServerProvider() + dnsServers
  }
  private val customDns by lazy {
    createDnsClient(client)
  }

  /**
   * Passing a lambda rather than the list delays evaluating fullServerList until the lambda is
   * invoked.
   */
  private fun createDnsClient(client: OkHttpClient): DnsOverHttpsMultiply = DnsOverHttpsMultiply.Builder()
    .client(client)
    .serverProvider { fullServerList }
    .build()

  override fun lookup(hostname: String): List<InetAddress> {
    val list = priorityDns?.lookup(hostname)
    // A null priorityDns, or an empty priority result, falls through to the DoH client. Exceptions
    // thrown by priorityDns are not caught.
    return if (!list.isNullOrEmpty()) list else customDns.lookup(hostname)
  }
}
