/*
 * Serves locally stored push messages, dropping and deleting those older than a lifetime read from
 * remote config. It also saves messages through the same local store, replacing an existing copy
 * matched by uuid or by numeric message id.
 */
package app.data

import com.priravik.priravik.struct.PushMessage
import com.priravik.tools.remoteconfig.RemoteConfigManager
import java.util.concurrent.CopyOnWriteArrayList

class NotificationsRepositoryImpl(
    private val localDataSource: LocalDataSource,
    private val remoteConfigManager: RemoteConfigManager
) : NotificationsRepository {
    override suspend fun getAll(): List<PushMessage> {
        // Collects the uuids of expired messages during filtering so they can all be deleted in
        // one call afterwards.
        val outdatedMessageUuids = CopyOnWriteArrayList<String>()

        // Получаем время жизни пуш - сообщений
        val messageLifetimeTimeMs = remoteConfigManager
            .getCachedString("notification_lifetime_ms")?.toLongOrNull()
                ?: (90L * 24 * 60 * 60 * 1000) // 90 days in ms (default value)

        // The lifetime is the cached remote value if it parses as a Long, otherwise 90 days; with
        // the default, a message delivered 91 days ago is removed.
        val pushMessages = localDataSource.getPushMessages().filter { message ->

            // Находим и удаляем просроченные сообщения
            if (System.currentTimeMillis() - message.deliveryTimestamp >= messageLifetimeTimeMs) {
                outdatedMessageUuids.add(message.uuid)
                return@filter false
            }

            return@filter true
        }

        if (!outdatedMessageUuids.isEmpty()) {
            // Удаляем устаревшие сообщения
            localDataSource.deleteTripsByUuids(outdatedMessageUuids)
        }

        return pushMessages
    }

    override suspend fun deleteByUuid(uuid: String): Boolean {
        return localDataSource.deleteTripByUuid(uuid)
    }

    override suspend fun insert(notification: PushMessage?): Boolean {
        return localDataSource.savePushMessage(notification)
    }

    override suspend fun saveOrUpdate(notification: PushMessage?): Boolean {
        if (notification == null) return false
        // A uuid match is overwritten directly. Otherwise, a stored message with the same non-zero
        // numeric messageId has its trips and itself deleted before the new one is saved. A
        // missing, non-numeric or zero id, or no stored match, returns false.
        if (localDataSource.getPushMessageByUuid(notification.uuid) != null) {
            return localDataSource.savePushMessage(notification)
        } else {
            notification.messageId?.toLongOrNull()?.let { id ->
                if (id != 0L) {
                    return if (localDataSource.getPushMessageById(id.toString()) != null) {
                        localDataSource.deleteTripsByIds(listOf(id.toString()))
                        localDataSource.deletePushMessageById(id.toString())
                        localDataSource.savePushMessage(notification)
                    } else {
                        false
                    }
                }
            }
        }
        return false
    }
}
