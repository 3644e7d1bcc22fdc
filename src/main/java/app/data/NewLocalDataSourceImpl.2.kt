package app.data

import app.dao.NotificationWrapper
import app.model.MenuItemLastClick
import com.priravik.priravik.struct.PushMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withContext

class NewLocalDataSourceImpl {

    /**
     * EmptyCoroutineContext keeps the caller's dispatcher, so the database call runs on whatever
     * thread the caller uses. runCatching also catches cancellation, which then surfaces as false,
     * not as a thrown exception.
     */
    suspend fun removeNotificationById(id: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (id == null) return@runCatching false

            getDatabase().notificationDao().deleteById(id)

            // True only means no exception was thrown; it is returned even when no row matched the
            // id.
            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    suspend fun removeNotificationByUuid(uuid: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (uuid == null) return@runCatching false

            getDatabase().notificationDao().deleteByUuid(uuid)

            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    suspend fun removeNotificationByUuidList(uuids: List<String>?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (uuids == null) return@runCatching false

            getDatabase().notificationDao().deleteByUuids(uuids)

            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    suspend fun getMenuItemsClicksByCityId(cityId: Int?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            // A null city gives an empty list, the same result as a failed query.
            if (cityId == null) return@runCatching mutableListOf<MenuItemLastClick>()

            val mutableList = mutableListOf<MenuItemLastClick>()

            // A null result from the query is treated as no clicks.
            val listFromTable = getDatabase().cityDao().getByCityId(cityId) ?: mutableListOf()
            for (item in listFromTable) {
                mutableList.add(MenuItemLastClick(item.type, item.timestamp))
            }

            return@runCatching mutableList
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(ArrayList())
    }

    suspend fun getNotificationById(id: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching<PushMessage?> {
            // Unlike the remove methods, an empty id is also rejected here, without querying.
            if (id.isNullOrEmpty()) return@runCatching null

            return@runCatching NotificationWrapper.toPushMessage(getDatabase().notificationDao().getById(id))
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrNull()
    }

    suspend fun getNotificationByUuid(uuid: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching<PushMessage?> {
            if (uuid.isNullOrEmpty()) return@runCatching null

            return@runCatching NotificationWrapper.toPushMessage(getDatabase().notificationDao().getByUuid(uuid))
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrNull()
    }

    suspend fun removePushMessagesById(ids: List<String>?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (ids == null) return@runCatching false

            val removedCount = getDatabase().pushMessageDao().deleteByIds(ids)
            // Listeners are notified only when at least one row was actually deleted. The method
            // still returns true when nothing matched.
            if (removedCount > 0) {
                notifyDataChanged(CacheSection.PushMessages)
            }

            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    /**
     * Coroutines look up an exception handler only under CoroutineExceptionHandler.Key, so any
     * other key means this is never used as a handler.
     */
    class PrintingExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
