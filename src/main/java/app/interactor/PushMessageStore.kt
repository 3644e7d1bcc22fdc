/*
 * Storage contract for push messages. Batch deletes, single deletes and read-marking report their
 * outcome as a Boolean.
 */
package app.interactor

import com.priravik.priravik.struct.PushMessage

interface PushMessageStore {
    suspend fun getPushMessages(): List<PushMessage>

    suspend fun insertPushMessages(pushMessages: List<PushMessage>)

    suspend fun deletePushMessages(uuidList:List<String>): Boolean

    suspend fun deletePushMessage(id: String): Boolean

    suspend fun markPushMessageRead(uuid: String): Boolean

    /**
     * Unlike the other members, this one does not suspend.
     */
    fun savePushMessage(message: PushMessage, title: String?, alert: String?)
}
