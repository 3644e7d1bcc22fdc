/*
 * Contract for string-keyed storage holding nullable values of any type.
 */
package storage

interface KeyValueStore {
    fun remove(key: String)

    fun put(key: String, value: Any?)

    operator fun get(tag: String): Any?
}
