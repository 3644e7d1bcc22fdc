package app.di

import debug.DebugKey
import debug.DebugManager
import debug.PreferenceEntry
import java.util.concurrent.ConcurrentHashMap

/**
 * The DebugManager the root component binds: keeps what the debug menu puts, for the life of the
 * process, and answers null for a setting never put. Callers read null as "not overridden"
 * (`== true`, `?: false`, `?: 0L`), and SocketApi skips the websocket only on an explicit false, so
 * an unset store leaves every debug override off and the websocket on.
 */
class DebugSettingsStore : DebugManager {
    private val values = ConcurrentHashMap<String, Any>()

    /** A null value clears the setting. */
    override fun putPreference(preference: PreferenceEntry) {
        val value = preference.value
        if (value == null) values.remove(preference.key.name) else values[preference.key.name] = value
    }

    /** Keys are matched by name: several DebugKey constants share one setting. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getPreference(preference: DebugKey<T>): T? = values[preference.name] as T?
}
