package cache

import java.util.concurrent.ConcurrentHashMap
import storage.KeyValueStore

/**
 * The app's in-memory key/value store (login answer, trips...): gone when the process ends. Putting
 * null removes the key.
 */
class MemoryCache : KeyValueStore {
    private val values = ConcurrentHashMap<String, Any>()

    override fun remove(key: String) {
        values.remove(key)
    }

    override fun put(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    override operator fun get(tag: String): Any? = values[tag]
}
