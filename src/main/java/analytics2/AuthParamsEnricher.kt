/*
 * Adds login and order context to each event's parameters before the event reaches a sink, and
 * chooses per sink which of the four values it adds. transform copies the incoming parameters into
 * a new map. It then asks isParamAllowed about login, order, id_phone and id_order in turn,
 * reading the "LOGIN" and "Trips" entries of the memory cache and the cached user. An empty name
 * drops the event, while a null name passes through with the added values.
 */
package analytics2

import androidx.core.util.Pair
import app.common.StatusListMapper
import app.model2.LoginResponse
import cache.UserPreferencesCache
import com.priravik.priravik.struct.status.Status
import ride.util.RideFilters
import storage.KeyValueStore

/**
 * Transformer that enriches events with auth and order information.
 */
class AuthParamsEnricher(
    private val memoryCache: KeyValueStore,
    private val userPreferencesCache: UserPreferencesCache
) : EventTransformer {

    companion object {}

    // Every event gets the auth parameters
    private fun isEventAllowed(name: String?): Boolean {
        return true
    }

    /**
     * SessionAnalytics gets none of the values and DebugEventLogger gets all of them.
     * AppsFlyerTracker gets login, id_phone and id_order but not order. Any other sink gets login
     * and order but neither id.
     */
    private fun isParamAllowed(attrName: String?, sink: AnalyticsSink): Boolean {
        if (sink is SessionAnalytics) return false

        if (sink is DebugEventLogger) {
            return true
        }

        return when (attrName) {
            "id_phone", "id_order" -> {
                // Only send to specific sinks
                sink is AppsFlyerTracker
            }
            "order" -> sink !is AppsFlyerTracker
            else -> true
        }
    }


    override fun transform(
        analytics: AnalyticsSink,
        name: String?,
        params: Map<String, String?>?
    ): Pair<String?, Map<String, String?>?>? {
        // A null return drops the event for this sink, but only for an empty name; a null name is
        // still enriched.
        if (name != null && name.isEmpty()) return null

        if (isEventAllowed(name)) {
            // Copying keeps the caller's map unchanged, and null params start an empty map.
            val eventParams = HashMap<String, String?>().apply {
                params?.let { putAll(it) }
            }

            // A throw part-way keeps the values already set and skips the later ones; the event is
            // still returned.
            try {
                // Add login parameter
                if (isParamAllowed("login", analytics)) {
                    // "1" needs both a stored login and a user whose auth is not empty; any other
                    // case gives "0".
                    if (memoryCache.get("LOGIN") != null && !userPreferencesCache.getUser().isAuthEmpty()) {
                        eventParams["login"] = "1"
                    } else {
                        eventParams["login"] = "0"
                    }
                }

                // Add order parameter
                if (isParamAllowed("order", analytics)) {
                    // A missing or non-list "Trips" entry reaches toStatusList as null. "order" is
                    // "1" when at least one ride is left after copyVisibleRides.
                    val orders = StatusListMapper.toStatusList(memoryCache.get("Trips") as? List<Status>)
                        .let { RideFilters.copyVisibleRides(it) }
                    if (orders.isNotEmpty()) {
                        eventParams["order"] = "1"
                    } else {
                        eventParams["order"] = "0"
                    }
                }

                // Add phone ID parameter
                if (isParamAllowed("id_phone", analytics)) {
                    val phoneId = memoryCache.get("LOGIN").let { it as? LoginResponse }?.phoneId
                    if (phoneId != null) {
                        // The value passes through toLong, so it is written as a whole number.
                        eventParams["id_phone"] = phoneId.toLong().toString()
                    } else {
                        eventParams["id_phone"] = "0"
                    }
                }

                // Add order ID parameter
                if (isParamAllowed("id_order", analytics)) {
                    val orders = StatusListMapper.toStatusList(memoryCache.get("Trips") as? List<Status>)
                        .let { RideFilters.copyVisibleRides(it) }
                    if (orders.isNotEmpty()) {
                        // For example, visible rides with ids 7 and 9 give "7, 9"; with no visible
                        // rides the key is still sent, empty.
                        eventParams["id_order"] = orders.joinToString(", ") { it.id.toString() }
                    } else {
                        eventParams["id_order"] = ""
                    }
                }
            } catch (e: Throwable) {
                // Ignore errors when adding auth params
            }

            return Pair.create(name, eventParams)
        }

        return Pair.create(name, params)
    }
}
