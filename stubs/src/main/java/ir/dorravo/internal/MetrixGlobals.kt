// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. Holds the app id and the server host setting.
package ir.dorravo.internal

/**
 * SDK-wide settings. [baseUrl], when set (or the system property "dorravo.baseUrl"), replaces the
 * host every service is created for: the host is a setting, never a fixed address.
 */
object MetrixGlobals {
    @JvmStatic
    var appId: String = ""

    @JvmStatic
    var baseUrl: String? = null

    fun resolveBaseUrl(defaultUrl: String): String =
        baseUrl?.takeIf { it.isNotBlank() } ?: System.getProperty("dorravo.baseUrl")?.takeIf { it.isNotBlank() } ?: defaultUrl
}
