/*
 * Declares suspend storage calls for push messages; delete, insert and save-or-update each return
 * a Boolean result.
 */
package app.data

import com.priravik.priravik.struct.PushMessage

interface NotificationsRepository {

    suspend fun getAll(): List<PushMessage>

    suspend fun deleteByUuid(uuid: String): Boolean

    suspend fun insert(notification: PushMessage?): Boolean

    suspend fun saveOrUpdate(notification: PushMessage?): Boolean
}
