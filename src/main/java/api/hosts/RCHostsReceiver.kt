/*
 * Reads mirror host lists from remote config JSON, choosing the entry that matches a city id and
 * locale. getHosts prefers the mcc-specific key and falls back to the plain "hosts" key. Each key
 * is tried first with the filters and then with no filters. A mutex serializes lookups, and
 * updateHosts refreshes the config only once unless forced.
 */
package api.hosts

import com.google.gson.GsonBuilder
import com.priravik.tools.remoteconfig.RemoteConfigManager

import app.model.RCHostsResponse

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import java.util.concurrent.atomic.AtomicBoolean

class RCHostsReceiver(private val remoteConfigManager: RemoteConfigManager) {

    private val gson = GsonBuilder().create()
    /**
     * Becomes true after the first successful refresh, so later unforced updates are skipped.
     */
    private val updated = AtomicBoolean(false)
    private val mutex = Mutex()

    private fun parseHosts(hostsConfig: String?, cityId: Int?, locale: String?): List<String>? {
        if (hostsConfig == null) {
            return null
        }
        val model = gson.fromJson(hostsConfig, RCHostsResponse::class.java)
        // Entries are checked in list order and the first one matching any clause wins. An entry
        // that matches only the locale can therefore beat a later exact city-and-locale match.
        model?.data?.let { data ->
            return data.firstOrNull {
                (cityId == null && locale == null && it.idBase == null && it.locale == null) ||
                (cityId != null && locale != null && cityId == it.idBase && locale == it.locale) ||
                (cityId != null && cityId == it.idBase) ||
                (locale != null && locale == it.locale)
            }?.hosts?.toList()
        }
        return null
    }

    suspend fun getHosts(mcc: String?, cityId: Int?, locale: String?): List<String> =
        withContext(Dispatchers.IO + LoggingExceptionHandler(CoroutineExceptionHandler)) {
        mutex.withLock {
        return@withLock try {
            val hosts: MutableList<String> = ArrayList()
            // With a null mcc no mcc-specific key is read; for example, mcc "250" reads the key
            // hosts_250.
            val rcHosts = mcc?.run {
                remoteConfigManager.getString(String.format("hosts_%s", mcc))
            }
            val rcHostsDefault = remoteConfigManager.getString("hosts")
            if (rcHosts.isNullOrEmpty().not()) {
                parseHosts(rcHosts, cityId, locale)?.let { hosts.addAll(it) }
                // If nothing matched the filters, the entry that has neither a city nor a locale
                // is tried.
                if (hosts.isEmpty()) {
                    parseHosts(rcHosts, null, null)?.let { hosts.addAll(it) }
                }
            }
            // The plain key is used only when the mcc-specific config produced no hosts.
            if (hosts.isEmpty() && rcHostsDefault.isNullOrEmpty().not()) {
                parseHosts(rcHostsDefault, cityId, locale)?.let { hosts.addAll(it) }
                if (hosts.isEmpty()) {
                    parseHosts(rcHostsDefault, null, null)?.let { hosts.addAll(it) }
                }
            }
            hosts
        } catch (th: Throwable) {
            // Parsing or config errors give an empty list instead of propagating.
            arrayListOf()
        }
    }
    }

    /**
     * Обновить список зеркал
     */
    suspend fun updateHosts(force: Boolean): Boolean {
        // updated is set only after updateRemoteConfig returns, so a refresh that throws leaves it
        // false.
        if (!force && updated.get()) {
            return false
        }
        remoteConfigManager.updateRemoteConfig()
        updated.set(true)
        return true
    }

    companion object
}
