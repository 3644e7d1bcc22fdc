/*
 * Suspending store for a settings record: save it, read it back (possibly null), clear it.
 */
package app.dao

interface SettingsDao {
    suspend fun save(data: SettingsWrapper)

    suspend fun getData(): SettingsWrapper?

    suspend fun clear()
}
