/*
 * Stores push notifications through the repository and copies the full list into the in-memory
 * store under the "Notifications" key after each read or successful change. Saving also passes the
 * notification to the registered listeners. Listeners sit in a copy-on-write list, so they can be
 * added or removed while a save is looping over them.
 */
package app.interactor

import com.priravik.priravik.struct.PushMessage
import app.data.NotificationsRepository
import java.util.concurrent.CopyOnWriteArrayList
import storage.KeyValueStore

class NotificationsInteractorImpl(private val memoryCache: KeyValueStore, private val notificationsRepository: NotificationsRepository) : PushRepository {
    private val listeners = CopyOnWriteArrayList<PushRepository.PushListener>()

    override suspend fun getNotifications(): List<PushMessage> {
        val all = notificationsRepository.getAll()
        memoryCache.put("Notifications", all)
        return all
    }

    override fun addListener(listener: PushRepository.PushListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PushRepository.PushListener) {
        listeners.remove(listener)
    }

    override suspend fun saveNotification(notification: PushMessage?, saveIfExists: Boolean) {
        // When saveIfExists is false the notification is inserted, otherwise it is saved or
        // updated. Either call reports whether anything was stored.
        val saved: Boolean = if (!saveIfExists) {
            notificationsRepository.insert(notification)
        } else {
            notificationsRepository.saveOrUpdate(notification)
        }

        // If nothing was stored, the cache and the listeners are left untouched.
        if (!saved) return

        memoryCache.put("Notifications", notificationsRepository.getAll())
        // The whole loop sits inside the try, so an exception from one listener is swallowed and
        // the listeners after it are not called.
        try {
            for (listener in listeners) {
                listener.onPushReceived(notification)
            }
        } catch (ignored: Throwable) {
            // a failing listener must not break saving
        }
    }

    override suspend fun removeNotificationByUuid(uuid: String) {
        if (notificationsRepository.deleteByUuid(uuid)) {
            memoryCache.put("Notifications", notificationsRepository.getAll())
        }
    }

    /**
     * Searches a fresh repository list rather than the cached copy, and returns null when no uuid
     * matches.
     */
    override suspend fun getNotificationByUuid(uuid: String): PushMessage? {
        return notificationsRepository.getAll().firstOrNull { message ->
            message.uuid == uuid
        }
    }
}
