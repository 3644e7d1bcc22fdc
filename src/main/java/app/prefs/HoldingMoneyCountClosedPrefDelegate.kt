/*
 * Keeps a property value in memory and saves every assignment to preferences under key as an Int.
 * Reads return only the held value, so initialValue should be the saved one.
 */
package app.prefs

import kotlin.properties.ObservableProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class HoldingMoneyCountClosedPrefDelegate<T>(initialValue: T, private val appPreferences: AppPreferences, private val key: String):ObservableProperty<T>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        val prefs = appPreferences.prefs
        // Fixed to Int, so the when always takes putInt; a null or non-Int new value fails the
        // cast and nothing is saved.
        val type: KClass<*> = Int::class
        val editor = when (type) {
            Int::class -> prefs.edit().putInt(key, newValue as Int)
            String::class -> prefs.edit().putString(key, newValue as String)
            Boolean::class -> prefs.edit().putBoolean(key, newValue as Boolean)
            Float::class -> prefs.edit().putFloat(key, newValue as Float)
            Long::class -> prefs.edit().putLong(key, newValue as Long)
            Set::class -> prefs.edit().putStringSet(key, newValue as MutableSet<String>)
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        editor.apply()
    }
}
