/*
 * Inert DebugManager: putPreference discards its input, and getPreference returns false for any
 * BooleanKey and null for every other key.
 */
package preferences

import debug.DebugKey
import debug.DebugManager
import debug.PreferenceEntry

class DefaultPreferenceStore : DebugManager {
    override fun putPreference(preference: PreferenceEntry) {}

    override fun <T> getPreference(preference: DebugKey<T>): T? {
        return when (preference) {
            is DebugKey.BooleanKey -> false
            else -> null
        } as T?
    }
}
