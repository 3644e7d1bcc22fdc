/*
 * Reads and writes the app's Room database through a wrapped LocalDataSourceImpl, covering
 * settings, tariffs, trip details, favorites, trips, notifications, push messages and menu-click
 * records. Every method catches any throwable, prints its stack trace and returns a fallback
 * (false, null or an empty list), so callers learn of failure only from the return value. Methods
 * that remove or insert trips or push messages call notifyDataChanged on the owning source only
 * when rows actually changed.
 */
package app.data

import androidx.room.withTransaction
import app.dao.FavoriteWrapper
import app.dao.NotificationWrapper
import app.dao.SettingsWrapper
import app.dao.TariffWrapper
import app.dao.TripDetailsWrapper
import app.dao.TripWrapper
import app.model.MenuItemLastClick
import app.settings.Settings
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withContext
import com.priravik.priravik.data.room.AppDatabase

class NewLocalDataSourceImpl(internal val source: LocalDataSourceImpl) {
    /**
     * A getter rather than a stored field, so each access asks the source for its database again.
     */
    internal val database: AppDatabase get() = source.getDatabase()

    // Clears the stored settings, then stores the new ones and marks them as changed
    private suspend fun saveSettingsBlock(
        settings: Settings?,
        wasSettingChanged: Ref.BooleanRef
    ) {
        // A failed clear is only printed, so the save below is still attempted.
        try {
            database.settingsDao.clear()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // Null settings leave the table cleared and the flag untouched.
        if (settings == null) {
            return
        }

        try {
            database.settingsDao.save(
                SettingsWrapper.run { settings.toSettingsWrapper() }
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // Reached whether or not the save above threw, since that failure is only printed; callers
        // read the flag after this block returns.
        wasSettingChanged.element = true
    }

    /**
     * Returns true only when categories is non-null and insertAll did not throw; an empty list
     * still counts as a success.
     */
    private suspend fun saveTariffs(categories: List<TariffCategory>?) = try {
        if (categories != null) {
            database.cityDao.insertAll(
                TariffWrapper.run { categories.toTariffWrappers() }
            )
            true
        } else {
            false
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }

    /**
     * Same result rule as saveTariffs: true only for a non-null order whose insert did not throw.
     */
    private suspend fun saveTripDetails(trackOrder: TrackOrder?) = try {
        if (trackOrder != null) {
            database.tripDao.insertEntityDetails(
                TripDetailsWrapper.run { trackOrder.toTripDetailsWrapper() }
            )
            true
        } else {
            false
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }

    /**
     * A null id skips the query, but the null row is still handed to toTemplate, so the result for
     * null depends on that converter.
     */
    private suspend fun getFavorite(templateId: Long?): Template? = try {
        val template = if (templateId == null) {
            null
        } else {
            database.favoriteDao.getFavoriteById(
                templateId.toString()
            )
        }

        FavoriteWrapper.run { template.toTemplate() }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        null
    }

    /**
     * True means the delete ran without error, even if no row matched; for an id of 42 the query
     * gets "42", and observers hear of Trips only when at least one row went.
     */
    internal suspend fun removeJointTrip(shortJointTrip: ShortJointTrip?) = try {
        if (shortJointTrip == null) {
            false
        } else {
            val removedItems = database.tripDao.deleteById(
                shortJointTrip.id.toString()
            )
            if (removedItems > 0) {
                notifyDataChanged(DataType.Trips)
            }
            true
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }

    /**
     * An empty list returns true without touching the database.
     */
    private suspend fun saveTrips(trips: List<Status>) = try {
        if (trips.isNotEmpty()) {
            // Insert and notify share one transaction, so an insert that throws skips the
            // notification and lands in the catch below.
            database.withTransaction {
                val wrappersIds = database.tripDao.insertTrips(
                    TripWrapper.wrapAll(trips)
                )
                // Notifies only when the insert returned at least one id.
                if (wrappersIds.isNotEmpty()) {
                    notifyDataChanged(DataType.Trips)
                }
            }
        }
        true
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }


    /**
     * withContext with EmptyCoroutineContext keeps the caller's context; runCatching turns any
     * exception into the false fallback, and a null id yields false without a query.
     */
    suspend fun removeNotificationById(id: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (id == null) return@runCatching false

            getDatabase().notificationDao.deleteById(id)

            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    suspend fun removeNotificationByUuid(uuid: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (uuid == null) return@runCatching false

            getDatabase().notificationDao.deleteByUuid(uuid)

            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    /**
     * A null list returns false, while an empty list still reaches deleteByUuids and returns true.
     */
    suspend fun removeNotificationByUuidList(uuids: List<String>?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (uuids == null) return@runCatching false

            getDatabase().notificationDao.deleteByUuids(uuids)

            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    /**
     * Both a null cityId and a null result from getByCityId give an empty list; on failure the
     * fallback is a new empty ArrayList.
     */
    suspend fun getMenuItemsClicksByCityId(cityId: Int?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (cityId == null) return@runCatching mutableListOf<MenuItemLastClick>()

            val mutableList = mutableListOf<MenuItemLastClick>()

            val listFromTable = getDatabase().cityDao.getByCityId(cityId) ?: mutableListOf()
            for (item in listFromTable) {
                // Each stored row keeps only its type and timestamp.
                mutableList.add(MenuItemLastClick(item.type, item.timestamp))
            }

            return@runCatching mutableList
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(ArrayList())
    }

    /**
     * A null or empty id returns null without querying; otherwise the row found, possibly none,
     * goes through toPushMessage.
     */
    suspend fun getNotificationById(id: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching<PushMessage?> {
            if (id.isNullOrEmpty()) return@runCatching null

            return@runCatching NotificationWrapper.toPushMessage(getDatabase().notificationDao.getById(id))
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrNull()
    }

    /**
     * Same flow as getNotificationById, keyed by uuid instead of id.
     */
    suspend fun getNotificationByUuid(uuid: String?) = withContext(EmptyCoroutineContext) {
        val result = runCatching<PushMessage?> {
            if (uuid.isNullOrEmpty()) return@runCatching null

            return@runCatching NotificationWrapper.toPushMessage(getDatabase().notificationDao.getByUuid(uuid))
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrNull()
    }

    /**
     * True means the delete ran without error, even if removedCount is zero; PushMessages
     * observers are told only when at least one row was removed.
     */
    suspend fun removePushMessagesById(ids: List<String>?) = withContext(EmptyCoroutineContext) {
        val result = runCatching {
            if (ids == null) return@runCatching false

            val removedCount = getDatabase().pushMessageDao.deleteByIds(ids)
            if (removedCount > 0) {
                notifyDataChanged(DataType.PushMessages)
            }

            return@runCatching true
        }
        result.exceptionOrNull()?.printStackTrace()
        result.getOrDefault(false)
    }

    /**
     * A coroutine exception handler that only prints what reaches it; the caller picks the context
     * key it is stored under.
     */
    class PrintingExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}

/** The database of the [LocalDataSourceImpl] this half belongs to (the blocks in Save*Block.kt call it so). */
internal fun NewLocalDataSourceImpl.getDatabase(): AppDatabase = database

/** Tells the observers of the owning [LocalDataSourceImpl] that [dataType] changed. */
internal fun NewLocalDataSourceImpl.notifyDataChanged(dataType: DataType) = source.notifyDataChanged(dataType)
