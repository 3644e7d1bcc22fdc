package app.interactor

import com.priravik.priravik.struct.PushMessage

/**
 * Notification inbox kept in memory: loading, counting and marking push notifications.
 */
interface PushRepository {
    suspend fun getNotifications(): List<PushMessage>

    fun addListener(listener: PushRepository.PushListener)

    fun removeListener(listener: PushRepository.PushListener)

    suspend fun saveNotification(notification: PushMessage?, saveIfExists: Boolean)

    suspend fun removeNotificationByUuid(uuid: String)

    suspend fun getNotificationByUuid(uuid: String): PushMessage?

    suspend fun getPushMessages(): List<PushMessage> = getNotifications()

    suspend fun deletePush(uuid: String) = removeNotificationByUuid(uuid)

    suspend fun savePush(notification: PushMessage?, saveIfExists: Boolean) = saveNotification(notification, saveIfExists)

    /**
     * Told of each notification that saveNotification actually stored.
     */
    interface PushListener {
        fun onPushReceived(message: PushMessage?)
    }
}
