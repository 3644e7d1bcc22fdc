/*
 * Mirrors an integer property into the AppPreferences store as an int under key each time it is
 * assigned, while reads come from the in-memory copy. The constructor's initial value is not
 * written until a set occurs.
 */
package app.prefs

import kotlin.reflect.KClass

class MicPermissionStatusPrefDelegate<T>(initialValue: T, private val appPreferences: AppPreferences, private val key: String): kotlin.properties.ObservableProperty<T>(initialValue) {
    /**
     * ObservableProperty invokes this after storing newValue, on every set, so repeated equal
     * values are written again.
     */
    override fun afterChange(property: kotlin.reflect.KProperty<*>, oldValue: T, newValue: T) {
        @Suppress("UNCHECKED_CAST")
        val appPref = appPreferences.prefs
        // Dispatches on the declared value type, not on the runtime class of newValue
        with(Int::class as KClass<*>) {
            when (this) {
                String::class -> appPref.edit().putString(key, newValue as String).apply()
                // Because the when subject is always Int::class, putInt performs each write. A
                // null or non-Int newValue fails the cast and throws.
                Int::class -> appPref.edit().putInt(key, newValue as Int).apply()
                Boolean::class -> appPref.edit().putBoolean(key, newValue as Boolean).apply()
                Float::class -> appPref.edit().putFloat(key, newValue as Float).apply()
                Long::class -> appPref.edit().putLong(key, newValue as Long).apply()
                Set::class -> appPref.edit().putStringSet(key, newValue as MutableSet<String>).apply()
                else -> TODO("Not yet implemented")
            }
        }
    }
}
