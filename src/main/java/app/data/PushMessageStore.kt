package app.data

import com.priravik.priravik.struct.PushMessage

/**
 * Save and remove accept null messages and report the outcome as a Boolean instead of throwing.
 */
interface PushMessageStore {

    suspend fun getPushMessages(): List<PushMessage>

    suspend fun removeNotificationByUuid(uuid: String): Boolean

    suspend fun saveNotification(notification: PushMessage?): Boolean

    suspend fun removeNotification(notification: PushMessage?): Boolean
}
