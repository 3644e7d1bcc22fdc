/*
 * Declares suspend operations to load, save and clear one stored HelloWrapper.
 */
package app.dao

interface HelloDao {

    suspend fun load(): HelloWrapper?

    suspend fun clear()

    suspend fun save(data: HelloWrapper)


}
