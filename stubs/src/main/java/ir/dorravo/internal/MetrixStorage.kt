// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal

import android.content.Context
import com.squareup.moshi.Types
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The SDK's persistent key/value store (shared preferences; objects as JSON). */
class MetrixStorage(context: Context, private val moshi: MetrixMoshi) {
    private val prefs = context.getSharedPreferences("ir.dorravo.sdk.storage", Context.MODE_PRIVATE)

    fun storedInt(key: String, default: Int): ReadWriteProperty<Any?, Int> = object : ReadWriteProperty<Any?, Int> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getInt(key, default)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = prefs.edit().putInt(key, value).apply()
    }

    fun storedLong(key: String, default: Long): ReadWriteProperty<Any?, Long> = object : ReadWriteProperty<Any?, Long> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getLong(key, default)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) = prefs.edit().putLong(key, value).apply()
    }

    fun storedBoolean(key: String, default: Boolean): ReadWriteProperty<Any?, Boolean> = object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getBoolean(key, default)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    }

    fun storedString(key: String, default: String): ReadWriteProperty<Any?, String> = object : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getString(key, default) ?: default
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) = prefs.edit().putString(key, value).apply()
    }

    fun <T : Any> storedObject(key: String, default: T, type: Class<T>): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
        private var cache: T? = null
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            cache?.let { return it }
            val json = prefs.getString(key, null)
            val value = json?.let { runCatching { moshi.adapter(type).fromJson(it) }.getOrNull() } ?: default
            cache = value
            return value
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            cache = value
            prefs.edit().putString(key, runCatching { moshi.adapter(type).toJson(value) }.getOrNull()).apply()
        }
    }

    fun <T : Any> createStoredList(key: String, type: Class<T>): PersistedList<T> {
        val adapter = moshi.moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type))
        val initial = prefs.getString(key, null)?.let { runCatching { adapter.fromJson(it) }.getOrNull() }.orEmpty()
        return PersistedList(initial) { list -> prefs.edit().putString(key, runCatching { adapter.toJson(list) }.getOrNull()).apply() }
    }
}

/** A list whose content is written back to storage on every change and on save(). */
class PersistedList<T>(initial: List<T>, private val writer: (List<T>) -> Unit) : java.util.AbstractList<T>() {
    private val items = ArrayList(initial)

    override val size: Int get() = items.size
    override fun get(index: Int): T = items[index]
    override fun add(index: Int, element: T) { items.add(index, element); save() }
    override fun set(index: Int, element: T): T = items.set(index, element).also { save() }
    override fun removeAt(index: Int): T = items.removeAt(index).also { save() }
    override fun clear() { items.clear(); save() }

    fun save() = writer(ArrayList(items))
}
