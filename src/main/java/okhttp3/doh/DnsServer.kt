package okhttp3.doh

import java.net.InetAddress
import okhttp3.HttpUrl

/**
 * One DNS-over-HTTPS server: its query [url], whether queries go as POST, and fixed addresses for
 * the server's own host ([customizeIps]; null or empty lets the client's DNS resolve it).
 */
data class DnsServer(
  val url: HttpUrl,
  val post: Boolean = false,
  val customizeIps: List<InetAddress>? = null,
  val includeIPv6: Boolean = false
)
