package debug

import com.priravik.feature.debugmanager.api.DebugField

/**
 * Reads and writes the debug-menu settings. An implementation stores [PreferenceEntry]s and
 * answers [getPreference]; the other readers are typed views of it.
 */
interface DebugManager {
    fun putPreference(preference: PreferenceEntry)

    fun <T> getPreference(preference: DebugKey<T>): T?

    operator fun <T> get(key: DebugKey<T>): T? = getPreference(key)

    fun <T> getValue(key: DebugKey<T>): T? = getPreference(key)

    fun getLong(key: DebugKey<Long>): Long? = getPreference(key)

    fun getBoolean(key: DebugKey<Boolean>): Boolean? = getPreference(key)

    fun isEnabled(key: DebugKey<Boolean>): Boolean? = getPreference(key)

    fun getDebugValues(key: DebugKey<List<DebugField>>): List<DebugField>? = getPreference(key)

    fun update(action: DebugAction) {
        action.entries.forEach { putPreference(it) }
    }
}
