/*
 * Resolves a working API base URL by collecting candidate hosts, pinging them and caching the
 * first one whose reply parses as a valid URL. A request goes from getActualHost through getHost,
 * which checks the cache and the debug override under a mutex. It then goes to
 * getAllAvailableHosts and handleHosts, which calls pingHost, getHostFromResponse and
 * normalizeUrl. cachedHost and prefs.lastCheckedHost are the shared state: a successful lookup or
 * isAvailable writes them, and clear or saveHosts empties the in-memory cache. setOptions supplies
 * the cities sent with each ping.
 */
package api.hosts

import android.content.Context
import android.webkit.URLUtil
import cache.UserPreferencesCache
import app.buildconfig.BuildConfig
import app.prefs.AppPreferences
import app.ui2.DeviceIdProvider
import app.ui2.LanguageHandler
import com.priravik.priravik.exceptions.PingRedirectException
import debug.DebugKey
import debug.DebugManager
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.readBytes
import java.net.URL
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class HostManagerImpl(
    private val context: Context,
    private val debugManager: DebugManager,
    private val commonApi: CommonApi,
    private val prefs: AppPreferences,
    private val userPreferencesCache: UserPreferencesCache,
    private val rcHostsReceiver: RCHostsReceiver
) : HostsRepository {

    /**
     * Taken only in getHost, so concurrent callers do not ping in parallel; a waiting caller then
     * finds cachedHost already set.
     */
    private val mutex = Mutex()
    /**
     * Holds the normalized base URL without the service path; null or blank forces a fresh lookup.
     */
    private var cachedHost: String? = null
    /**
     * When null, the ping uses the user's stored location and no target city.
     */
    private var selection: HostsOptions? = null

    /**
     * Returns the host text from a 200 reply and null on any other status or error. A 3xx is
     * rethrown as PingRedirectException, which handleHosts does not catch, so the remaining hosts
     * are not tried.
     */
    private suspend fun pingHost(host: String) = withContext(Dispatchers.IO) {
        try {
            val response = commonApi.ping(
                host,
                selection?.currentCity ?: userPreferencesCache.getUser().location,
                selection?.targetCity
            ) ?: throw Exception()
            // A null response was already turned into an exception and ends as null.
            when(response.status.value) {
                in 300..399 -> throw PingRedirectException(response.status.value, response.headers["Location"])
                200 -> {
                    selection?.withTargetCity(null)?.withCurrentCity(null)
                    getHostFromResponse(response)
                }
                else -> throw Exception()
            }
        } catch (t: Throwable) {
            if (t is PingRedirectException)  {
                throw t
            } else null
        }
    }

    private fun normalizeUrl(url: String?): String {
        if (url.isNullOrBlank()) return ""
        var normalized = url.replace("\\", "")
            .replace("\"", "")
        // The trailing slash matters because callers append "Services/Public.svc/" directly.
        if (!normalized.endsWith("/")) {
            normalized += "/"
        }
        val httpPreference = debugManager.getValue(DebugKey.Http) ?: false
        if (!URLUtil.isNetworkUrl(normalized)) {
            normalized = if (httpPreference) "http://$normalized" else "https://$normalized"
        } else if (!httpPreference) {
            normalized = normalized.replace("http:", "https:")
        }
        return try {
            val u = URL(normalized)
            val uri = u.toURI()
            val host = uri.host
            if (host.isNullOrBlank()) "" else normalized
        } catch (e: Throwable) {
            Timber.e(e)
            ""
        }
    }

    /**
     * Sources are only deduplicated here; handleHosts shuffles the list, so this order sets no
     * priority.
     */
    private suspend fun getAllAvailableHosts(): List<String> = withContext(Dispatchers.IO) {
        val hosts = mutableListOf<String>()
        fun addHost(host: String?) {
            if (!host.isNullOrEmpty() && !hosts.contains(host)) {
                hosts.add(host)
            }
        }

        // 1) last checked host
        val last = prefs.lastCheckedHost
        if (last.isNotEmpty()) addHost(last)

        // 2) remote config hosts
        val remote = runCatching {
            // A forced remote refresh happens only when no last checked host exists.
            if (hosts.isEmpty()) rcHostsReceiver.updateHosts(true)
            rcHostsReceiver.getHosts(
                mcc = DeviceIdProvider(context, debugManager).mcc,
                cityId = userPreferencesCache.getUser().location?.id,
                locale = LanguageHandler.getInstance().override?.languageCode
            )
        }
        // A failed remote lookup is ignored and the other sources still apply.
        remote.getOrNull()?.forEach(::addHost)

        // 3) Available servers
        prefs.hosts.forEach(::addHost)

        // 4) built-in hosts
        BuildConfig.get().servers.forEach(::addHost)

        hosts
    }

    private suspend fun getHost(): String = withContext(Dispatchers.IO) {
        mutex.withLock {
            cachedHost?.takeIf(String::isNotBlank)?.let { return@withContext it }

            val allHosts = getAllAvailableHosts().toMutableList()

            // Without UseOnlyOverrideHost the override is cached and returned unpinged; with it,
            // only the override is pinged.
            if (debugManager.getValue(DebugKey.HostOverrideEnabled) == true) {
                debugManager.getValue(DebugKey.HostOverride)?.takeIf(String::isNotBlank)?.let { debugHost ->

                    if (debugManager.getValue(DebugKey.UseOnlyOverrideHost) == true) {
                        // Если включен флаг, используем ТОЛЬКО этот хост
                        allHosts.clear()
                        allHosts.add(debugHost)
                    } else {
                        cachedHost = debugHost
                        return@withContext debugHost
                    }
                }
            }

            // If no host answers, the saved host is cleared so the next call starts from remote
            // and built-in sources.
            handleHosts(allHosts) ?: run {
                prefs.lastCheckedHost = ""
                cachedHost = null
                throw Exception()
            }
        }
    }

    /**
     * Reads the first line of the body and falls back to reading the whole body if that read
     * fails.
     */
    private suspend fun getHostFromResponse(response: HttpResponse): String? {
        val hostResponse = runCatching { response.bodyAsChannel().readUTF8Line(Int.MAX_VALUE) }
        val body = String(response.readBytes(), Charset.forName("UTF-8"))
        val h = if (hostResponse.isFailure) body else hostResponse.getOrNull()
        val httpPreference = debugManager.getValue(DebugKey.Http) ?: false
        return if (!httpPreference) h?.replace("http:", "https:") else h
    }

    private suspend fun handleHosts(hosts: List<String>): String? = withContext(Dispatchers.IO) {
        for (rawHost in hosts.shuffled()) {
            val pingHost = rawHost + "Services/Public.svc/"
            val h = pingHost(pingHost)
            val normalized = normalizeUrl(h)
            val url = normalized.toHttpUrlOrNull()
            if (url != null) {
                cachedHost = normalized
                prefs.lastCheckedHost = normalized
                return@withContext normalized
            }
        }
        null
    }

    /**
     * Throws if no host can be resolved.
     */
    suspend fun getActualHost(): String = withContext(Dispatchers.IO) {
        val host = getHost()
        host + "Services/Public.svc/"
    }

    override fun clear() {
        cachedHost = null
    }

    /**
     * Can trigger a full network lookup, and throws instead of returning null on failure.
     */
    override suspend fun getSavedHost(): String? = getActualHost()

    /**
     * True only when the normalized input plus the service path equals the currently resolved URL,
     * which may itself need a lookup.
     */
    override suspend fun checkHost(host: String): Boolean {
        val normalized = normalizeUrl(host)
        val httpUrl = normalized.toHttpUrlOrNull()
        val target = if (httpUrl != null) {
            val fullUrl = normalized + "Services/Public.svc/"
            fullUrl
        } else null
        if (target.isNullOrBlank()) return false
        val current = getActualHost()
        return current == target
    }

    /**
     * Entries failing URLUtil.isValidUrl are dropped, and the cache is reset so the next lookup
     * sees the new list.
     */
    override fun saveHosts(hosts: Set<String>) {
        prefs.hosts = hosts.filter { p -> URLUtil.isValidUrl(p) }.toMutableSet()
        clear()
    }

    /**
     * Does no network check; a syntactically valid URL becomes the cached and persisted host at
     * once.
     */
    override fun isAvailable(host: String): Boolean {
        val normalized = normalizeUrl(host)
        val httpUrl = normalized.toHttpUrlOrNull()
        return if (httpUrl != null) {
            cachedHost = normalized
            prefs.lastCheckedHost = normalized
            true
        } else false
    }

    override fun setOptions(options: HostsOptions?) {
        selection = options
    }
}
