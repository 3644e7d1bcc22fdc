/*
 * Extension functions on OkHttpClient that each build a DnsOverHttps resolver for one fixed public
 * endpoint, reusing the receiver client for the HTTPS queries. The variants differ only in whether
 * bootstrap addresses are supplied, whether IPv6 lookups are turned off, and whether queries are
 * sent as POST. getByIp turns literal address strings into InetAddress values for the bootstrap
 * lists.
 */
package okhttp3.doh

import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

/**
 * Pre-built DNS-over-HTTPS clients for public DNS providers.
 */
fun OkHttpClient.buildCloudflareIp() = DnsOverHttps.Builder()
  .client(this)
  .url("https://1.1.1.1/dns-query".toHttpUrl())
  .includeIPv6(false)
  .build()

/**
 * Same endpoint as buildCloudflareIp, but with two bootstrap addresses added.
 */
fun OkHttpClient.buildCloudflare() = DnsOverHttps.Builder()
  .client(this)
  .url("https://1.1.1.1/dns-query".toHttpUrl())
  .bootstrapDnsHosts(
    getByIp("1.1.1.1"),
    getByIp("1.0.0.1")
  )
  .includeIPv6(false)
  .build()

/**
 * The endpoint is a hostname here, so the bootstrap addresses are used to reach it. post(true)
 * sends queries with POST instead of GET.
 */
fun OkHttpClient.buildCloudflarePost() = DnsOverHttps.Builder()
  .client(this)
  .url("https://cloudflare-dns.com/dns-query".toHttpUrl())
  .bootstrapDnsHosts(
    getByIp("1.1.1.1"),
    getByIp("1.0.0.1")
  )
  .includeIPv6(false)
  .post(true)
  .build()

/**
 * includeIPv6 is not called, so the builder's default applies.
 */
fun OkHttpClient.buildGoogle4() = DnsOverHttps.Builder()
  .client(this)
  .url("https://8.8.4.4/dns-query".toHttpUrl())
  .bootstrapDnsHosts(getByIp("8.8.4.4"))
  .build()

fun OkHttpClient.buildGoogle8() = DnsOverHttps.Builder()
  .client(this)
  .url("https://8.8.8.8/dns-query".toHttpUrl())
  .bootstrapDnsHosts(getByIp("8.8.8.8"))
  .build()

fun OkHttpClient.buildGooglePost() = DnsOverHttps.Builder()
  .client(this)
  .url("https://dns.google/dns-query".toHttpUrl())
  .bootstrapDnsHosts(
    getByIp("8.8.4.4"),
    getByIp("8.8.8.8")
  )
  .post(true)
  .build()

/**
 * There are no bootstrap hosts here, so the endpoint's hostname is resolved by the client's own
 * Dns.
 */
fun OkHttpClient.buildCryptoSx() = DnsOverHttps.Builder()
  .client(this)
  .url("https://doh.crypto.sx/dns-query".toHttpUrl())
  .includeIPv6(false)
  .build()

fun OkHttpClient.buildChantra() = DnsOverHttps.Builder()
  .client(this)
  .url("https://dns.dnsoverhttps.net/dns-query".toHttpUrl())
  .includeIPv6(false)
  .build()

fun OkHttpClient.buildCleanBrowsing() = DnsOverHttps.Builder()
  .client(this)
  .url("https://doh.cleanbrowsing.org/doh/family-filter/".toHttpUrl())
  .includeIPv6(false)
  .build()

/**
 * getByName only checks the format of a literal address and does no network lookup, so a failure
 * means a malformed string.
 */
fun getByIp(host: String): InetAddress = try {
  InetAddress.getByName(host)
} catch (e: UnknownHostException) {
  // Wrapping the checked exception lets the builder chains stay single expressions. Any failure
  // escapes from the builder call, or from a constructor that calls this.
  throw RuntimeException(e)
}
